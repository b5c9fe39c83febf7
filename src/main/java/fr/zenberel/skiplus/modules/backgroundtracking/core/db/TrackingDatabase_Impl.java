/*
 * Implements the Room database for one table, TrackingLocation, which backs TrackingDao.
 * createOpenHelper wraps a RoomOpenHelper delegate in the configured SQLite helper factory; the
 * delegate creates and drops the table, passes lifecycle events to the registered callbacks, and
 * checks the live table against the expected columns. The invalidation tracker watches the same
 * table. clearAllTables deletes every row in a transaction, then checkpoints and compacts the
 * file. trackingDao hands out one lazily built DAO that all callers share.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TrackingDatabase_Impl extends TrackingDatabase {
  /**
   * volatile makes the DAO built inside the lock in trackingDao fully visible to threads that read
   * it on the unlocked fast path.
   */
  private volatile TrackingDao _trackingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The table is the one TrackingDao_Impl reads and writes: TrackingLocation,
    // keyed by timestamp.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // timestamp is the only primary key, so two locations with the same timestamp cannot both
        // be stored. Latitude and longitude are required; the five accuracy, speed and altitude
        // columns may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrackingLocation` (`timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `horizontalAccuracy` REAL, `speed` REAL, `speedAccuracy` REAL, `altitude` REAL, `verticalAccuracy` REAL, PRIMARY KEY(`timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this id, so running it again does not add rows.
        // The string must equal the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1f0e3c6a8d4e2f9b7c1d0a3e6f8b24')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TrackingLocation`");
        // mCallbacks is null when no callback was registered, so each loop here and below is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before any callback
        // runs, so both see the open database.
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
        // Removes any FTS sync triggers before a migration changes the schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTrackingLocation = new HashMap<String, TableInfo.Column>(8);
        // Arguments are name, SQL type, NOT NULL flag, position in the primary key (1 means first
        // key column, 0 means not in the key) and default value, matching the CREATE TABLE above.
        _columnsTrackingLocation.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackingLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackingLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackingLocation.put("horizontalAccuracy", new TableInfo.Column("horizontalAccuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackingLocation.put("speed", new TableInfo.Column("speed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackingLocation.put("speedAccuracy", new TableInfo.Column("speedAccuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackingLocation.put("altitude", new TableInfo.Column("altitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackingLocation.put("verticalAccuracy", new TableInfo.Column("verticalAccuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackingLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackingLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackingLocation = new TableInfo("TrackingLocation", _columnsTrackingLocation, _foreignKeysTrackingLocation, _indicesTrackingLocation);
        // Reads the columns, keys and indices that the table on disk actually has.
        final TableInfo _existingTrackingLocation = TableInfo.read(_db, "TrackingLocation");
        // Any difference, such as a column that is now nullable, gives a failed result that prints
        // both descriptions, and the open then fails.
        if (! _infoTrackingLocation.equals(_existingTrackingLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "TrackingLocation(fr.zenberel.skiplus.modules.backgroundtracking.core.model.TrackingLocation).\n"
                  + " Expected:\n" + _infoTrackingLocation + "\n"
                  + " Found:\n" + _existingTrackingLocation);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1f0e3c6a8d4e2f9b7c1d0a3e6f8b24", "9e2d7c4b1a0f3e6d8c5b2a1f0e9d8c7b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are declared; only writes to TrackingLocation notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TrackingLocation");
  }

  @Override
  public void clearAllTables() {
    // Deleting and VACUUM are blocking disk work, so they are refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TrackingLocation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so that the deletion is flushed from the write-ahead log into
      // the main file. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, and the caller may still have an outer one
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes its implementation needs, so they can be checked
    // against the converters that were supplied.
    _typeConvertersMap.put(TrackingDao.class, TrackingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Version 1 has no automatic migrations, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public TrackingDao trackingDao() {
    // Fast path without locking once the DAO exists.
    if (_trackingDao != null) {
      return _trackingDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null still create only one
        // TrackingDao_Impl.
        if(_trackingDao == null) {
          _trackingDao = new TrackingDao_Impl(this);
        }
        return _trackingDao;
      }
    }
  }
}
