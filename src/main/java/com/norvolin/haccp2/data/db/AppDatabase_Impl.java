/*
 * Implements AppDatabase on Room's open helper. It creates and drops the four tables, describes
 * them for onValidateSchema, names them to the invalidation tracker, empties them in
 * clearAllTables, and hands out one DAO of each kind. On a new file RoomOpenHelper runs
 * createAllTables and then onCreate. When the schema version changes with no migration path, the
 * destructive fallback of AppDatabase runs dropAllTables and then createAllTables. onOpen runs on
 * every open and gives the database its connection before queries use it. The DAO getters share
 * this object's lock, and each creates its DAO only once.
 */
package com.norvolin.haccp2.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of AppDatabase, schema version 1: the tables measurements, tasks,
 * waiting_targets and users. Each DAO is created on its first request and then reused.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile so that a getter's unlocked read sees either null or a fully built
  // DAO.
  private volatile MeasurementDao _measurementDao;

  private volatile TaskDao _taskDao;

  private volatile WaitingTargetDao _waitingTargetDao;

  private volatile UserDao _userDao;

  // Room calls this once while it initializes the database; the callback below decides what
  // happens when the file is created, migrated or opened.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is schema version 1, matching the version in AppDatabase's @Database; the two
    // equal hash strings passed after the delegate are the identity RoomOpenHelper compares with
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The types and NOT NULL flags here must agree with the columns onValidateSchema expects,
        // or any check of a table built by this statement fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `measurements` (`id` TEXT NOT NULL, `seriesId` TEXT, `value` TEXT, `deviation` INTEGER NOT NULL, `timestamp` TEXT, `inputType` INTEGER NOT NULL, `user` INTEGER NOT NULL, `comment` TEXT, `task` INTEGER NOT NULL, `target` INTEGER NOT NULL, `action` INTEGER NOT NULL, `base64Image` TEXT, `doneStatus` INTEGER NOT NULL, `lowerLimit` REAL, `upperLimit` REAL, `sent` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Of the INTEGER columns in tasks, only sourceTaskId may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER NOT NULL, `name` TEXT, `actions` TEXT, `allDay` INTEGER NOT NULL, `code` TEXT, `deviationStatus` TEXT, `doneStatus` INTEGER NOT NULL, `endTime` TEXT, `instruction` TEXT, `productLine` INTEGER NOT NULL, `reminder` TEXT, `sourceTaskId` INTEGER, `startTime` TEXT, `targets` TEXT, `userGroups` TEXT, PRIMARY KEY(`id`))");
        // Like measurements, waiting_targets is keyed by a TEXT id, while tasks and users are
        // keyed by INTEGER ids.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `waiting_targets` (`action` INTEGER NOT NULL, `created` TEXT, `dueDateTime` TEXT, `id` TEXT NOT NULL, `resolved` INTEGER NOT NULL, `sent` INTEGER NOT NULL, `seriesId` TEXT, `target` INTEGER NOT NULL, `task` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`id`))");
        // users.id lacks NOT NULL. As an INTEGER primary key it aliases SQLite's rowid, so a row
        // inserted with a null id gets an id assigned by SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER, `name` TEXT, `pin` INTEGER NOT NULL, `userGroups` TEXT, PRIMARY KEY(`id`))");
        // room_master_table is written after the entity tables; INSERT OR REPLACE under a fixed
        // key keeps a single identity row, so creating the tables again overwrites that row
        // instead of adding one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '83ecfd940b7f8250fdf6673b32f2a2d3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // None of the four tables has a foreign key, so the tables can be dropped in any order.
        _db.execSQL("DROP TABLE IF EXISTS `measurements`");
        _db.execSQL("DROP TABLE IF EXISTS `tasks`");
        _db.execSQL("DROP TABLE IF EXISTS `waiting_targets`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        // After a destructive drop, each registered callback is told through
        // onDestructiveMigration; mCallbacks is null when no callbacks were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a new file, after createAllTables, so callbacks here see the freshly
        // created, empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker is set up on it before any open
        // callback runs, so callbacks can already use the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears Room's FTS sync triggers before a migration; none of these four plain tables uses
        // FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty because no FTS triggers need to be recreated after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table found on disk must match the entity exactly, column by column.
        final HashMap<String, TableInfo.Column> _columnsMeasurements = new HashMap<String, TableInfo.Column>(16);
        // The Column arguments are name, SQL type, not-null, primary-key position (0 when the
        // column is not in the key), default value and origin. Here id is TEXT, not null, and the
        // first and only key column, as in the CREATE statement.
        _columnsMeasurements.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("seriesId", new TableInfo.Column("seriesId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("deviation", new TableInfo.Column("deviation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("inputType", new TableInfo.Column("inputType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("user", new TableInfo.Column("user", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("task", new TableInfo.Column("task", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("target", new TableInfo.Column("target", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("base64Image", new TableInfo.Column("base64Image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("doneStatus", new TableInfo.Column("doneStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lowerLimit and upperLimit are the only REAL columns, and both are nullable.
        _columnsMeasurements.put("lowerLimit", new TableInfo.Column("lowerLimit", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("upperLimit", new TableInfo.Column("upperLimit", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurements.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, and the comparison covers these sets as well as
        // the columns.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasurements = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeasurements = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeasurements = new TableInfo("measurements", _columnsMeasurements, _foreignKeysMeasurements, _indicesMeasurements);
        // read reports the table as SQLite sees it now. On any difference the failed result
        // carries both descriptions, and Room then throws instead of using the database.
        final TableInfo _existingMeasurements = TableInfo.read(_db, "measurements");
        if (! _infoMeasurements.equals(_existingMeasurements)) {
          return new RoomOpenHelper.ValidationResult(false, "measurements(com.norvolin.haccp2.data.entities.Measurement).\n"
                  + " Expected:\n" + _infoMeasurements + "\n"
                  + " Found:\n" + _existingMeasurements);
        }
        // Capacity 15 is the number of tasks columns, and the same check as for measurements
        // follows.
        final HashMap<String, TableInfo.Column> _columnsTasks = new HashMap<String, TableInfo.Column>(15);
        _columnsTasks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("actions", new TableInfo.Column("actions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("allDay", new TableInfo.Column("allDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("deviationStatus", new TableInfo.Column("deviationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("doneStatus", new TableInfo.Column("doneStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("instruction", new TableInfo.Column("instruction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("productLine", new TableInfo.Column("productLine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("reminder", new TableInfo.Column("reminder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("sourceTaskId", new TableInfo.Column("sourceTaskId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("targets", new TableInfo.Column("targets", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("userGroups", new TableInfo.Column("userGroups", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTasks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTasks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTasks = new TableInfo("tasks", _columnsTasks, _foreignKeysTasks, _indicesTasks);
        final TableInfo _existingTasks = TableInfo.read(_db, "tasks");
        if (! _infoTasks.equals(_existingTasks)) {
          return new RoomOpenHelper.ValidationResult(false, "tasks(com.norvolin.haccp2.data.entities.Task).\n"
                  + " Expected:\n" + _infoTasks + "\n"
                  + " Found:\n" + _existingTasks);
        }
        final HashMap<String, TableInfo.Column> _columnsWaitingTargets = new HashMap<String, TableInfo.Column>(10);
        _columnsWaitingTargets.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaitingTargets.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaitingTargets.put("dueDateTime", new TableInfo.Column("dueDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Although id is put in the middle, it is still key position 1; the map is keyed by name,
        // so the order of the put calls does not affect the comparison.
        _columnsWaitingTargets.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaitingTargets.put("resolved", new TableInfo.Column("resolved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaitingTargets.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaitingTargets.put("seriesId", new TableInfo.Column("seriesId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaitingTargets.put("target", new TableInfo.Column("target", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaitingTargets.put("task", new TableInfo.Column("task", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaitingTargets.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWaitingTargets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWaitingTargets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWaitingTargets = new TableInfo("waiting_targets", _columnsWaitingTargets, _foreignKeysWaitingTargets, _indicesWaitingTargets);
        final TableInfo _existingWaitingTargets = TableInfo.read(_db, "waiting_targets");
        if (! _infoWaitingTargets.equals(_existingWaitingTargets)) {
          return new RoomOpenHelper.ValidationResult(false, "waiting_targets(com.norvolin.haccp2.data.entities.WaitingTarget).\n"
                  + " Expected:\n" + _infoWaitingTargets + "\n"
                  + " Found:\n" + _existingWaitingTargets);
        }
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(4);
        // notNull false with key position 1 matches the CREATE statement, which gives users.id no
        // NOT NULL.
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("pin", new TableInfo.Column("pin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("userGroups", new TableInfo.Column("userGroups", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.norvolin.haccp2.data.entities.HaccpMobileUser).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Reached only when all four tables match; they are checked as measurements, tasks,
        // waiting_targets, users, and the first mismatch returns early.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "83ecfd940b7f8250fdf6673b32f2a2d3", "83ecfd940b7f8250fdf6673b32f2a2d3");
    // The helper takes its file name from the configuration, which AppDatabase sets to
    // DATABASE_NAME, and uses the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration chooses the concrete SQLite helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and change tracking
    // covers exactly the four named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "measurements","tasks","waiting_targets","users");
  }

  @Override
  public void clearAllTables() {
    // Throws IllegalStateException on the main thread, since AppDatabase's builder never allows
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction: if any of them throws, setTransactionSuccessful is
      // skipped and none of the deletes take effect.
      super.beginTransaction();
      // DELETE keeps the tables and room_master_table, unlike dropAllTables, so nothing has to be
      // created or checked again.
      _db.execSQL("DELETE FROM `measurements`");
      _db.execSQL("DELETE FROM `tasks`");
      _db.execSQL("DELETE FROM `waiting_targets`");
      _db.execSQL("DELETE FROM `users`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete; a FULL checkpoint first moves the write-ahead log into
      // the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the file is compacted only when no enclosing
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MeasurementDao measurementDao() {
    // Once the DAO exists, this path skips the lock; the recheck inside synchronized stops two
    // first callers from each creating a DAO.
    if (_measurementDao != null) {
      return _measurementDao;
    } else {
      synchronized(this) {
        if(_measurementDao == null) {
          _measurementDao = new MeasurementDao_Impl(this);
        }
        // Whichever thread created it first, every caller gets this same object.
        return _measurementDao;
      }
    }
  }

  @Override
  public TaskDao taskDao() {
    // Same once-only lazy creation as measurementDao.
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  @Override
  public WaitingTargetDao waitingTargetDao() {
    // Same once-only lazy creation as measurementDao.
    if (_waitingTargetDao != null) {
      return _waitingTargetDao;
    } else {
      synchronized(this) {
        if(_waitingTargetDao == null) {
          _waitingTargetDao = new WaitingTargetDao_Impl(this);
        }
        return _waitingTargetDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Same once-only lazy creation as measurementDao.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
