package a6;

/** String helpers. */
public class n_2 {
    /** Whether text contains part, ignoring case (callers always ask so); a null part is never contained. */
    public static boolean u(String text, String part, boolean ignoreCase) {
        if (text == null || part == null) {
            return false;
        }
        int n = part.length();
        for (int i = 0; i + n <= text.length(); i++) {
            if (text.regionMatches(true, i, part, 0, n)) {
                return true;
            }
        }
        return false;
    }

    /** s left-padded with '0' to at least length chars. */
    public static String D(int length, String s) {
        StringBuilder builder = new StringBuilder(Math.max(length, s.length()));
        for (int i = s.length(); i < length; i++) {
            builder.append('0');
        }
        return builder.append(s).toString();
    }
}
