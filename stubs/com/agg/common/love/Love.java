// Stand-in for the agg SDK's native crypto bridge: holds no key material, its keys are placeholders and e/d2 pass text through.
package com.agg.common.love;

import android.content.Context;
import android.util.Base64;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

public final class Love {

    private static String publicKey;

    private Love() {
    }

    /** Session AES key (placeholder). */
    public static String g(Context context, String id) {
        return "0000000000000000";
    }

    /** RSA public key (Base64 X.509) of a key pair made for this process. */
    public static synchronized String gr(Context context, int coid, int ncoid) {
        if (publicKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                publicKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return publicKey;
    }

    /** Encrypts text with key: passes it through unchanged. */
    public static String e(Context context, String text, String key) {
        return text;
    }

    /** Decrypts text with key: passes it through unchanged. */
    public static String d2(Context context, String text, String key) {
        return text;
    }
}
