/*
 * Implements the users queries on a RoomDatabase: an insertion adapter writes each HaccpMobileUser
 * as one row, a shared statement clears the table, and the two reads walk a cursor back into
 * HaccpMobileUser objects. The inherited replaceUsers default runs deleteAll and then insertAll,
 * which dispatch back into this class, inside an outer transaction opened here. Each write also
 * opens its own transaction; those nest inside the outer one, so the outer transaction decides
 * whether a replace commits.
 */
package com.norvolin.haccp2.data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvolin.haccp2.data.converters.UserGroupsConverter;
import com.norvolin.haccp2.data.entities.HaccpMobileUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of UserDao over the users table. The group ids are stored as JSON text through
 * UserGroupsConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // The database that every statement, adapter and transaction in this class runs on.
  private final RoomDatabase __db;

  // Shared by insertAll for every element of a list, so one compiled statement serves the whole
  // batch.
  private final EntityInsertionAdapter<HaccpMobileUser> __insertionAdapterOfHaccpMobileUser;

  // Compiled once and reused by deleteAll through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds one user per execution. Indexes 1 to 4 follow the column order in the INSERT text, so
    // a new column needs its own placeholder and a bind at the matching index.
    this.__insertionAdapterOfHaccpMobileUser = new EntityInsertionAdapter<HaccpMobileUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `users` (`id`,`name`,`pin`,`userGroups`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HaccpMobileUser value) {
        // The null check matters because passing a boxed null id to bindLong would unbox it and
        // throw a NullPointerException; a null id is stored as NULL instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The pin is a primitive int, so it is always bound and is never NULL.
        stmt.bindLong(3, value.getPin());
        final String _tmp;
        // The groups list is turned into text before binding; a null text from the converter is
        // stored as NULL.
        _tmp = UserGroupsConverter.fromUserGroups(value.getUserGroups());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in finally, after the transaction ends, so it goes back for reuse
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insertAll(final List<HaccpMobileUser> users) {
    // Every element of users is written in this one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and none of the list is kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHaccpMobileUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceUsers(final List<HaccpMobileUser> users) {
    // The delete and the insert share one transaction, so a failed insert keeps the old users.
    __db.beginTransaction();
    try {
      // Calls the interface default, which runs this class's deleteAll and insertAll; their own
      // begin and end pairs nest inside the transaction opened above.
      UserDao.super.replaceUsers(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public HaccpMobileUser getUserByPin(final int pin) {
    // An unknown PIN gives null.
    final String _sql = "SELECT * FROM users WHERE pin = ? LIMIT 1";
    // One bind slot, filled with the pin.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pin);
    __db.assertNotSuspendingTransaction();
    // Column indexes are looked up by name, and getColumnIndexOrThrow throws if the users table
    // lacks one of them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfUserGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroups");
      final HaccpMobileUser _result;
      // With LIMIT 1 and no ORDER BY, the query does not fix which user is returned when several
      // users share a PIN.
      if(_cursor.moveToFirst()) {
        _result = new HaccpMobileUser();
        final Integer _tmpId;
        // getInt on a NULL column gives 0, so this check keeps a missing id as null rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpPin;
        _tmpPin = _cursor.getInt(_cursorIndexOfPin);
        _result.setPin(_tmpPin);
        final List<Integer> _tmpUserGroups;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserGroups);
        // The stored text goes back through the converter, and its result is set on the user as it
        // is.
        _tmpUserGroups = UserGroupsConverter.toUserGroups(_tmp);
        _result.setUserGroups(_tmpUserGroups);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HaccpMobileUser> getAll() {
    // SQLite sorts NULL before any text in ascending order, so users with a NULL name come first.
    final String _sql = "SELECT * FROM users ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfUserGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroups");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<HaccpMobileUser> _result = new ArrayList<HaccpMobileUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HaccpMobileUser _item;
        _item = new HaccpMobileUser();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpPin;
        _tmpPin = _cursor.getInt(_cursorIndexOfPin);
        _item.setPin(_tmpPin);
        final List<Integer> _tmpUserGroups;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserGroups);
        _tmpUserGroups = UserGroupsConverter.toUserGroups(_tmp);
        _item.setUserGroups(_tmpUserGroups);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
