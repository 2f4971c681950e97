package text;

/** Joins the string forms of elements with a separator (nulls as "null"). The variant (2) has no other effect. */
public final class TextJoiner {

    private final String separator;

    public TextJoiner(String separator, int variant) {
        this.separator = separator;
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
