/*
 * Room database implementation for two tables, ski and run_metadata. createOpenHelper builds a
 * RoomOpenHelper at schema version 1 whose delegate creates, drops and validates these tables and
 * forwards open, create and destructive-migration events to registered callbacks. The helper
 * itself comes from the configuration's factory. The invalidation tracker watches the same two
 * tables, clearAllTables empties both in one transaction, and each DAO accessor creates its DAO
 * once and then reuses it. The CREATE statements and the expected columns in onValidateSchema
 * describe the same schema and must change together.
 */
package fr.zenberel.skiplus.modules.rossignol.core.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import fr.zenberel.skiplus.modules.rossignol.core.data.dao.RunMetadataDao;
import fr.zenberel.skiplus.modules.rossignol.core.data.dao.RunMetadataDao_Impl;
import fr.zenberel.skiplus.modules.rossignol.core.data.dao.SkiDao;
import fr.zenberel.skiplus.modules.rossignol.core.data.dao.SkiDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SkimeterDatabase_Impl extends SkimeterDatabase {
  /**
   * Cached DAO. It is volatile so the unsynchronized first read in runMetaDataDao sees a fully
   * built instance.
   */
  private volatile RunMetadataDao _runMetadataDao;

  private volatile SkiDao _skiDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. The first string passed to RoomOpenHelper after the
    // delegate equals the value written to room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a TEXT primary key, and size is a non-null INTEGER. The other four columns accept
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ski` (`id` TEXT NOT NULL, `model` TEXT, `size` INTEGER NOT NULL, `name` TEXT, `hardwareVersion` TEXT, `softwareVersion` TEXT, PRIMARY KEY(`id`))");
        // timestamp is the primary key, so two runs with the same timestamp cannot both be stored.
        // Only distance is also NOT NULL; all the metrics after it may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `run_metadata` (`timestamp` INTEGER NOT NULL, `distance` REAL NOT NULL, `skierClass` INTEGER, `score` REAL, `numberOfTurns` INTEGER, `turnPeriod` REAL, `power` REAL, `speedMedian` REAL, `gyrYStd` REAL, `gyrYTurnPeak` REAL, `gyrZAbsMedian` REAL, `gyrZSkew` REAL, `gyrZStd` REAL, `gyrZq70` REAL, `gyrZq85` REAL, PRIMARY KEY(`timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row at that fixed id, overwriting it instead of
        // failing on a second run.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c63055dd8651d14b778f663daa843589')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped before callbacks hear of the destructive migration, so the
        // callbacks see the database without them.
        _db.execSQL("DROP TABLE IF EXISTS `ski`");
        _db.execSQL("DROP TABLE IF EXISTS `run_metadata`");
        // mCallbacks is null when none were registered. The size is read once before the loop.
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
        // The database is stored before the invalidation tracker is set up and before callbacks
        // run, so both can use it.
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
        // Removes full-text-search sync triggers before a migration. Neither table here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 6 matches the column count. Each Column gives name, type, not-null flag,
        // primary-key position (1 for the key, 0 otherwise), default value (none) and origin, and
        // these must mirror the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsSki = new HashMap<String, TableInfo.Column>(6);
        _columnsSki.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSki.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSki.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSki.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSki.put("hardwareVersion", new TableInfo.Column("hardwareVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSki.put("softwareVersion", new TableInfo.Column("softwareVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSki = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSki = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSki = new TableInfo("ski", _columnsSki, _foreignKeysSki, _indicesSki);
        // Reads the schema actually on disk. On any difference the result is invalid, and its
        // message shows both the expected and the found table.
        final TableInfo _existingSki = TableInfo.read(_db, "ski");
        if (! _infoSki.equals(_existingSki)) {
          return new RoomOpenHelper.ValidationResult(false, "ski(fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski).\n"
                  + " Expected:\n" + _infoSki + "\n"
                  + " Found:\n" + _existingSki);
        }
        // 15 entries, matching the columns of the run_metadata CREATE statement, with timestamp at
        // primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsRunMetadata = new HashMap<String, TableInfo.Column>(15);
        _columnsRunMetadata.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("skierClass", new TableInfo.Column("skierClass", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("score", new TableInfo.Column("score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("numberOfTurns", new TableInfo.Column("numberOfTurns", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("turnPeriod", new TableInfo.Column("turnPeriod", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("power", new TableInfo.Column("power", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("speedMedian", new TableInfo.Column("speedMedian", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("gyrYStd", new TableInfo.Column("gyrYStd", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("gyrYTurnPeak", new TableInfo.Column("gyrYTurnPeak", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("gyrZAbsMedian", new TableInfo.Column("gyrZAbsMedian", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("gyrZSkew", new TableInfo.Column("gyrZSkew", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("gyrZStd", new TableInfo.Column("gyrZStd", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("gyrZq70", new TableInfo.Column("gyrZq70", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunMetadata.put("gyrZq85", new TableInfo.Column("gyrZq85", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRunMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRunMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRunMetadata = new TableInfo("run_metadata", _columnsRunMetadata, _foreignKeysRunMetadata, _indicesRunMetadata);
        final TableInfo _existingRunMetadata = TableInfo.read(_db, "run_metadata");
        // Checked only after ski passed, so a failure reports the first mismatching table only.
        if (! _infoRunMetadata.equals(_existingRunMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "run_metadata(fr.zenberel.skiplus.modules.rossignol.core.data.model.RunMetadata).\n"
                  + " Expected:\n" + _infoRunMetadata + "\n"
                  + " Found:\n" + _existingRunMetadata);
        }
        // Valid only when both tables matched exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c63055dd8651d14b778f663daa843589", "c20b27c055a634da4d9b1beb392bb84d");
    // The helper is configured with the database name and the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory decides which SQLite helper backs this database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker observes only the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ski","run_metadata");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If either throws, setTransactionSuccessful is skipped
      // and endTransaction rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ski`");
      _db.execSQL("DELETE FROM `run_metadata`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even after a failed delete. The WAL checkpoint is forced first, and
      // VACUUM only runs when no transaction is still open, since SQLite rejects VACUUM inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports as required.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RunMetadataDao.class, RunMetadataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SkiDao.class, SkiDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: no auto-migration specs are declared.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations, consistent with the single schema version 1.
    return Arrays.asList();
  }

  @Override
  public RunMetadataDao runMetaDataDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists. The second check
    // inside the lock makes two threads arriving together share one instance.
    if (_runMetadataDao != null) {
      return _runMetadataDao;
    } else {
      synchronized(this) {
        if(_runMetadataDao == null) {
          _runMetadataDao = new RunMetadataDao_Impl(this);
        }
        return _runMetadataDao;
      }
    }
  }

  @Override
  public SkiDao skiDao() {
    // Same lazy, single-instance creation as runMetaDataDao, here for the ski DAO.
    if (_skiDao != null) {
      return _skiDao;
    } else {
      synchronized(this) {
        if(_skiDao == null) {
          _skiDao = new SkiDao_Impl(this);
        }
        return _skiDao;
      }
    }
  }
}
