/*
 * Holds one process-wide KeyCache, created when Holder is first used, and keeps any security
 * exception from its construction in initError instead of throwing it.
 */
package app.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

final public class KeyCacheManager {

    public KeyCache keyCache = null;
    public SecureRandom random;
    public GeneralSecurityException initError;

    {
        initError = null;
        random = new SecureRandom();
    }

    public KeyCacheManager() {
        try {
            keyCache = KeyCache.getInstance();
        } catch (GeneralSecurityException e) {
            // keyCache stays null here, so callers must check keyCache or initError before use.
            initError = e;
        }
    }

    public static final class Holder {
        public static final KeyCacheManager INSTANCE = new KeyCacheManager();

        public static KeyCacheManager getInstance() {
            return INSTANCE;
        }
    }
}
