package com.example.threelibrary.database.history;

import com.example.threelibrary.database.AppDatabase;

/**
 * Read-aloud history in the history table.
 */
public class HistoryDb {

    private final AppDatabase database;

    public HistoryDb(AppDatabase database) {
        this.database = database;
    }

    /**
     * Deletes the rows of the entity's table whose mId is the given id.
     */
    public void deleteById(Class<?> entityType, String id) {
        database.getWritableDatabase().delete(AppDatabase.tableName(entityType), "mId = ?", new String[]{id});
    }

    public void save(History history) {
        database.getWritableDatabase().insertOrThrow(AppDatabase.tableName(History.class), null, AppDatabase.toValues(history));
    }
}
