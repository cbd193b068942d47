/*
 * Implements InitialsColorsDao on a Room database, storing each InitialColor in the
 * initials_colors table as an initial string and an integer color index. insert writes a whole
 * batch inside one transaction on Room's coroutine path. findInitialColor is a blocking lookup
 * that maps the first matching row back to an InitialColor, or returns null.
 */
package com.evverel.db;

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

@SuppressWarnings("unchecked")
public final class InitialsColorsDao_Impl implements InitialsColorsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InitialColor> __insertionAdapterOfInitialColor;

  public InitialsColorsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInitialColor = new EntityInsertionAdapter<InitialColor>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, SQLite skips a row that would break a constraint instead of failing, and
        // the rest of the batch still goes in.
        return "INSERT OR IGNORE INTO `initials_colors` (`initial`,`colorResIdIndex`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InitialColor value) {
        // Placeholder 1 is the initial, bound as SQL NULL when absent; placeholder 2 is the color
        // index, widened to long.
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
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the whole batch.
        __db.beginTransaction();
        try {
          __insertionAdapterOfInitialColor.insert(initialColor);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public InitialColor findInitialColor(final String initial) {
    // LIKE ignores ASCII case and treats % and _ in the argument as wildcards, so "a" also finds
    // "A".
    final String _sql = "SELECT * FROM initials_colors WHERE initial LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null initial compares as NULL and matches no row, so the method returns null.
    if (initial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, initial);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
      final int _cursorIndexOfColorResIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorResIdIndex");
      final InitialColor _result;
      // Only the first row is read, even when several match.
      if (_cursor.moveToFirst()) {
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
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
