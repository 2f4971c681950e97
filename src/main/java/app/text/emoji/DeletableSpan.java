package app.text.emoji;

/**
 * Span marking a unit of text, such as an emoji, that is deleted as a whole.
 */
public class DeletableSpan {
}
