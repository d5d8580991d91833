/*
 * A plain holder for one row's key, value and time, filled from a cursor by CacheDb and read back
 * by CacheDb.save.
 */
package cache;

/**
 * One key/value row of the cache table.
 */
public class CacheEntry {

    private String key;
    private String value;
    private long time;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
