/*
 * Process-wide in-memory cache keyed by string, where each entry carries an absolute expiry time
 * in milliseconds. put stores a value for five minutes and putWithTimeout for a given number of
 * seconds. get returns the value only while it is fresh and drops a stale entry when it finds one.
 */
package britebex.cosysaykeyboard.util2;

import android.util.Log;

import java.util.Collections;
import java.util.Map;
import java.util.HashMap;

public class CacheManager {
    private static final CacheManager instance = new CacheManager();
    /**
     * Entries stay until they are read after their timeout. The wrapper synchronizes single
     * operations only.
     */
    private Map<String, CacheEntry<Object>> entries =
            Collections.synchronizedMap(new HashMap<String, CacheEntry<Object>>());

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * Returns null for a missing key, an expired entry or a stored null.
     */
    public <T> T get(String type) {
        if (entries.containsKey(type)) {
            CacheEntry<Object> entry = entries.get(type);
            if (entry != null) {
                if (entry.isFresh()) {
                    try {
                        return (T) entry.value;
                    } catch (ClassCastException e) {
                        Log.e("CacheUtils", "cast exception", e);
                    }
                } else {
                    entries.remove(type);
                }
            }
        }
        return null;
    }

    public <T> void put(T itemToCache, String type) {
        // 300 seconds, i.e. five minutes.
        putWithTimeout(itemToCache, type, 300);
    }

    public <T> void putWithTimeout(T itemToCache, String type, int timeout) {
        // The timeout is in seconds; for 300 it adds 300000 ms. timeout * 1000 is int arithmetic,
        // so it overflows above 2147483 seconds.
        CacheEntry<Object> entry = new CacheEntry<>(itemToCache, System.currentTimeMillis() + timeout * 1000);
        entries.put(type, entry);
    }

    static class CacheEntry<T> {
        T value;
        long expiresAt;

        public CacheEntry(T value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }

        /**
         * Strict comparison: at exactly expiresAt the entry is already stale.
         */
        public boolean isFresh() {
            return expiresAt > System.currentTimeMillis();
        }
    }
}
