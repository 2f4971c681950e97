package hashing;

import java.security.MessageDigest;

/** Digest helpers. */
public final class HashUtils {

    private HashUtils() {
    }

    /** Lowercase hex digest of the data with the named algorithm (e.g. "MD5"); null on failure. */
    public static String hash(String algorithm, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
