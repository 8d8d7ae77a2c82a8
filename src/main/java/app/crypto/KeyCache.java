/*
 * Hands out an AES-128 session key together with its RSA-OAEP encryption under a fixed embedded
 * public key, reusing one pair until it is 1200 seconds old or has been returned 1000 times. The
 * constructor decodes the hex public key through buildPublicKeySpec and seeds the AES generator.
 * getEncryptedKey checks the cache under LOCK, generates and encrypts a fresh key outside the
 * lock, and re-checks before storing it. Because lastRefreshTime starts at 0, the first call
 * always builds a new key.
 */
package app.crypto;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * AES会话密钥缓存
 */
public final class KeyCache {
    /**
     * LOCK is static, so every KeyCache instance shares it even though each instance has its own
     * cache fields.
     */
    public static final Object LOCK = new Object();
    public PublicKey publicKey;
    public KeyGenerator keyGenerator;
    public long lastRefreshTime;
    public int requestCount;
    public EncryptedKey cachedKey;

    public KeyCache() throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecureRandom random = new SecureRandom();
        X509EncodedKeySpec spec = buildPublicKeySpec();
        this.publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
        this.keyGenerator = KeyGenerator.getInstance("AES");
        this.keyGenerator.init(128, random);
        this.requestCount = 0;
        this.lastRefreshTime = 0L;
    }

    /**
     * Builds a new instance on each call, so two callers get separate caches;
     * KeyCacheManager.Holder keeps a single shared manager holding one of them.
     */
    public static KeyCache getInstance() throws NoSuchAlgorithmException, InvalidKeySpecException {
        return new KeyCache();
    }

    /**
     * 获取公钥版本号
     */
    public static int getKeyVersion() {
        return 1;
    }

    public final EncryptedKey getEncryptedKey() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        EncryptedKey result;
        long now = System.currentTimeMillis() / 1000;
        //缓存20分钟，或者1000次使用更换密钥
        synchronized (LOCK) {
            // Example: a key refreshed at second 1000 is reused through second 2199 and for up to
            // 1000 returns in all; at second 2200, or on the request after the 1000th, a new key
            // is made.
            if (now - lastRefreshTime < 1200 && requestCount < 1000) {
                requestCount++;
                return cachedKey;
            }
        }

        // The RSA work runs outside the lock so other threads reading a still-valid cached key are
        // not blocked by it.
        SecretKey secretKey = keyGenerator.generateKey();
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPwithSHA-256andMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] bytes = cipher.doFinal(secretKey.getEncoded());
        result = new EncryptedKey(secretKey, bytes);

        synchronized (LOCK) {
            // Re-checks because another thread may have refreshed the cache meanwhile; in that
            // case this thread's new key is dropped and the stored one is returned instead.
            if (now - lastRefreshTime >= 1200 || requestCount >= 1000) {
                cachedKey = result;
                lastRefreshTime = now;
                requestCount = 0;
            }
            requestCount++;
            return cachedKey;
        }
    }

    private static final String PUB_KEY
            = "30819f300d06092a864886f70d010101050003818d0030818902818100b646df99e524554bcb6eb8ad331f94cd142a79546abae324cb52afe5551ad9db5ae41c2ea1fd62a23c3ef137f581274fab30475b55a68142775f8b1d80bf4548e0d10d9d866b7d0af7a52f75cafda3a22fcdafc99740915960dcec35e893f3c202b580b1e8dd2e9b43395d2bf36a1a9b51d5506be8fa56ccbed79d3558d356cf0203010001";

    /**
     * Turns each pair of hex digits into one byte, so the string length must be even; e.g. the
     * digits 'a' and '3' give (10 << 4) + 3 = 0xa3.
     */
    public static X509EncodedKeySpec buildPublicKeySpec() {
        byte[] keyBytes = new byte[PUB_KEY.length() / 2];
        for (int i = 0; i < PUB_KEY.length(); i += 2) {
            keyBytes[i / 2] = (byte) ((Character.digit(PUB_KEY.charAt(i), 16) << 4)
                    + Character.digit(PUB_KEY.charAt(i + 1), 16));
        }
        return new X509EncodedKeySpec(keyBytes);
    }

}
