/*
 * Maps rows of downfile to DownFile objects and back through AppDatabase's reflection helpers;
 * both methods open the helper's database on each call.
 */
package com.example.threelibrary.database.down;

import android.database.Cursor;

import com.example.threelibrary.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Download tasks in the downfile table.
 */
public class DownloadDb {

    private final AppDatabase database;

    public DownloadDb(AppDatabase database) {
        this.database = database;
    }

    /**
     * Runs a query on downfile; the args fill its "?" placeholders in order.
     */
    public List<DownFile> select(String sql, Object... args) {
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Each argument is bound as text through String.valueOf, so a null argument is bound
            // as the string "null".
            selectionArgs[i] = String.valueOf(args[i]);
        }
        List<DownFile> list = new ArrayList<>();
        Cursor cursor = database.getReadableDatabase().rawQuery(sql, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                list.add(AppDatabase.fromCursor(cursor, DownFile.class));
            }
        } finally {
            // Closed in finally, so a row mapping that throws does not leave the cursor open.
            cursor.close();
        }
        return list;
    }

    public void insertEntity(DownFile downFile) {
        database.getWritableDatabase().insertOrThrow(AppDatabase.tableName(DownFile.class), null, AppDatabase.toValues(downFile));
    }
}
