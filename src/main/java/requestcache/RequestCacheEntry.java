package requestcache;

import cache.CacheEntry;

/**
 * One row of the requestcache table: the raw body of a GET, keyed by the MD5 of its URL.
 */
public class RequestCacheEntry extends CacheEntry {
}
