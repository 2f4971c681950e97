package app.media;

/** MIME type helpers. */
public final class MimeTypeUtil {
    private MimeTypeUtil() {}

    /** True when the top-level type is "image". */
    public static boolean isImage(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        int slash = mimeType.indexOf('/');
        String top = slash == -1 ? mimeType : mimeType.substring(0, slash);
        return "image".equals(top);
    }
}
