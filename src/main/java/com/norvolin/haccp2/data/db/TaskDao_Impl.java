/*
 * Maps Task objects to rows of the tasks table and back, using statements run on the shared
 * RoomDatabase. Writes go through one INSERT OR REPLACE adapter and one reusable DELETE statement,
 * each run in a transaction that commits only when no exception escapes. Reads run a query, look
 * up each column index by name, then copy every row into a new Task, turning converter text, 0/1
 * flags, enum names and done-status integers back into objects. The Live variants wrap the same
 * read in a Callable that LiveData re-runs whenever the tasks table is invalidated.
 */
package com.norvolin.haccp2.data.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvolin.haccp2.data.converters.DoneStatusConverter;
import com.norvolin.haccp2.data.entities.Action;
import com.norvolin.haccp2.data.entities.DataConverter;
import com.norvolin.haccp2.data.entities.DeviationStatus;
import com.norvolin.haccp2.data.entities.Reminder;
import com.norvolin.haccp2.data.entities.Target;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.data.entities.UserGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of TaskDao over the tasks table. Actions, targets, reminder and user groups are
 * stored as JSON text through DataConverter; the deviation status by its name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskDao_Impl implements TaskDao {
  // Every statement, cursor and transaction in this class runs on this database.
  private final RoomDatabase __db;

  // Built once in the constructor and shared by insertNewTasks and replaceTasks. It binds each
  // Task to the fifteen placeholders of its INSERT statement.
  private final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

  // The same converter instance is used for binding and for reading, so text written by its
  // from-methods is read back by its to-methods.
  private final DataConverter __dataConverter = new DataConverter();

  // The compiled DELETE is lent out by acquire and handed back by release, so repeated calls to
  // deleteObsoleteTasks reuse one statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteObsoleteTasks;

  // Only creates the two statement holders; their SQL comes from the createQuery overrides and
  // runs only when a DAO method is called.
  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL, and bind fills it once for each Task in the list passed to
    // insert.
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // insertNewTasks and replaceTasks share this statement: a task with a stored id
        // overwrites the stored row.
        return "INSERT OR REPLACE INTO `tasks` (`id`,`name`,`actions`,`allDay`,`code`,`deviationStatus`,`doneStatus`,`endTime`,`instruction`,`productLine`,`reminder`,`sourceTaskId`,`startTime`,`targets`,`userGroups`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder indexes 1 to 15 follow the column list in createQuery. Reordering one side
      // without the other would write values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        // id is bound as a plain long with no null branch, so every written row carries the Task's
        // id.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final String _tmp;
        // Each nullable value gets an explicit bindNull, because bindString rejects null. The same
        // pattern repeats for every text column below.
        _tmp = __dataConverter.fromActionList(value.getActions());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        // Booleans are stored as 1 or 0. On read, any non-zero value becomes true, so allDay true
        // is written as 1 and read back as true.
        _tmp_1 = value.getAllDay() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCode());
        }
        if (value.getDeviationStatus() == null) {
          stmt.bindNull(6);
        } else {
          // The enum is stored by its name, for example DEVIATION as the text DEVIATION. A stored
          // name that __DeviationStatus_stringToEnum does not know makes every later read of that
          // row throw.
          stmt.bindString(6, __DeviationStatus_enumToString(value.getDeviationStatus()));
        }
        // doneStatus has no null branch: the integer from DoneStatusConverter.toInteger is bound
        // as a long for every task.
        stmt.bindLong(7, DoneStatusConverter.toInteger(value.getDoneStatus()));
        if (value.getEndTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEndTime());
        }
        if (value.getInstruction() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInstruction());
        }
        final int _tmp_2;
        _tmp_2 = value.getProductLine() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final String _tmp_3;
        // The reminder goes through the converter, and a null result is stored as SQL NULL.
        _tmp_3 = __dataConverter.fromReminder(value.getReminder());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        // A null sourceTaskId is stored as SQL NULL, and the isNull check in the loaders turns it
        // back into null. The absence therefore survives a round trip instead of becoming 0.
        if (value.getSourceTaskId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSourceTaskId());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStartTime());
        }
        final String _tmp_4;
        // targets and userGroups take the same converter-and-null-check path as actions.
        _tmp_4 = __dataConverter.fromTargetList(value.getTargets());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __dataConverter.fromUserGroupList(value.getUserGroups());
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
      }
    };
    // A single DELETE statement serves every call to deleteObsoleteTasks.
    this.__preparedStmtOfDeleteObsoleteTasks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A task whose endTime cannot be parsed gives NULL here and is never deleted.
        final String _query = "DELETE FROM tasks WHERE datetime(endTime) < datetime('now', 'localtime', 'start of day', 'utc')";
        return _query;
      }
    };
  }

  @Override
  public void deleteObsoleteTasks() {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The statement is returned by release in the finally block, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteObsoleteTasks.acquire();
    // setTransactionSuccessful is reached only if executeUpdateDelete returns. A failure therefore
    // rolls the delete back in endTransaction.
    __db.beginTransaction();
    try {
      // Example at local time UTC+2: the boundary is 22:00 UTC of the previous day. A task ending
      // at 21:59 UTC that day is deleted, and one ending at 22:00 stays.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteObsoleteTasks.release(_stmt);
    }
  }

  // The whole list is inserted in one transaction, so if any row fails, none of the list is kept.
  // An empty list writes nothing and still commits.
  @Override
  public void insertNewTasks(final List<Task> tasks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask.insert(tasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs exactly what insertNewTasks runs. Stored tasks whose ids are not in the list are left in
  // the table.
  @Override
  public void replaceTasks(final List<Task> tasks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask.insert(tasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Task> loadTodayTasks() {
    // Example at local time UTC+2: endTime must be at or after 22:00 UTC yesterday, and startTime
    // before 22:00 UTC today. A task from 21:00 to 23:00 UTC yesterday overlaps that window and is
    // returned. Rows are ordered by the stored startTime text, not by its datetime() value.
    final String _sql = "SELECT * FROM tasks WHERE datetime(startTime) < datetime('now', 'localtime', 'start of day', '+1 day', 'utc') AND datetime(endTime) >= datetime('now', 'localtime', 'start of day', 'utc') ORDER BY startTime";
    // The query binds no arguments, so it is acquired with zero placeholders and released in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by name and throws if the column is missing. A table without any
      // one of these fifteen columns therefore fails before the first row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDeviationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviationStatus");
      final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfInstruction = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction");
      final int _cursorIndexOfProductLine = CursorUtil.getColumnIndexOrThrow(_cursor, "productLine");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfSourceTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceTaskId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
      final int _cursorIndexOfUserGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroups");
      // The list is sized to the row count. No matching rows gives an empty list, never null.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final List<Action> _tmpActions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfActions);
        // A NULL text column reaches the converter as null, and DataConverter decides what that
        // becomes.
        _tmpActions = __dataConverter.toActionList(_tmp);
        _item.setActions(_tmpActions);
        final boolean _tmpAllDay;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllDay);
        // Any non-zero integer is read as true.
        _tmpAllDay = _tmp_1 != 0;
        _item.setAllDay(_tmpAllDay);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        // Only the texts NONE and DEVIATION are accepted, and NULL gives a null status. Any other
        // text throws IllegalArgumentException, which aborts the whole load.
        _item.setDeviationStatus(__DeviationStatus_stringToEnum(_cursor.getString(_cursorIndexOfDeviationStatus)));
        _item.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final String _tmpInstruction;
        _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction);
        _item.setInstruction(_tmpInstruction);
        final boolean _tmpProductLine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProductLine);
        _tmpProductLine = _tmp_2 != 0;
        _item.setProductLine(_tmpProductLine);
        final Reminder _tmpReminder;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfReminder);
        _tmpReminder = __dataConverter.toReminder(_tmp_3);
        _item.setReminder(_tmpReminder);
        final Integer _tmpSourceTaskId;
        // isNull is checked first because getInt cannot express NULL, so a missing source id stays
        // null instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfSourceTaskId)) {
          _tmpSourceTaskId = null;
        } else {
          _tmpSourceTaskId = _cursor.getInt(_cursorIndexOfSourceTaskId);
        }
        _item.setSourceTaskId(_tmpSourceTaskId);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final List<Target> _tmpTargets;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfTargets);
        _tmpTargets = __dataConverter.toTargetList(_tmp_4);
        _item.setTargets(_tmpTargets);
        final List<UserGroup> _tmpUserGroups;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUserGroups);
        _tmpUserGroups = __dataConverter.toUserGroupList(_tmp_5);
        _item.setUserGroups(_tmpUserGroups);
        _result.add(_item);
      }
      // One Task per row, in startTime text order.
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a converter throws partway
      // through a row.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Task>> loadTodayTasksLive() {
    // Same filter as loadTodayTasks. The day bounds are recomputed from 'now' on each run of the
    // query, not when this method is called.
    final String _sql = "SELECT * FROM tasks WHERE datetime(startTime) < datetime('now', 'localtime', 'start of day', '+1 day', 'utc') AND datetime(endTime) >= datetime('now', 'localtime', 'start of day', 'utc') ORDER BY startTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // LiveData watches only the tasks table and runs the Callable outside a transaction. Each
    // write to tasks re-runs the query and publishes a fresh list. A change of day alone does not
    // trigger a re-run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tasks"}, false, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        // Every run of this Callable reuses the same statement, so it is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfDeviationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviationStatus");
          final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfInstruction = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction");
          final int _cursorIndexOfProductLine = CursorUtil.getColumnIndexOrThrow(_cursor, "productLine");
          final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
          final int _cursorIndexOfSourceTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceTaskId");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
          final int _cursorIndexOfUserGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroups");
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Task _item;
            _item = new Task();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final List<Action> _tmpActions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfActions);
            _tmpActions = __dataConverter.toActionList(_tmp);
            _item.setActions(_tmpActions);
            final boolean _tmpAllDay;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_1 != 0;
            _item.setAllDay(_tmpAllDay);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item.setCode(_tmpCode);
            _item.setDeviationStatus(__DeviationStatus_stringToEnum(_cursor.getString(_cursorIndexOfDeviationStatus)));
            _item.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            _item.setEndTime(_tmpEndTime);
            final String _tmpInstruction;
            _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction);
            _item.setInstruction(_tmpInstruction);
            final boolean _tmpProductLine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfProductLine);
            _tmpProductLine = _tmp_2 != 0;
            _item.setProductLine(_tmpProductLine);
            final Reminder _tmpReminder;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfReminder);
            _tmpReminder = __dataConverter.toReminder(_tmp_3);
            _item.setReminder(_tmpReminder);
            final Integer _tmpSourceTaskId;
            if (_cursor.isNull(_cursorIndexOfSourceTaskId)) {
              _tmpSourceTaskId = null;
            } else {
              _tmpSourceTaskId = _cursor.getInt(_cursorIndexOfSourceTaskId);
            }
            _item.setSourceTaskId(_tmpSourceTaskId);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            _item.setStartTime(_tmpStartTime);
            final List<Target> _tmpTargets;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfTargets);
            _tmpTargets = __dataConverter.toTargetList(_tmp_4);
            _item.setTargets(_tmpTargets);
            final List<UserGroup> _tmpUserGroups;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfUserGroups);
            _tmpUserGroups = __dataConverter.toUserGroupList(_tmp_5);
            _item.setUserGroups(_tmpUserGroups);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the statement stays acquired for later runs.
          _cursor.close();
        }
      }

      // The shared statement goes back to Room only when the garbage collector finalizes this
      // Callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up a single task by id on the calling thread.
  @Override
  public Task loadTask(final int taskId) {
    // No row with that id gives null.
    final String _sql = "SELECT * FROM tasks WHERE id = ?";
    // One placeholder, bound to the id as a long at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDeviationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviationStatus");
      final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfInstruction = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction");
      final int _cursorIndexOfProductLine = CursorUtil.getColumnIndexOrThrow(_cursor, "productLine");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfSourceTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceTaskId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
      final int _cursorIndexOfUserGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroups");
      final Task _result;
      // Only the first row is read; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Task();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final List<Action> _tmpActions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfActions);
        _tmpActions = __dataConverter.toActionList(_tmp);
        _result.setActions(_tmpActions);
        final boolean _tmpAllDay;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmp_1 != 0;
        _result.setAllDay(_tmpAllDay);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        _result.setDeviationStatus(__DeviationStatus_stringToEnum(_cursor.getString(_cursorIndexOfDeviationStatus)));
        _result.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _result.setEndTime(_tmpEndTime);
        final String _tmpInstruction;
        _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction);
        _result.setInstruction(_tmpInstruction);
        final boolean _tmpProductLine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProductLine);
        _tmpProductLine = _tmp_2 != 0;
        _result.setProductLine(_tmpProductLine);
        final Reminder _tmpReminder;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfReminder);
        _tmpReminder = __dataConverter.toReminder(_tmp_3);
        _result.setReminder(_tmpReminder);
        final Integer _tmpSourceTaskId;
        if (_cursor.isNull(_cursorIndexOfSourceTaskId)) {
          _tmpSourceTaskId = null;
        } else {
          _tmpSourceTaskId = _cursor.getInt(_cursorIndexOfSourceTaskId);
        }
        _result.setSourceTaskId(_tmpSourceTaskId);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final List<Target> _tmpTargets;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfTargets);
        _tmpTargets = __dataConverter.toTargetList(_tmp_4);
        _result.setTargets(_tmpTargets);
        final List<UserGroup> _tmpUserGroups;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUserGroups);
        _tmpUserGroups = __dataConverter.toUserGroupList(_tmp_5);
        _result.setUserGroups(_tmpUserGroups);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the statement released on both the found and the not-found path.
      _statement.release();
    }
  }

  @Override
  public List<Task> loadTasks() {
    // No filter: every stored task is returned, including ended ones that deleteObsoleteTasks has
    // not yet removed, ordered by the startTime text.
    final String _sql = "SELECT * FROM tasks ORDER BY startTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDeviationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviationStatus");
      final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfInstruction = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction");
      final int _cursorIndexOfProductLine = CursorUtil.getColumnIndexOrThrow(_cursor, "productLine");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfSourceTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceTaskId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
      final int _cursorIndexOfUserGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroups");
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final List<Action> _tmpActions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfActions);
        _tmpActions = __dataConverter.toActionList(_tmp);
        _item.setActions(_tmpActions);
        final boolean _tmpAllDay;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmp_1 != 0;
        _item.setAllDay(_tmpAllDay);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        _item.setDeviationStatus(__DeviationStatus_stringToEnum(_cursor.getString(_cursorIndexOfDeviationStatus)));
        _item.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final String _tmpInstruction;
        _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction);
        _item.setInstruction(_tmpInstruction);
        final boolean _tmpProductLine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProductLine);
        _tmpProductLine = _tmp_2 != 0;
        _item.setProductLine(_tmpProductLine);
        final Reminder _tmpReminder;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfReminder);
        _tmpReminder = __dataConverter.toReminder(_tmp_3);
        _item.setReminder(_tmpReminder);
        final Integer _tmpSourceTaskId;
        if (_cursor.isNull(_cursorIndexOfSourceTaskId)) {
          _tmpSourceTaskId = null;
        } else {
          _tmpSourceTaskId = _cursor.getInt(_cursorIndexOfSourceTaskId);
        }
        _item.setSourceTaskId(_tmpSourceTaskId);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final List<Target> _tmpTargets;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfTargets);
        _tmpTargets = __dataConverter.toTargetList(_tmp_4);
        _item.setTargets(_tmpTargets);
        final List<UserGroup> _tmpUserGroups;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUserGroups);
        _tmpUserGroups = __dataConverter.toUserGroupList(_tmp_5);
        _item.setUserGroups(_tmpUserGroups);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Task>> loadTasksLive() {
    // Unfiltered query observed through LiveData. The statement is held for as long as the
    // Callable lives and is released in finalize.
    final String _sql = "SELECT * FROM tasks ORDER BY startTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs after every write to the tasks table, including those from insertNewTasks,
    // replaceTasks and deleteObsoleteTasks.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tasks"}, false, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfDeviationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviationStatus");
          final int _cursorIndexOfDoneStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStatus");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfInstruction = CursorUtil.getColumnIndexOrThrow(_cursor, "instruction");
          final int _cursorIndexOfProductLine = CursorUtil.getColumnIndexOrThrow(_cursor, "productLine");
          final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
          final int _cursorIndexOfSourceTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceTaskId");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
          final int _cursorIndexOfUserGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroups");
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Task _item;
            _item = new Task();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final List<Action> _tmpActions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfActions);
            _tmpActions = __dataConverter.toActionList(_tmp);
            _item.setActions(_tmpActions);
            final boolean _tmpAllDay;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_1 != 0;
            _item.setAllDay(_tmpAllDay);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item.setCode(_tmpCode);
            _item.setDeviationStatus(__DeviationStatus_stringToEnum(_cursor.getString(_cursorIndexOfDeviationStatus)));
            _item.setDoneStatus(DoneStatusConverter.toDoneStatus(_cursor.getInt(_cursorIndexOfDoneStatus)));
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            _item.setEndTime(_tmpEndTime);
            final String _tmpInstruction;
            _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction);
            _item.setInstruction(_tmpInstruction);
            final boolean _tmpProductLine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfProductLine);
            _tmpProductLine = _tmp_2 != 0;
            _item.setProductLine(_tmpProductLine);
            final Reminder _tmpReminder;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfReminder);
            _tmpReminder = __dataConverter.toReminder(_tmp_3);
            _item.setReminder(_tmpReminder);
            final Integer _tmpSourceTaskId;
            if (_cursor.isNull(_cursorIndexOfSourceTaskId)) {
              _tmpSourceTaskId = null;
            } else {
              _tmpSourceTaskId = _cursor.getInt(_cursorIndexOfSourceTaskId);
            }
            _item.setSourceTaskId(_tmpSourceTaskId);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            _item.setStartTime(_tmpStartTime);
            final List<Target> _tmpTargets;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfTargets);
            _tmpTargets = __dataConverter.toTargetList(_tmp_4);
            _item.setTargets(_tmpTargets);
            final List<UserGroup> _tmpUserGroups;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfUserGroups);
            _tmpUserGroups = __dataConverter.toUserGroupList(_tmp_5);
            _item.setUserGroups(_tmpUserGroups);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this Callable is finalized, as in loadTodayTasksLive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Maps the enum to the name stored in column 6. Only NONE and DEVIATION have a case; any other
  // DeviationStatus constant throws IllegalArgumentException, which fails the whole insert
  // transaction.
  private String __DeviationStatus_enumToString(final DeviationStatus _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case NONE: return "NONE";
      case DEVIATION: return "DEVIATION";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Matching is exact and case-sensitive, so a stored text such as none, or NONE with a trailing
  // space, throws.
  private DeviationStatus __DeviationStatus_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case "NONE": return DeviationStatus.NONE;
      case "DEVIATION": return DeviationStatus.DEVIATION;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
