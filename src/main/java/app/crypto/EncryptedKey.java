/*
 * Pairs a generated AES key with its RSA-encrypted bytes, so callers can use the key and send the
 * encrypted copy.
 */
package app.crypto;

import javax.crypto.SecretKey;

/**
 * AES密钥及其被RSA加密之后的密钥
 */
public final class EncryptedKey {
    public SecretKey secretKey;
    public byte[] encryptedBytes;

    public EncryptedKey(SecretKey secretKey, byte[] encryptedBytes) {
        this.secretKey = secretKey;
        this.encryptedBytes = encryptedBytes;
    }
}
