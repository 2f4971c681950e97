package util;

/** Small string helpers. */
public final class Strings {

    private Strings() {
    }

    /** Replaces each "%s" of the template, in order, with String.valueOf of the next argument. */
    public static String format(String template, Object... args) {
        StringBuilder builder = new StringBuilder();
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int at = template.indexOf("%s", start);
            if (at < 0) {
                break;
            }
            builder.append(template, start, at).append(String.valueOf(args[i++]));
            start = at + 2;
        }
        builder.append(template, start, template.length());
        return builder.toString();
    }
}
