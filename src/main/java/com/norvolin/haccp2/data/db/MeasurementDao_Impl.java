/*
 * Stores Measurement rows in the `measurements` table of a Room database and reads them back.
 * Writes use a replacing insert adapter, a delete-by-id adapter and a set of reusable shared
 * statements, and each write runs inside its own transaction. Reads run one SQL query per method
 * and copy each cursor row into a new Measurement field by field. Booleans are stored as 1/0, and
 * the input type and done status pass through converter classes on the way in and out. Blocking
 * readers return a list at once, LiveData readers rerun their query whenever Room reports a write
 * to `measurements`, and one suspending reader runs on Room's coroutine path with a cancellation
 * signal.
 */
package com.norvolin.haccp2.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvolin.haccp2.data.converters.ActionTypeConverter;
import com.norvolin.haccp2.data.converters.DoneStatusConverter;
import com.norvolin.haccp2.data.entities.Measurement;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The constructor builds every adapter and shared statement once against a single database
 * instance, and all later calls reuse them, so an instance is tied to the database it was created
 * with.
 */
@SuppressWarnings("unchecked")
public final class MeasurementDao_Impl implements MeasurementDao {
  /**
   * Every query, transaction and invalidation-tracker registration below goes through this
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Measurement as one row. The SQL uses INSERT OR REPLACE, so when a row with a
   * conflicting key already exists, that row is overwritten instead of the insert failing.
   */
  private final EntityInsertionAdapter<Measurement> __insertionAdapterOfMeasurement;

