package com.alnedex.hmreader.app.bean;

import android.database.Cursor;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Null-aware binds and reads shared by the DAOs of this package: a null value stays unbound (NULL)
 * and a NULL column reads back as null.
 */
final class DaoUtil {

    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private DaoUtil() {
    }

    /**
     * Skipping the bind leaves a NULL only because callers clear the bindings first.
     */
    static void bind(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    static void bind(DatabaseStatement stmt, int index, Long value) {
        if (value != null) {
            stmt.bindLong(index, value);
        }
    }

    static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Checks isNull first, since getLong would turn a NULL into 0 instead of null.
     */
    static Long readLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
