package lorritro.hearing.core.uils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's encoding of calibration values: Base64 text of AES/ECB/PKCS5Padding cipher text,
 * under the UTF-8 bytes of the key zero-padded or cut to 16 bytes.
 */
public class AESUtils {

    public static String decode(String content, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] plain = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decode " + content, e);
        }
    }
}