  /**
   * Deletes one row per entity by matching its id alone. No other field of the passed Measurement
   * takes part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<Measurement> __deletionAdapterOfMeasurement;

  /**
   * Room hands out each shared statement with acquire and takes it back with release. Every user
   * releases it in a finally block; a statement left acquired makes later acquire calls compile a
   * new statement each time instead of reusing this one.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDoneStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTaskId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Holds the cleanup statement whose exact deletion condition is spelled out where it is built in
   * the constructor.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteObsoleteMeasurements;

  /**
   * Each createQuery below only returns SQL text. Room compiles that text when the adapter or
   * statement is first acquired, so nothing touches the database until a method runs.
   */
  public MeasurementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeasurement = new EntityInsertionAdapter<Measurement>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter positions used in bind: id is position 1 and
        // sent is 16. Adding or reordering a column means changing this list and every bind index
        // together.
        return "INSERT OR REPLACE INTO `measurements` (`id`,`seriesId`,`value`,`deviation`,`timestamp`,`inputType`,`user`,`comment`,`task`,`target`,`action`,`base64Image`,`doneStatus`,`lowerLimit`,`upperLimit`,`sent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Measurement value) {
        // Each nullable string binds SQL NULL explicitly, because bindString rejects a null value.
        // A null id therefore goes in as NULL rather than failing at bind time.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSeriesId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSeriesId());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0. The readers' "!= 0" test
        // depends on this encoding, and so do SQL filters such as sent = 1 elsewhere in this
        // class.
        _tmp = value.getDeviation() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimestamp());
        }
        // The input type is stored as the integer that ActionTypeConverter.toInteger returns.
        // Readers turn it back with ActionTypeConverter.toActionType, so a value survives a round
        // trip only if the two converter methods stay inverse to each other.
        stmt.bindLong(6, ActionTypeConverter.toInteger(value.getInputType()));
        // user, task, target and action are bound with bindLong with no null check, unlike the
        // string and limit fields.
        stmt.bindLong(7, value.getUser());
        if (value.getComment() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getComment());
        }
        stmt.bindLong(9, value.getTask());
        stmt.bindLong(10, value.getTarget());
        stmt.bindLong(11, value.getAction());
        if (value.getBase64Image() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBase64Image());
        }
        // The done status is stored through DoneStatusConverter.toInteger. Several SQL statements
        // in this class compare the stored integer with the literal 2 directly, so the converter's
        // mapping and those literals have to agree.
        stmt.bindLong(13, DoneStatusConverter.toInteger(value.getDoneStatus()));
        // The limits are nullable Doubles. Null is stored as SQL NULL, and the readers call isNull
        // before getDouble, so a missing limit comes back as null rather than 0.0.
        if (value.getLowerLimit() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getLowerLimit());
        }
        if (value.getUpperLimit() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getUpperLimit());
        }
        final int _tmp_3;
        // sent uses the same 1/0 encoding. getAllUnsent, updateSentStatus and
        // deleteObsoleteMeasurements all filter or set this column by those exact values.
        _tmp_3 = value.getSent() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
      }
    };
    this.__deletionAdapterOfMeasurement = new EntityDeletionOrUpdateAdapter<Measurement>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound. A Measurement whose id is null deletes nothing, because `id` =
        // NULL is never true in SQL.
        return "DELETE FROM `measurements` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Measurement value) {
        // Binds the id through the same null-safe path as the insert adapter so that a null id
        // reaches SQL as NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // The parameters are bound in the order doneStatus, seriesId, action. The statement updates
    // every row of that series carrying that action, which can be none, one or several rows.
    this.__preparedStmtOfUpdateDoneStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE measurements SET doneStatus = ? WHERE seriesId = ? and `action` = ?";
        return _query;
      }
    };
    // The statement removes every row whose task column equals the bound id, which can be many
    // rows or none.
    this.__preparedStmtOfDeleteByTaskId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM measurements WHERE task = ?";
        return _query;
      }
    };
    // The statement deletes at most the rows whose id equals the bound value. An id that is absent
    // changes nothing and raises no error.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM measurements WHERE id = ?";
        return _query;
      }
    };
    // The statement has no WHERE clause, so running it clears the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM measurements";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteObsoleteMeasurements = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is deleted only when all three conditions hold: it is already sent, its doneStatus
        // is not 2, and its timestamp falls before the start of the current day as SQLite computes
        // it from 'now', which is UTC. datetime(timestamp) yields NULL for text it cannot parse,
        // and a NULL comparison is not true, so such rows are kept. For example, a sent row with
        // doneStatus 1 stamped yesterday is removed, while that row stamped this morning, or
        // stamped yesterday with doneStatus 2, stays.
        final String _query = "DELETE FROM measurements WHERE sent = 1 AND doneStatus != 2 AND datetime(timestamp) < datetime('now', 'start of day') ";
        return _query;
      }
    };
  }

  /**
   * The row whose id matches the measurement's id is deleted inside a transaction. If handle
   * throws, setTransactionSuccessful is skipped and endTransaction rolls the delete back.
   */
  @Override
  public void delete(final Measurement measurement) {
    // Room throws IllegalStateException here if this thread carries the context of a suspending
    // transaction without being inside it. Every blocking method in this class opens with the same
    // guard.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMeasurement.handle(measurement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each listed entity is deleted by id within one transaction, so either every matching row goes
   * or, on an exception, none do. An empty list commits with no change.
   */
  @Override
  public void deleteAll(final List<Measurement> measurements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete statement once per element of the list.
      __deletionAdapterOfMeasurement.handleMultiple(measurements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDoneStatus(final int doneStatus, final String seriesId, final int action) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDoneStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, doneStatus);
    _argIndex = 2;
    // A null seriesId binds NULL, and "seriesId = NULL" matches no row, so the update changes
    // nothing.
    if (seriesId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, seriesId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, action);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, but the result is dropped here,
      // so callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released in the finally block, after endTransaction, so it goes back to
      // the shared slot even when the update throws.
      __preparedStmtOfUpdateDoneStatus.release(_stmt);
    }
  }

  @Override
  public void deleteByTaskId(final int taskId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTaskId.acquire();
    int _argIndex = 1;
    // The task id is bound as a long into the single placeholder of "task = ?".
    _stmt.bindLong(_argIndex, taskId);
    __db.beginTransaction();
    try {
      // All matching rows go in one statement, so a failure part-way rolls back every deletion in
      // this call.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTaskId.release(_stmt);
    }
  }

  @Override
  public void deleteById(final String measurementId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL and deletes nothing, for the same reason as the null-id case in the
    // delete adapter.
    if (measurementId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, measurementId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public void deleteObsoleteMeasurements() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteObsoleteMeasurements.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteObsoleteMeasurements.release(_stmt);
    }
  }

  @Override
  public void insert(final Measurement measurement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds all sixteen fields through the adapter's bind method and executes the statement
      // once.
      __insertionAdapterOfMeasurement.insert(measurement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Measurement> measurements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMeasurement.insert(measurements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Measurement> getAll() {
    final String _sql = "SELECT * FROM measurements order by timestamp";
    // The query has no bind arguments. It is taken from Room's query pool and returned in the
    // finally block once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is not copied and no cancellation signal is
    // attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is absent, so a schema lacking any of the sixteen columns fails before any row
      // is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfDeviation = CursorUtil.getColumnIndexOrThrow(_cursor, "deviation");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "inputType");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfBase64Image = CursorUtil.getColumnIndexOrThrow(_cursor, "base64Image");
      final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
      final int _cursorIndexOfLowerLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "lowerLimit");
      final int _cursorIndexOfUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "upperLimit");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      // The list is sized by the cursor's row count so that adding rows never forces it to grow.
      final List<Measurement> _result = new ArrayList<Measurement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Measurement _item;
        _item = new Measurement();
        final String _tmpId;
        // getString returns null for SQL NULL, so the nullable text columns (id, seriesId, value,
        // timestamp, comment, base64Image) come back as null.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final boolean _tmpDeviation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeviation);
        // Any non-zero integer reads as true: a stored 1 gives true and a stored 0 gives false.
        _tmpDeviation = _tmp != 0;
        _item.setDeviation(_tmpDeviation);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        // The stored integer is passed back through the converter, reversing what the insert
        // adapter bound at position 6.
        _item.setInputType(ActionTypeConverter.toActionType(_cursor.getInt(_cursorIndexOfInputType)));
        final int _tmpUser;
        // The integer columns are read with getInt. SQL NULL in one of them reads as 0 on
        // Android's SQLite cursor.
        _tmpUser = _cursor.getInt(_cursorIndexOfUser);
        _item.setUser(_tmpUser);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final int _tmpTask;
        _tmpTask = _cursor.getInt(_cursorIndexOfTask);
        _item.setTask(_tmpTask);
        final int _tmpTarget;
        _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        _item.setTarget(_tmpTarget);
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpBase64Image;
        _tmpBase64Image = _cursor.getString(_cursorIndexOfBase64Image);
        _item.setBase64Image(_tmpBase64Image);
        _item.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
        final Double _tmpLowerLimit;
        // The isNull check keeps a missing limit distinct from zero: NULL gives null, while a
        // stored 0 gives 0.0.
        if (_cursor.isNull(_cursorIndexOfLowerLimit)) {
          _tmpLowerLimit = null;
        } else {
          _tmpLowerLimit = _cursor.getDouble(_cursorIndexOfLowerLimit);
        }
        _item.setLowerLimit(_tmpLowerLimit);
        final Double _tmpUpperLimit;
        if (_cursor.isNull(_cursorIndexOfUpperLimit)) {
          _tmpUpperLimit = null;
        } else {
          _tmpUpperLimit = _cursor.getDouble(_cursorIndexOfUpperLimit);
        }
        _item.setUpperLimit(_tmpUpperLimit);
        final boolean _tmpSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_3 != 0;
        _item.setSent(_tmpSent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the query returns to the pool
      // only after nothing still reads from it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Measurement> getAllUnsent() {
    final String _sql = "SELECT * FROM measurements WHERE sent = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name here as well. The mapping loop below repeats the one in
      // getAll, so a new Measurement column must be added to every copy of this loop in the class.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfDeviation = CursorUtil.getColumnIndexOrThrow(_cursor, "deviation");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "inputType");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfBase64Image = CursorUtil.getColumnIndexOrThrow(_cursor, "base64Image");
      final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
      final int _cursorIndexOfLowerLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "lowerLimit");
      final int _cursorIndexOfUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "upperLimit");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      // The list is presized from the row count. Zero unsent rows give an empty list, never null.
      final List<Measurement> _result = new ArrayList<Measurement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Measurement _item;
        _item = new Measurement();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final boolean _tmpDeviation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeviation);
        _tmpDeviation = _tmp != 0;
        _item.setDeviation(_tmpDeviation);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _item.setInputType(ActionTypeConverter.toActionType(_cursor.getInt(_cursorIndexOfInputType)));
        final int _tmpUser;
        _tmpUser = _cursor.getInt(_cursorIndexOfUser);
        _item.setUser(_tmpUser);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final int _tmpTask;
        _tmpTask = _cursor.getInt(_cursorIndexOfTask);
        _item.setTask(_tmpTask);
        final int _tmpTarget;
        _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        _item.setTarget(_tmpTarget);
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpBase64Image;
        _tmpBase64Image = _cursor.getString(_cursorIndexOfBase64Image);
        _item.setBase64Image(_tmpBase64Image);
        _item.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
        final Double _tmpLowerLimit;
        if (_cursor.isNull(_cursorIndexOfLowerLimit)) {
          _tmpLowerLimit = null;
        } else {
          _tmpLowerLimit = _cursor.getDouble(_cursorIndexOfLowerLimit);
        }
        _item.setLowerLimit(_tmpLowerLimit);
        final Double _tmpUpperLimit;
        if (_cursor.isNull(_cursorIndexOfUpperLimit)) {
          _tmpUpperLimit = null;
        } else {
          _tmpUpperLimit = _cursor.getDouble(_cursorIndexOfUpperLimit);
        }
        _item.setUpperLimit(_tmpUpperLimit);
        final boolean _tmpSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_3 != 0;
        _item.setSent(_tmpSent);
        _result.add(_item);
      }
      // The returned list belongs to the caller. Nothing later updates it when the table changes.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Measurement>> getAllLive() {
    final String _sql = "SELECT * FROM measurements order by timestamp desc";
    // The query is acquired once and reused for every rerun of call, so it cannot be released
    // after each run. The Callable's finalize releases it instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array ties refreshes to writes on `measurements`. The false argument runs
    // each refresh outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"measurements"}, false, new Callable<List<Measurement>>() {
      @Override
      public List<Measurement> call() throws Exception {
        // call runs on Room's executor each time the LiveData refreshes, not on the thread that
        // called getAllLive.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfDeviation = CursorUtil.getColumnIndexOrThrow(_cursor, "deviation");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "inputType");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfBase64Image = CursorUtil.getColumnIndexOrThrow(_cursor, "base64Image");
          final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
          final int _cursorIndexOfLowerLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "lowerLimit");
          final int _cursorIndexOfUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "upperLimit");
          final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
          // Each refresh builds a fresh list, so observers receive a new object on every change
          // and never a mutated old one.
          final List<Measurement> _result = new ArrayList<Measurement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Measurement _item;
            _item = new Measurement();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSeriesId;
            _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
            _item.setSeriesId(_tmpSeriesId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final boolean _tmpDeviation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeviation);
            _tmpDeviation = _tmp != 0;
            _item.setDeviation(_tmpDeviation);
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _item.setInputType(ActionTypeConverter.toActionType(_cursor.getInt(_cursorIndexOfInputType)));
            final int _tmpUser;
            _tmpUser = _cursor.getInt(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item.setComment(_tmpComment);
            final int _tmpTask;
            _tmpTask = _cursor.getInt(_cursorIndexOfTask);
            _item.setTask(_tmpTask);
            final int _tmpTarget;
            _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
            _item.setTarget(_tmpTarget);
            final int _tmpAction;
            _tmpAction = _cursor.getInt(_cursorIndexOfAction);
            _item.setAction(_tmpAction);
            final String _tmpBase64Image;
            _tmpBase64Image = _cursor.getString(_cursorIndexOfBase64Image);
            _item.setBase64Image(_tmpBase64Image);
            _item.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
            final Double _tmpLowerLimit;
            if (_cursor.isNull(_cursorIndexOfLowerLimit)) {
              _tmpLowerLimit = null;
            } else {
              _tmpLowerLimit = _cursor.getDouble(_cursorIndexOfLowerLimit);
            }
            _item.setLowerLimit(_tmpLowerLimit);
            final Double _tmpUpperLimit;
            if (_cursor.isNull(_cursorIndexOfUpperLimit)) {
              _tmpUpperLimit = null;
            } else {
              _tmpUpperLimit = _cursor.getDouble(_cursorIndexOfUpperLimit);
            }
            _item.setUpperLimit(_tmpUpperLimit);
            final boolean _tmpSent;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSent);
            _tmpSent = _tmp_3 != 0;
            _item.setSent(_tmpSent);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must stay usable for the next refresh.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query when the Callable is garbage-collected, tying the statement's
        // lifetime to the LiveData that holds it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Measurement>> getRecentMeasurementsLive(final int tourId,
      final int controlId) {
    // The inner query takes the seriesId of the single newest row with task = tourId and target =
    // controlId. The join then returns every row carrying that seriesId, including rows with other
    // task or target values. Example: task 3, target 8 has series A rows at an earlier timestamp
    // and series B rows at a later one, so the inner query yields B and the result is all B rows.
    // With no matching row, the result is empty.
    final String _sql = "\n        SELECT m1.* FROM measurements m1\n        INNER JOIN (\n          SELECT seriesId FROM measurements\n            WHERE task = ? AND target = ?\n            ORDER BY timestamp DESC\n            LIMIT 1\n        ) m2 ON m1.seriesId = m2.seriesId\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // tourId binds to the task column and controlId to the target column, in that order.
    _statement.bindLong(_argIndex, tourId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, controlId);
    // A later write that makes another series newest for this task and target switches the emitted
    // list to that series on the next refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"measurements"}, false, new Callable<List<Measurement>>() {
      @Override
      public List<Measurement> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfDeviation = CursorUtil.getColumnIndexOrThrow(_cursor, "deviation");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "inputType");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfBase64Image = CursorUtil.getColumnIndexOrThrow(_cursor, "base64Image");
          final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
          final int _cursorIndexOfLowerLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "lowerLimit");
          final int _cursorIndexOfUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "upperLimit");
          final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
          // An empty list means no measurement exists yet for this task and target pair.
          final List<Measurement> _result = new ArrayList<Measurement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Measurement _item;
            _item = new Measurement();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSeriesId;
            _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
            _item.setSeriesId(_tmpSeriesId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final boolean _tmpDeviation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeviation);
            _tmpDeviation = _tmp != 0;
            _item.setDeviation(_tmpDeviation);
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _item.setInputType(ActionTypeConverter.toActionType(_cursor.getInt(_cursorIndexOfInputType)));
            final int _tmpUser;
            _tmpUser = _cursor.getInt(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item.setComment(_tmpComment);
            final int _tmpTask;
            _tmpTask = _cursor.getInt(_cursorIndexOfTask);
            _item.setTask(_tmpTask);
            final int _tmpTarget;
            _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
            _item.setTarget(_tmpTarget);
            final int _tmpAction;
            _tmpAction = _cursor.getInt(_cursorIndexOfAction);
            _item.setAction(_tmpAction);
            final String _tmpBase64Image;
            _tmpBase64Image = _cursor.getString(_cursorIndexOfBase64Image);
            _item.setBase64Image(_tmpBase64Image);
            _item.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
            final Double _tmpLowerLimit;
            if (_cursor.isNull(_cursorIndexOfLowerLimit)) {
              _tmpLowerLimit = null;
            } else {
              _tmpLowerLimit = _cursor.getDouble(_cursorIndexOfLowerLimit);
            }
            _item.setLowerLimit(_tmpLowerLimit);
            final Double _tmpUpperLimit;
            if (_cursor.isNull(_cursorIndexOfUpperLimit)) {
              _tmpUpperLimit = null;
            } else {
              _tmpUpperLimit = _cursor.getDouble(_cursorIndexOfUpperLimit);
            }
            _item.setUpperLimit(_tmpUpperLimit);
            final boolean _tmpSent;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSent);
            _tmpSent = _tmp_3 != 0;
            _item.setSent(_tmpSent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // This statement carries two bound parameters, and it stays acquired for the LiveData's
        // whole lifetime until finalize runs.
        _statement.release();
      }
    });
  }

  @Override
  public Object getRecentMeasurementsSuspending(final int tourId, final int controlId,
                                                     final Continuation<? super List<Measurement>> continuation) {
    final String _sql = "\n        SELECT m1.* FROM measurements m1\n        INNER JOIN (\n          SELECT seriesId FROM measurements\n            WHERE task = ? AND target = ?\n            ORDER BY timestamp DESC\n            LIMIT 1\n        ) m2 ON m1.seriesId = m2.seriesId\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // tourId is bound to task and controlId to target, exactly as in the LiveData variant.
    _statement.bindLong(_argIndex, tourId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, controlId);
    // The signal goes to CoroutinesRoom.execute, which cancels it when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the query outside a transaction. Room runs the Callable on its own
    // executor and resumes the caller with the result.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Measurement>>() {
      @Override
      public List<Measurement> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfDeviation = CursorUtil.getColumnIndexOrThrow(_cursor, "deviation");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "inputType");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfBase64Image = CursorUtil.getColumnIndexOrThrow(_cursor, "base64Image");
          final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
          final int _cursorIndexOfLowerLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "lowerLimit");
          final int _cursorIndexOfUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "upperLimit");
          final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
          // Same mapping as the other readers: one Measurement per row of the newest series.
          final List<Measurement> _result = new ArrayList<Measurement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Measurement _item;
            _item = new Measurement();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSeriesId;
            _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
            _item.setSeriesId(_tmpSeriesId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final boolean _tmpDeviation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeviation);
            _tmpDeviation = _tmp != 0;
            _item.setDeviation(_tmpDeviation);
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _item.setInputType(ActionTypeConverter.toActionType(_cursor.getInt(_cursorIndexOfInputType)));
            final int _tmpUser;
            _tmpUser = _cursor.getInt(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item.setComment(_tmpComment);
            final int _tmpTask;
            _tmpTask = _cursor.getInt(_cursorIndexOfTask);
            _item.setTask(_tmpTask);
            final int _tmpTarget;
            _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
            _item.setTarget(_tmpTarget);
            final int _tmpAction;
            _tmpAction = _cursor.getInt(_cursorIndexOfAction);
            _item.setAction(_tmpAction);
            final String _tmpBase64Image;
            _tmpBase64Image = _cursor.getString(_cursorIndexOfBase64Image);
            _item.setBase64Image(_tmpBase64Image);
            _item.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
            final Double _tmpLowerLimit;
            if (_cursor.isNull(_cursorIndexOfLowerLimit)) {
              _tmpLowerLimit = null;
            } else {
              _tmpLowerLimit = _cursor.getDouble(_cursorIndexOfLowerLimit);
            }
            _item.setLowerLimit(_tmpLowerLimit);
            final Double _tmpUpperLimit;
            if (_cursor.isNull(_cursorIndexOfUpperLimit)) {
              _tmpUpperLimit = null;
            } else {
              _tmpUpperLimit = _cursor.getDouble(_cursorIndexOfUpperLimit);
            }
            _item.setUpperLimit(_tmpUpperLimit);
            final boolean _tmpSent;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSent);
            _tmpSent = _tmp_3 != 0;
            _item.setSent(_tmpSent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the LiveData readers, this Callable runs only once, so the statement is
          // released right after the cursor is closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<Integer> getWaitingCountLive() {
    final String _sql = "SELECT COUNT(*) FROM measurements where doneStatus = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"measurements"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields exactly one row, so moveToFirst succeeds and the emitted value is the
          // count, 0 when no row matches. The null branches apply only if no row or a NULL value
          // came back.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The count query has no parameters. It is released only when the Callable is collected,
        // since every refresh reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public List<Measurement> getAllWaiting() {
    final String _sql = "SELECT * FROM measurements where doneStatus = 2 order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfDeviation = CursorUtil.getColumnIndexOrThrow(_cursor, "deviation");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "inputType");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfBase64Image = CursorUtil.getColumnIndexOrThrow(_cursor, "base64Image");
      final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
      final int _cursorIndexOfLowerLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "lowerLimit");
      final int _cursorIndexOfUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "upperLimit");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      // Presized from the row count. No waiting rows give an empty list.
      final List<Measurement> _result = new ArrayList<Measurement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Measurement _item;
        _item = new Measurement();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final boolean _tmpDeviation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeviation);
        _tmpDeviation = _tmp != 0;
        _item.setDeviation(_tmpDeviation);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _item.setInputType(ActionTypeConverter.toActionType(_cursor.getInt(_cursorIndexOfInputType)));
        final int _tmpUser;
        _tmpUser = _cursor.getInt(_cursorIndexOfUser);
        _item.setUser(_tmpUser);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final int _tmpTask;
        _tmpTask = _cursor.getInt(_cursorIndexOfTask);
        _item.setTask(_tmpTask);
        final int _tmpTarget;
        _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        _item.setTarget(_tmpTarget);
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpBase64Image;
        _tmpBase64Image = _cursor.getString(_cursorIndexOfBase64Image);
        _item.setBase64Image(_tmpBase64Image);
        _item.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
        final Double _tmpLowerLimit;
        if (_cursor.isNull(_cursorIndexOfLowerLimit)) {
          _tmpLowerLimit = null;
        } else {
          _tmpLowerLimit = _cursor.getDouble(_cursorIndexOfLowerLimit);
        }
        _item.setLowerLimit(_tmpLowerLimit);
        final Double _tmpUpperLimit;
        if (_cursor.isNull(_cursorIndexOfUpperLimit)) {
          _tmpUpperLimit = null;
        } else {
          _tmpUpperLimit = _cursor.getDouble(_cursorIndexOfUpperLimit);
        }
        _item.setUpperLimit(_tmpUpperLimit);
        final boolean _tmpSent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp_3 != 0;
        _item.setSent(_tmpSent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateSentStatus(final List<String> measurementIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE measurements SET sent = 1 WHERE id in(");
    // size() is called on measurementIds directly, so the list itself must be non-null. With zero
    // ids the text becomes "in()", which SQLite treats as an empty set, so no row changes.
    final int _inputSize = measurementIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call rather than taken from a shared statement, because
    // its text differs with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : measurementIds) {
      // A null entry binds NULL, which matches no row, but it still takes its position so later
      // ids stay aligned with their placeholders.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Ids that are not in the table are ignored. Every listed row that exists is set to sent = 1
    // in one transaction, or none is if the update throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Measurement>> getRecentMeasurementsBySeriesIdLive(final int tourId,
      final int controlId, final String seriesId) {
    final String _sql = "SELECT * FROM measurements WHERE task = ? AND target = ? AND seriesId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tourId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, controlId);
    _argIndex = 3;
    // A null seriesId binds NULL, and "seriesId= NULL" never matches, so the LiveData then emits
    // an empty list.
    if (seriesId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, seriesId);
    }
    // Refreshes follow any write to `measurements`, including writes to rows outside this task,
    // target and series, and each refresh reruns the whole query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"measurements"}, false, new Callable<List<Measurement>>() {
      @Override
      public List<Measurement> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfDeviation = CursorUtil.getColumnIndexOrThrow(_cursor, "deviation");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "inputType");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfBase64Image = CursorUtil.getColumnIndexOrThrow(_cursor, "base64Image");
          final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
          final int _cursorIndexOfLowerLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "lowerLimit");
          final int _cursorIndexOfUpperLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "upperLimit");
          final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
          // Presized from the row count of the current refresh.
          final List<Measurement> _result = new ArrayList<Measurement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Measurement _item;
            _item = new Measurement();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSeriesId;
            _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
            _item.setSeriesId(_tmpSeriesId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final boolean _tmpDeviation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeviation);
            _tmpDeviation = _tmp != 0;
            _item.setDeviation(_tmpDeviation);
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _item.setInputType(ActionTypeConverter.toActionType(_cursor.getInt(_cursorIndexOfInputType)));
            final int _tmpUser;
            _tmpUser = _cursor.getInt(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item.setComment(_tmpComment);
            final int _tmpTask;
            _tmpTask = _cursor.getInt(_cursorIndexOfTask);
            _item.setTask(_tmpTask);
            final int _tmpTarget;
            _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
            _item.setTarget(_tmpTarget);
            final int _tmpAction;
            _tmpAction = _cursor.getInt(_cursorIndexOfAction);
            _item.setAction(_tmpAction);
            final String _tmpBase64Image;
            _tmpBase64Image = _cursor.getString(_cursorIndexOfBase64Image);
            _item.setBase64Image(_tmpBase64Image);
            _item.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
            final Double _tmpLowerLimit;
            if (_cursor.isNull(_cursorIndexOfLowerLimit)) {
              _tmpLowerLimit = null;
            } else {
              _tmpLowerLimit = _cursor.getDouble(_cursorIndexOfLowerLimit);
            }
            _item.setLowerLimit(_tmpLowerLimit);
            final Double _tmpUpperLimit;
            if (_cursor.isNull(_cursorIndexOfUpperLimit)) {
              _tmpUpperLimit = null;
            } else {
              _tmpUpperLimit = _cursor.getDouble(_cursorIndexOfUpperLimit);
            }
            _item.setUpperLimit(_tmpUpperLimit);
            final boolean _tmpSent;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSent);
            _tmpSent = _tmp_3 != 0;
            _item.setSent(_tmpSent);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed here, while the statement stays acquired for later refreshes
          // until finalize below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the three-parameter query to Room's pool once the LiveData's Callable is no
        // longer reachable.
        _statement.release();
      }
    });
  }
}
