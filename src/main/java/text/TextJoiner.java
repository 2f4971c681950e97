package text;

/** Joins the string forms of elements with a separator (nulls as "null"); the variant is kept as given. */
public final class TextJoiner {

    private final String separator;

    private final int variant;

    public TextJoiner(String separator, int variant) {
        this.separator = separator;
        this.variant = variant;
    }

    public String join(Iterable<?> parts) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object part : parts) {
            if (!first) {
                builder.append(separator);
            }
            builder.append(String.valueOf(part));
            first = false;
        }
        return builder.toString();
    }
}
