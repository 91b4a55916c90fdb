package app.client.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Derives AES keys from a text secret: the first 16 bytes of its SHA-256. */
public final class KeyUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private KeyUtils() {
    }

    /** The 16-byte key of secret. */
    public static byte[] derive(String secret) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8));
            byte[] key = new byte[16];
            System.arraycopy(digest, 0, key, 0, key.length);
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key of secret as 32 hex characters (used as a 32-byte key text). */
    public static String deriveKey(String secret) {
        byte[] key = derive(secret);
        char[] text = new char[key.length * 2];
        for (int i = 0; i < key.length; i++) {
            text[2 * i] = HEX[(key[i] >> 4) & 0xf];
            text[2 * i + 1] = HEX[key[i] & 0xf];
        }
        return new String(text);
    }
}
