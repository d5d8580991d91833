/*
 * Opens app.db at version 1 and creates two fixed key/value tables plus one table per entity
 * class, with each entity table's schema read from the class by reflection. The same reflected
 * field list drives toValues, which turns an entity into a row for insert, and fromCursor, which
 * builds an entity back from a query row by matching column names to field names. A field added to
 * an entity gets a column only when its table is created, since onCreate runs once per database
 * file.
 */
package com.example.threelibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.database.history.History;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's one database: key/value tables cache and requestcache, and the entity tables downfile
 * and history, whose columns are the entity's fields under the same names.
 */
public class AppDatabase extends SQLiteOpenHelper {

    public AppDatabase(Context context) {
        super(context, "app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY, value TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE requestcache (key TEXT PRIMARY KEY, value TEXT, time INTEGER)");
        db.execSQL(createTableSql(DownFile.class));
        db.execSQL(createTableSql(History.class));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String tableName(Class<?> entityType) {
        // Lower-cased with Locale.ROOT so the name does not depend on the device language:
        // DownFile becomes downfile and History becomes history.
        return entityType.getSimpleName().toLowerCase(Locale.ROOT);
    }

    public static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, which fromCursor turns back into a boolean
                    // with != 0.
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    // Every Number is written as a long, so int and Integer fields fill their
                    // INTEGER columns.
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public static <T> T fromCursor(Cursor cursor, Class<T> entityType) {
        try {
            // Needs a no-argument constructor; without one the ReflectiveOperationException is
            // rethrown as IllegalStateException.
            T entity = entityType.getDeclaredConstructor().newInstance();
            for (Field field : columns(entityType)) {
                int index = cursor.getColumnIndex(field.getName());
                // A column that is absent from the query, or NULL in the row, leaves the field at
                // its default, for example 0 for int or null for Integer.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else {
                    // Any other field type is read as text, so entity fields outside the int, long
                    // and boolean types must be String.
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String createTableSql(Class<?> entityType) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(tableName(entityType)).append(" (");
        List<Field> fields = columns(entityType);
        for (int i = 0; i < fields.size(); i++) {
            Class<?> type = fields.get(i).getType();
            // Example: History's hType and updated_at (Integer) give INTEGER columns, while its
            // mId and summary (String) give TEXT columns.
            boolean integer = type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class;
            sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(integer ? " INTEGER" : " TEXT");
        }
        return sql.append(")").toString();
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entityType.getDeclaredFields()) {
            // Static constants and compiler-added fields are not columns. The rest are opened with
            // setAccessible so that private fields can be read and set.
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
