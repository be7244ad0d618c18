package cn.com.talrevex.nezha.alg.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Blowfish (ECB, PKCS5 padding) encryption of feature values exchanged with the ad side, as hex
 * text. The shared key is a setting: system property {@code nezha.alg.blowfish.key}; no key
 * ships with the code, and without the setting both calls fail.
 */
public class BlowfishUtils {

    public static final String KEY_PROPERTY = "nezha.alg.blowfish.key";

    private BlowfishUtils() {
    }

    public static String encryptBlowfish(String plain) {
        if (plain == null) {
            return null;
        }
        byte[] out = run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(out.length * 2);
        for (byte b : out) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String decryptBlowfish(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] in = new byte[hex.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(run(Cipher.DECRYPT_MODE, in), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input) {
        String key = System.getProperty(KEY_PROPERTY);
        if (key == null || key.isEmpty()) {
            throw new IllegalStateException("system property " + KEY_PROPERTY + " is not set");
        }
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("blowfish failed", e);
        }
    }
}
