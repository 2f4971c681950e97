package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Returns a JCA engine instance for an algorithm name; a null provider means the default lookup. */
public interface CryptoFactory {
    Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
