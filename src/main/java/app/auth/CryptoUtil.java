/*
 * Encrypts UTF-8 text with AES under a caller key and writes the cipher bytes as lower-case hex;
 * decryptFromHex reverses both steps. The String-key form only passes on the UTF-8 bytes of the
 * key text. Key and padding errors surface as GeneralSecurityException.
 */
package app.auth;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES (ECB, PKCS5 padding) of UTF-8 text, carried as lower-case hex. */
public final class CryptoUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CryptoUtil() {
    }

    /** key is a text of 16, 24 or 32 bytes in UTF-8. */
    public static String encryptToHex(String text, String key) throws GeneralSecurityException {
        return encryptToHex(text, key.getBytes(StandardCharsets.UTF_8));
    }

    public static String encryptToHex(String text, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Each byte becomes two characters, high nibble first; masking with 0xf drops the sign
        // extension, so byte -1 gives "ff". Padding rounds up to whole 16-byte blocks, so 5 bytes
        // of text give 32 hex characters.
        char[] hex = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            hex[2 * i] = HEX[(data[i] >> 4) & 0xf];
            hex[2 * i + 1] = HEX[data[i] & 0xf];
        }
        return new String(hex);
    }

    public static String decryptFromHex(String hex, byte[] key) throws GeneralSecurityException {
        // An odd-length string loses its last character, and a non-hex pair throws
        // NumberFormatException. "ff" parses to 255, which the cast turns into -1.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
