// Stand-in for the token cipher library the app was built with: AES/CBC with a key derived from a
// password and a salt (PBKDF2), text in and Base64 text out.
package h.a.a;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class b_2 {

    /** Settings of one cipher. */
    public static class a_2 {
        /** The IV bytes. */
        public byte[] a;
        /** The name of the SecureRandom algorithm. */
        public String l = "SHA1PRNG";
        public SecureRandom m;
        public IvParameterSpec n;
        public String password;
        public String salt;

        public static a_2 a(String password, String salt, byte[] iv) {
            a_2 builder = new a_2();
            builder.password = password;
            builder.salt = salt;
            builder.a = iv;
            return builder;
        }
    }

    private final a_2 settings;
    private final SecretKeySpec key;

    public b_2(a_2 settings, Object unused) {
        this.settings = settings;
        try {
            PBEKeySpec spec = new PBEKeySpec(settings.password.toCharArray(),
                    settings.salt.getBytes(StandardCharsets.UTF_8), 1000, 128);
            byte[] secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            key = new SecretKeySpec(secret, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, settings.n, settings.m);
        return cipher;
    }

    /** Encrypts text. */
    public String b(String text) throws GeneralSecurityException {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Decrypts what b made; throws when the text is not such a cipher text. */
    public String a(String text) throws GeneralSecurityException {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
