/*
 * Reads and writes key, value and time rows in the table named at construction. Each row becomes a
 * fresh entry from the supplier, so one class serves both cache tables with their own entry types.
 * getValue builds on findByKey, and save relies on the conflict-replace insert to overwrite an
 * existing key.
 */
package cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.threelibrary.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * A key/value store on one table (cache: the app's values; requestcache: the last answer of each
 * GET); saving a key replaces its old value.
 */
public class CacheDb<E extends CacheEntry> {

    private final AppDatabase database;
    private final String table;
    private final Supplier<E> newEntry;

    public CacheDb(AppDatabase database, String table, Supplier<E> newEntry) {
        this.database = database;
        this.table = table;
        this.newEntry = newEntry;
    }

    public List<E> findByKey(String key) {
        List<E> list = new ArrayList<>();
        // The columns are read back by position below, so this order of key, value, time must
        // match getString(0), getString(1) and getLong(2).
        Cursor cursor = database.getReadableDatabase().query(table, new String[]{"key", "value", "time"},
                "key = ?", new String[]{key}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                E entry = newEntry.get();
                entry.setKey(cursor.getString(0));
                entry.setValue(cursor.getString(1));
                entry.setTime(cursor.getLong(2));
                list.add(entry);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void save(E entry) {
        ContentValues values = new ContentValues();
        values.put("key", entry.getKey());
        values.put("value", entry.getValue());
        values.put("time", entry.getTime());
        // With CONFLICT_REPLACE, a row that clashes on a unique column is deleted before the new
        // row goes in, so the time is rewritten along with the value.
        database.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String key) {
        database.getWritableDatabase().delete(table, "key = ?", new String[]{key});
    }

    /**
     * The value saved under key, or null.
     */
    public String getValue(String key) {
        List<E> list = findByKey(key);
        // No rows gives null. When several rows share the key, the first row the cursor returned
        // wins.
        return list.size() > 0 ? list.get(0).getValue() : null;
    }
}
