/*
 * Stores and looks up mappings from an initial string to a color index in the initials_colors
 * table through Room. Inserts bind each entity to an INSERT OR IGNORE statement and run inside one
 * transaction on Room's coroutine path, resuming the caller through the continuation. Lookups
 * block the calling thread, match with LIKE and build at most one entity from the first row.
 */
package com.evverel.storage.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class InitialsColorsDao_Impl implements InitialsColorsDao {
    private final RoomDatabase db;

    /**
     * Built once in the constructor and reused for every insert; rows that break a table
     * constraint are skipped instead of failing the batch.
     */
    private final EntityInsertionAdapter<InitialColor> insertionAdapter;

    public InitialsColorsDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<InitialColor>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `initials_colors` (`initial`,`colorResIdIndex`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, InitialColor value) {
                // Bind positions are 1-based and follow the column list order in the query; a null
                // initial is stored as SQL NULL.
                if (value.getInitial() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getInitial());
                }
                stmt.bindLong(2, value.getColorResIdIndex());
            }
        };
    }

    @Override
    public Object insert(final InitialColor[] initialColor,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The whole array commits together: if any insert throws, setTransactionSuccessful
                // is skipped and endTransaction rolls the batch back.
                db.beginTransaction();
                try {
                    insertionAdapter.insert(initialColor);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public InitialColor findInitialColor(final String initial) {
        // SQLite LIKE is case-insensitive for ASCII, so "a" also finds a row stored as "A", and
        // any % or _ in the argument acts as a wildcard. A null argument matches no row, so the
        // method returns null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM initials_colors WHERE initial LIKE ?", 1);
        if (initial == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, initial);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            final int _cursorIndexOfColorResIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorResIdIndex");
            final InitialColor _result;
            // Only the first row is read; an empty result yields null.
            if(_cursor.moveToFirst()) {
                final String _tmpInitial;
                if (_cursor.isNull(_cursorIndexOfInitial)) {
                    _tmpInitial = null;
                } else {
                    _tmpInitial = _cursor.getString(_cursorIndexOfInitial);
                }
                final int _tmpColorResIdIndex;
                _tmpColorResIdIndex = _cursor.getInt(_cursorIndexOfColorResIdIndex);
                _result = new InitialColor(_tmpInitial,_tmpColorResIdIndex);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs in finally so the cursor is closed and the statement returned to Room's pool
            // even when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
