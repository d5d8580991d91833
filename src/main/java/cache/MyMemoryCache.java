package cache;

import android.util.LruCache;

/**
 * In-memory cache of objects by key for the app's lifetime, keeping the 100 most recently used.
 */
public class MyMemoryCache extends LruCache<String, Object> {

    public MyMemoryCache() {
        super(100);
    }
}
