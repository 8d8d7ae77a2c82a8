// Stand-in for the agg SDK's native crypto bridge: real AES and RSA with this stand-in's own key pair (the replacement server in stubs/backend holds the private key).
package com.agg.common.love;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Love {

    /** Public half (Base64 X.509) of this stand-in's own RSA key pair. */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpGy6RFe3UaTQ5B+kpTdmvaVEPl/maUkbO5UHejFMX3f3xgojPJmLkvr8E18k3881Q9/0SMtcwhv/BHDCBYV42l97HKzdCx7EZBWZ8A2I09CZkwTc+4WyvsD5BHf78OFhXoEceM3v0/IfeYbsEIuAyPbr1VYgtv/tqUYd6zLZ7UwIDAQAB";

    private static final SecureRandom RANDOM = new SecureRandom();

    private static String sessionKey;

    private Love() {
    }

    /** Session AES key: 16 random letters and digits, made once a process. */
    public static synchronized String g(Context context, String id) {
        if (sessionKey == null) {
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append(chars.charAt(RANDOM.nextInt(chars.length())));
            }
            sessionKey = key.toString();
        }
        return sessionKey;
    }

    /** RSA public key (Base64 X.509) that the session key is wrapped with. */
    public static String gr(Context context, int coid, int ncoid) {
        return PUBLIC_KEY;
    }

    /** AES/CBC/PKCS5 of text under key; Base64 of a random 16-byte IV followed by the ciphertext. */
    public static String e(Context context, String text, String key) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reverses {@link #e}. */
    public static String d2(Context context, String text, String key) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            byte[] iv = new byte[16];
            System.arraycopy(in, 0, iv, 0, iv.length);
            byte[] data = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, iv.length, in.length - iv.length);
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
