/*
 * Implements the waiting target queries on a RoomDatabase. One insertion adapter turns a
 * WaitingTarget into the ten bound values of an insert-or-replace, one deletion adapter deletes
 * rows by id, and a shared statement clears sent rows. Every read walks a cursor and rebuilds each
 * WaitingTarget field by field, reading the two flags as nonzero integers and the type through a
 * private name mapping. Each write runs in its own transaction, and getAllLive hands its query to
 * the invalidation tracker, which reruns it after changes to waiting_targets.
 */
package com.norvolin.haccp2.data.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvolin.haccp2.data.entities.WaitingTarget;
import com.norvolin.haccp2.data.entities.WaitingTargetType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of WaitingTargetDao over the waiting_targets table. The type is stored by its
 * name, so reordering WaitingTargetType leaves stored rows valid.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WaitingTargetDao_Impl implements WaitingTargetDao {
  // The database shared by every statement, adapter and transaction in this class.
  private final RoomDatabase __db;

  // Reused by both insert methods; one compiled statement serves each element of a list.
  private final EntityInsertionAdapter<WaitingTarget> __insertionAdapterOfWaitingTarget;

  // Reused by delete for every element of a list, matching rows only by id.
  private final EntityDeletionOrUpdateAdapter<WaitingTarget> __deletionAdapterOfWaitingTarget;

  // Compiled once, then acquired and released around each deleteSentWaitingTargets call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSentWaitingTargets;

  public WaitingTargetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWaitingTarget = new EntityInsertionAdapter<WaitingTarget>(__db) {
      @Override
      public String createQuery() {
        // Re-inserting a stored id overwrites the row, which is how resolved flags are saved.
        return "INSERT OR REPLACE INTO `waiting_targets` (`action`,`created`,`dueDateTime`,`id`,`resolved`,`sent`,`seriesId`,`target`,`task`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders 1 to 10 follow the alphabetical column order of the INSERT text, not the
      // field order of WaitingTarget. A new column therefore needs its own placeholder and a bind
      // at the matching index.
      @Override
      public void bind(SupportSQLiteStatement stmt, WaitingTarget value) {
        // action, target and task are primitive ints, so they are always bound and are never NULL.
        stmt.bindLong(1, value.getAction());
        // A null created or dueDateTime is stored as NULL. Rows with a NULL dueDateTime sort first
        // in getAll and getAllLive, since SQLite orders NULL before text.
        if (value.getCreated() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreated());
        }
        if (value.getDueDateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDueDateTime());
        }
        // The id is the value the deletion adapter and getWaitingTarget match on; a null id is
        // stored as NULL here.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        final int _tmp;
        // Flags are stored as 1 or 0, and the reads below treat any nonzero value as true.
        _tmp = value.getResolved() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSent() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getSeriesId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSeriesId());
        }
        stmt.bindLong(8, value.getTarget());
        stmt.bindLong(9, value.getTask());
        // A null type is stored as NULL and reads back as null. Any other value goes through the
        // name mapping, which throws for a constant it has no case for.
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, __WaitingTargetType_enumToString(value.getType()));
        }
      }
    };
    this.__deletionAdapterOfWaitingTarget = new EntityDeletionOrUpdateAdapter<WaitingTarget>(__db) {
      @Override
      public String createQuery() {
        // Only the id takes part in the match, so the other fields of the given object may differ
        // from the stored row.
        return "DELETE FROM `waiting_targets` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WaitingTarget value) {
        // Binding NULL makes the condition id = NULL, which SQL never treats as true, so a target
        // with a null id deletes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteSentWaitingTargets = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM waiting_targets WHERE sent = 1";
        return _query;
      }
    };
  }

  @Override
  public List<WaitingTarget> getWaitingTargets(final String seriesId, final int task, final int target,
      final int action) {
    // Resolved rows are returned too.
    final String _sql = "SELECT * FROM waiting_targets WHERE seriesId = ? AND task = ? AND target = ? AND `action` = ?";
    // Four bind slots, filled in the order of the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null seriesId binds NULL, and seriesId = NULL is never true in SQL, so the result is then
    // an empty list.
    if (seriesId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, seriesId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, task);
    _argIndex = 3;
    _statement.bindLong(_argIndex, target);
    _argIndex = 4;
    _statement.bindLong(_argIndex, action);
    __db.assertNotSuspendingTransaction();
    // There is no ORDER BY, so matching rows come back in no set order.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once per query, and getColumnIndexOrThrow throws if a
      // column is missing.
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Presized to the row count; when no row matches, the result is an empty list, never null.
      final List<WaitingTarget> _result = new ArrayList<WaitingTarget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WaitingTarget _item;
        _item = new WaitingTarget();
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final String _tmpDueDateTime;
        _tmpDueDateTime = _cursor.getString(_cursorIndexOfDueDateTime);
        _item.setDueDateTime(_tmpDueDateTime);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpResolved;
        final int _tmp;
        // Any nonzero stored value reads as true, so 1 and 2 both give a resolved target.
        _tmp = _cursor.getInt(_cursorIndexOfResolved);
        _tmpResolved = _tmp != 0;
        _item.setResolved(_tmpResolved);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final int _tmpTarget;
        _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        _item.setTarget(_tmpTarget);
        final int _tmpTask;
        _tmpTask = _cursor.getInt(_cursorIndexOfTask);
        _item.setTask(_tmpTask);
        // A NULL type column gives a null type. Unknown text throws from the mapping, and the
        // finally below still closes the cursor and releases the statement.
        _item.setType(__WaitingTargetType_stringToEnum(_cursor.getString(_cursorIndexOfType)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertWaitingTargets(final List<WaitingTarget> waitingTargets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All list elements are written in one transaction, so an exception on one element leaves
      // none of the list stored.
      __insertionAdapterOfWaitingTarget.insert(waitingTargets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWaitingTarget(final WaitingTarget waitingTarget) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same adapter statement as the list insert, in a transaction of its own for the
      // single row.
      __insertionAdapterOfWaitingTarget.insert(waitingTarget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<WaitingTarget>> getAllLive() {
    final String _sql = "SELECT * FROM waiting_targets ORDER BY dueDateTime";
    // The statement is built once and kept for the life of the LiveData, because the callable
    // below may run many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only changes to waiting_targets rerun the query, and false means the callable runs outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"waiting_targets"}, false, new Callable<List<WaitingTarget>>() {
      @Override
      public List<WaitingTarget> call() throws Exception {
        // Unlike the one-shot reads, only the cursor is closed here, because the statement is used
        // again on the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved");
          final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // Each run builds a fresh list, so observers receive a new list after every change
          // rather than an edited one.
          final List<WaitingTarget> _result = new ArrayList<WaitingTarget>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WaitingTarget _item;
            _item = new WaitingTarget();
            final int _tmpAction;
            _tmpAction = _cursor.getInt(_cursorIndexOfAction);
            _item.setAction(_tmpAction);
            final String _tmpCreated;
            _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            _item.setCreated(_tmpCreated);
            final String _tmpDueDateTime;
            _tmpDueDateTime = _cursor.getString(_cursorIndexOfDueDateTime);
            _item.setDueDateTime(_tmpDueDateTime);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpResolved;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfResolved);
            _tmpResolved = _tmp != 0;
            _item.setResolved(_tmpResolved);
            final boolean _tmpSent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
            _tmpSent = _tmp_1 != 0;
            _item.setSent(_tmpSent);
            final String _tmpSeriesId;
            _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
            _item.setSeriesId(_tmpSeriesId);
            final int _tmpTarget;
            _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
            _item.setTarget(_tmpTarget);
            final int _tmpTask;
            _tmpTask = _cursor.getInt(_cursorIndexOfTask);
            _item.setTask(_tmpTask);
            _item.setType(__WaitingTargetType_stringToEnum(_cursor.getString(_cursorIndexOfType)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public WaitingTarget getWaitingTarget(final String id) {
    final String _sql = "SELECT * FROM waiting_targets WHERE id = ?";
    // One bind slot, filled with the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final WaitingTarget _result;
      // Only the first row is mapped and any further rows are ignored; with no row the method
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new WaitingTarget();
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _result.setAction(_tmpAction);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _result.setCreated(_tmpCreated);
        final String _tmpDueDateTime;
        _tmpDueDateTime = _cursor.getString(_cursorIndexOfDueDateTime);
        _result.setDueDateTime(_tmpDueDateTime);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpResolved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResolved);
        _tmpResolved = _tmp != 0;
        _result.setResolved(_tmpResolved);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_1 != 0;
        _result.setSent(_tmpSent);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _result.setSeriesId(_tmpSeriesId);
        final int _tmpTarget;
        _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        _result.setTarget(_tmpTarget);
        final int _tmpTask;
        _tmpTask = _cursor.getInt(_cursorIndexOfTask);
        _result.setTask(_tmpTask);
        _result.setType(__WaitingTargetType_stringToEnum(_cursor.getString(_cursorIndexOfType)));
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
  public List<WaitingTarget> getAllUnsent() {
    final String _sql = "SELECT * FROM waiting_targets WHERE sent = 0";
    // No bind slots; the SQL text holds the only condition.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<WaitingTarget> _result = new ArrayList<WaitingTarget>(_cursor.getCount());
      // Each row read here was stored with sent equal to 0, so every returned target has sent set
      // to false.
      while(_cursor.moveToNext()) {
        final WaitingTarget _item;
        _item = new WaitingTarget();
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final String _tmpDueDateTime;
        _tmpDueDateTime = _cursor.getString(_cursorIndexOfDueDateTime);
        _item.setDueDateTime(_tmpDueDateTime);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpResolved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResolved);
        _tmpResolved = _tmp != 0;
        _item.setResolved(_tmpResolved);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final int _tmpTarget;
        _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        _item.setTarget(_tmpTarget);
        final int _tmpTask;
        _tmpTask = _cursor.getInt(_cursorIndexOfTask);
        _item.setTask(_tmpTask);
        _item.setType(__WaitingTargetType_stringToEnum(_cursor.getString(_cursorIndexOfType)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateSentStatus(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the IN list needs one placeholder per id.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE waiting_targets SET sent = 1 WHERE id IN (");
    final int _inputSize = ids.size();
    // For example, three ids give "IN (?,?,?)", and the loop below binds them at indexes 1, 2 and
    // 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly rather than through a shared statement, since the SQL text changes with
    // the length of the list.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id binds NULL, which the IN test never matches, so that entry marks no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The update runs in its own transaction after every id is bound; ids with no stored row are
    // skipped.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WaitingTarget> getAllResolved() {
    // The condition matches only the stored value 1, while the mapping below reads any nonzero
    // value as resolved.
    final String _sql = "SELECT * FROM waiting_targets WHERE resolved = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<WaitingTarget> _result = new ArrayList<WaitingTarget>(_cursor.getCount());
      // Each row read here was stored with resolved equal to 1, so every returned target has
      // resolved set to true.
      while(_cursor.moveToNext()) {
        final WaitingTarget _item;
        _item = new WaitingTarget();
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final String _tmpDueDateTime;
        _tmpDueDateTime = _cursor.getString(_cursorIndexOfDueDateTime);
        _item.setDueDateTime(_tmpDueDateTime);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpResolved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResolved);
        _tmpResolved = _tmp != 0;
        _item.setResolved(_tmpResolved);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final int _tmpTarget;
        _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        _item.setTarget(_tmpTarget);
        final int _tmpTask;
        _tmpTask = _cursor.getInt(_cursorIndexOfTask);
        _item.setTask(_tmpTask);
        _item.setType(__WaitingTargetType_stringToEnum(_cursor.getString(_cursorIndexOfType)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final List<WaitingTarget> waitingTargets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the id-keyed delete once per element inside this transaction, so the
      // list is removed as a whole or not at all.
      __deletionAdapterOfWaitingTarget.handleMultiple(waitingTargets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSentWaitingTargets() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, and release in finally returns it even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSentWaitingTargets.acquire();
    __db.beginTransaction();
    try {
      // Sent rows are removed whatever their resolved flag is.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSentWaitingTargets.release(_stmt);
    }
  }

  @Override
  public List<WaitingTarget> getAll() {
    // Same query and order as getAllLive, read once instead of being observed.
    final String _sql = "SELECT * FROM waiting_targets ORDER BY dueDateTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "resolved");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<WaitingTarget> _result = new ArrayList<WaitingTarget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WaitingTarget _item;
        _item = new WaitingTarget();
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final String _tmpDueDateTime;
        _tmpDueDateTime = _cursor.getString(_cursorIndexOfDueDateTime);
        _item.setDueDateTime(_tmpDueDateTime);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpResolved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResolved);
        _tmpResolved = _tmp != 0;
        _item.setResolved(_tmpResolved);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final int _tmpTarget;
        _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        _item.setTarget(_tmpTarget);
        final int _tmpTask;
        _tmpTask = _cursor.getInt(_cursorIndexOfTask);
        _item.setTask(_tmpTask);
        _item.setType(__WaitingTargetType_stringToEnum(_cursor.getString(_cursorIndexOfType)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Each constant maps to its name text. A constant without a case here reaches default and throws
  // IllegalArgumentException, so the insert binding it fails.
  private String __WaitingTargetType_enumToString(final WaitingTargetType _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case WAITING: return "WAITING";
      case DELAYED: return "DELAYED";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // The inverse of the mapping above. The match is exact and case-sensitive, so text in any other
  // form throws instead of mapping, and that exception ends the whole read.
  private WaitingTargetType __WaitingTargetType_stringToEnum(final String _value) {
    // A NULL column reads as a null type rather than failing.
    if (_value == null) {
      return null;
    } switch (_value) {
      case "WAITING": return WaitingTargetType.WAITING;
      case "DELAYED": return WaitingTargetType.DELAYED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
