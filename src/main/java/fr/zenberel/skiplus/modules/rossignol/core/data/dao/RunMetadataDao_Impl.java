/*
 * Stores, deletes and reads run records in the run_metadata table through Room. Each write opens
 * its own transaction and passes the entity to an adapter built once in the constructor. That
 * adapter's SQL and binding decide which columns are written or matched. Both read methods run a
 * query, look up column positions once, then walk the cursor and turn each row into a RunMetadata.
 * The analysis part of a run is rebuilt only when at least one analysis column is non-null.
 * Queries use pooled statements, so each read closes its cursor and then releases its statement,
 * even when mapping a row throws.
 */
package fr.zenberel.skiplus.modules.rossignol.core.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.zenberel.skiplus.modules.rossignol.core.data.model.RunMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RunMetadataDao_Impl implements RunMetadataDao {
  /**
   * Every adapter and query in this class runs against this database, and the write methods open
   * their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity across fifteen columns. A row that conflicts on a uniqueness constraint
   * is replaced instead of making the insert fail.
   */
  private final EntityInsertionAdapter<RunMetadata> __insertionAdapterOfRunMetadata;

  /**
   * Deletes by timestamp alone; every other field of the entity passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<RunMetadata> __deletionAdapterOfRunMetadata;

  public RunMetadataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRunMetadata = new EntityInsertionAdapter<RunMetadata>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indexes below: 1 is timestamp, 2 is distance,
        // and 3 to 15 are the analysis columns in the listed order. Adding a column means changing
        // the column list, the number of question marks, the binds and both readers together.
        return "INSERT OR REPLACE INTO `run_metadata` (`timestamp`,`distance`,`skierClass`,`score`,`numberOfTurns`,`turnPeriod`,`power`,`speedMedian`,`gyrYStd`,`gyrYTurnPeak`,`gyrZAbsMedian`,`gyrZSkew`,`gyrZStd`,`gyrZq70`,`gyrZq85`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RunMetadata value) {
        stmt.bindLong(1, value.getTimestamp());
        stmt.bindDouble(2, value.getDistance());
        // The nullable analysis result is flattened into columns 3 to 15. When it is null, all
        // thirteen are bound as NULL, which is exactly the case the readers turn back into a null
        // result.
        final RunMetadata.AnalyseResult _tmpAnalyseResult = value.getAnalyseResult();
        if (_tmpAnalyseResult != null) {
          stmt.bindLong(3, _tmpAnalyseResult.getSkierClass());
          stmt.bindDouble(4, _tmpAnalyseResult.getScore());
          stmt.bindLong(5, _tmpAnalyseResult.getNumberOfTurns());
          stmt.bindDouble(6, _tmpAnalyseResult.getTurnPeriod());
          stmt.bindDouble(7, _tmpAnalyseResult.getPower());
          stmt.bindDouble(8, _tmpAnalyseResult.getSpeedMedian());
          stmt.bindDouble(9, _tmpAnalyseResult.getGyrYStd());
          stmt.bindDouble(10, _tmpAnalyseResult.getGyrYTurnPeak());
          stmt.bindDouble(11, _tmpAnalyseResult.getGyrZAbsMedian());
          stmt.bindDouble(12, _tmpAnalyseResult.getGyrZSkew());
          stmt.bindDouble(13, _tmpAnalyseResult.getGyrZStd());
          stmt.bindDouble(14, _tmpAnalyseResult.getGyrZq70());
          stmt.bindDouble(15, _tmpAnalyseResult.getGyrZq85());
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
      }
    };
    this.__deletionAdapterOfRunMetadata = new EntityDeletionOrUpdateAdapter<RunMetadata>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `run_metadata` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RunMetadata value) {
        // Only the timestamp is bound, so an entity that carries just the matching timestamp is
        // enough to delete the stored row.
        stmt.bindLong(1, value.getTimestamp());
      }
    };
  }

  @Override
  public void insert(final RunMetadata runMetadata) {
    // This is Room's guard against making this blocking call from a thread that holds a
    // coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRunMetadata.insert(runMetadata);
      // Marking success before endTransaction commits the insert. If the insert throws, this line
      // is skipped and endTransaction in the finally block rolls back, so a failed write leaves
      // the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RunMetadata runMetadata) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE for this entity's timestamp. If no row has that timestamp, nothing changes
      // and no error is raised.
      __deletionAdapterOfRunMetadata.handle(runMetadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RunMetadata> getAll() {
    // Reads every row with no ORDER BY, so the list comes back in whatever order SQLite returns.
    final String _sql = "select * from run_metadata";
    // Takes a pooled statement with zero argument slots. It must be released in the finally block
    // once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // here, so a row is never read from the wrong position.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSkierClass = CursorUtil.getColumnIndexOrThrow(_cursor, "skierClass");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfNumberOfTurns = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfTurns");
      final int _cursorIndexOfTurnPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "turnPeriod");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfSpeedMedian = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMedian");
      final int _cursorIndexOfGyrYStd = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrYStd");
      final int _cursorIndexOfGyrYTurnPeak = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrYTurnPeak");
      final int _cursorIndexOfGyrZAbsMedian = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrZAbsMedian");
      final int _cursorIndexOfGyrZSkew = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrZSkew");
      final int _cursorIndexOfGyrZStd = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrZStd");
      final int _cursorIndexOfGyrZq70 = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrZq70");
      final int _cursorIndexOfGyrZq85 = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrZq85");
      // The list is sized to the row count. An empty table gives an empty list, never null.
      final List<RunMetadata> _result = new ArrayList<RunMetadata>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RunMetadata _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final float _tmpDistance;
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        final RunMetadata.AnalyseResult _tmpAnalyseResult;
        // The analysis result counts as absent only when all thirteen analysis columns are NULL.
        // If only some are NULL, an AnalyseResult is still built and those fields take whatever
        // getInt or getFloat return for a NULL column.
        if (! (_cursor.isNull(_cursorIndexOfSkierClass) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfNumberOfTurns) && _cursor.isNull(_cursorIndexOfTurnPeriod) && _cursor.isNull(_cursorIndexOfPower) && _cursor.isNull(_cursorIndexOfSpeedMedian) && _cursor.isNull(_cursorIndexOfGyrYStd) && _cursor.isNull(_cursorIndexOfGyrYTurnPeak) && _cursor.isNull(_cursorIndexOfGyrZAbsMedian) && _cursor.isNull(_cursorIndexOfGyrZSkew) && _cursor.isNull(_cursorIndexOfGyrZStd) && _cursor.isNull(_cursorIndexOfGyrZq70) && _cursor.isNull(_cursorIndexOfGyrZq85))) {
          final int _tmpSkierClass;
          _tmpSkierClass = _cursor.getInt(_cursorIndexOfSkierClass);
          final float _tmpScore;
          _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
          final int _tmpNumberOfTurns;
          _tmpNumberOfTurns = _cursor.getInt(_cursorIndexOfNumberOfTurns);
          final float _tmpTurnPeriod;
          _tmpTurnPeriod = _cursor.getFloat(_cursorIndexOfTurnPeriod);
          final float _tmpPower;
          _tmpPower = _cursor.getFloat(_cursorIndexOfPower);
          final float _tmpSpeedMedian;
          _tmpSpeedMedian = _cursor.getFloat(_cursorIndexOfSpeedMedian);
          final float _tmpGyrYStd;
          _tmpGyrYStd = _cursor.getFloat(_cursorIndexOfGyrYStd);
          final float _tmpGyrYTurnPeak;
          _tmpGyrYTurnPeak = _cursor.getFloat(_cursorIndexOfGyrYTurnPeak);
          final float _tmpGyrZAbsMedian;
          _tmpGyrZAbsMedian = _cursor.getFloat(_cursorIndexOfGyrZAbsMedian);
          final float _tmpGyrZSkew;
          _tmpGyrZSkew = _cursor.getFloat(_cursorIndexOfGyrZSkew);
          final float _tmpGyrZStd;
          _tmpGyrZStd = _cursor.getFloat(_cursorIndexOfGyrZStd);
          final float _tmpGyrZq70;
          _tmpGyrZq70 = _cursor.getFloat(_cursorIndexOfGyrZq70);
          final float _tmpGyrZq85;
          _tmpGyrZq85 = _cursor.getFloat(_cursorIndexOfGyrZq85);
          _tmpAnalyseResult = new RunMetadata.AnalyseResult(_tmpSkierClass,_tmpScore,_tmpNumberOfTurns,_tmpTurnPeriod,_tmpPower,_tmpSpeedMedian,_tmpGyrYStd,_tmpGyrYTurnPeak,_tmpGyrZAbsMedian,_tmpGyrZSkew,_tmpGyrZStd,_tmpGyrZq70,_tmpGyrZq85);
        } else {
          _tmpAnalyseResult = null;
        }
        // The timestamp and distance are always read, whether or not the analysis part is present.
        _item = new RunMetadata(_tmpTimestamp,_tmpDistance,_tmpAnalyseResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before its statement goes back to the pool, and both steps run even
      // if building a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RunMetadata> getBetween(final long start, final long end) {
    // BETWEEN includes both ends. With start 1000 and end 2000, rows stamped 1000, 1500 and 2000
    // are returned but 2001 is not. If start is greater than end, no row matches and the list is
    // empty.
    final String _sql = "SELECT * FROM run_metadata WHERE timestamp BETWEEN ? AND ?";
    // Two argument slots are filled at indexes 1 and 2, in the same order as the placeholders:
    // start first, then end.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup and row mapping repeat getAll exactly, so any change to the column list must
      // be made in both methods.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSkierClass = CursorUtil.getColumnIndexOrThrow(_cursor, "skierClass");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfNumberOfTurns = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfTurns");
      final int _cursorIndexOfTurnPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "turnPeriod");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfSpeedMedian = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMedian");
      final int _cursorIndexOfGyrYStd = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrYStd");
      final int _cursorIndexOfGyrYTurnPeak = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrYTurnPeak");
      final int _cursorIndexOfGyrZAbsMedian = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrZAbsMedian");
      final int _cursorIndexOfGyrZSkew = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrZSkew");
      final int _cursorIndexOfGyrZStd = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrZStd");
      final int _cursorIndexOfGyrZq70 = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrZq70");
      final int _cursorIndexOfGyrZq85 = CursorUtil.getColumnIndexOrThrow(_cursor, "gyrZq85");
      final List<RunMetadata> _result = new ArrayList<RunMetadata>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RunMetadata _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final float _tmpDistance;
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        final RunMetadata.AnalyseResult _tmpAnalyseResult;
        // The same rule applies as in getAll: a null analysis result only when every analysis
        // column is NULL.
        if (! (_cursor.isNull(_cursorIndexOfSkierClass) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfNumberOfTurns) && _cursor.isNull(_cursorIndexOfTurnPeriod) && _cursor.isNull(_cursorIndexOfPower) && _cursor.isNull(_cursorIndexOfSpeedMedian) && _cursor.isNull(_cursorIndexOfGyrYStd) && _cursor.isNull(_cursorIndexOfGyrYTurnPeak) && _cursor.isNull(_cursorIndexOfGyrZAbsMedian) && _cursor.isNull(_cursorIndexOfGyrZSkew) && _cursor.isNull(_cursorIndexOfGyrZStd) && _cursor.isNull(_cursorIndexOfGyrZq70) && _cursor.isNull(_cursorIndexOfGyrZq85))) {
          final int _tmpSkierClass;
          _tmpSkierClass = _cursor.getInt(_cursorIndexOfSkierClass);
          final float _tmpScore;
          _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
          final int _tmpNumberOfTurns;
          _tmpNumberOfTurns = _cursor.getInt(_cursorIndexOfNumberOfTurns);
          final float _tmpTurnPeriod;
          _tmpTurnPeriod = _cursor.getFloat(_cursorIndexOfTurnPeriod);
          final float _tmpPower;
          _tmpPower = _cursor.getFloat(_cursorIndexOfPower);
          final float _tmpSpeedMedian;
          _tmpSpeedMedian = _cursor.getFloat(_cursorIndexOfSpeedMedian);
          final float _tmpGyrYStd;
          _tmpGyrYStd = _cursor.getFloat(_cursorIndexOfGyrYStd);
          final float _tmpGyrYTurnPeak;
          _tmpGyrYTurnPeak = _cursor.getFloat(_cursorIndexOfGyrYTurnPeak);
          final float _tmpGyrZAbsMedian;
          _tmpGyrZAbsMedian = _cursor.getFloat(_cursorIndexOfGyrZAbsMedian);
          final float _tmpGyrZSkew;
          _tmpGyrZSkew = _cursor.getFloat(_cursorIndexOfGyrZSkew);
          final float _tmpGyrZStd;
          _tmpGyrZStd = _cursor.getFloat(_cursorIndexOfGyrZStd);
          final float _tmpGyrZq70;
          _tmpGyrZq70 = _cursor.getFloat(_cursorIndexOfGyrZq70);
          final float _tmpGyrZq85;
          _tmpGyrZq85 = _cursor.getFloat(_cursorIndexOfGyrZq85);
          _tmpAnalyseResult = new RunMetadata.AnalyseResult(_tmpSkierClass,_tmpScore,_tmpNumberOfTurns,_tmpTurnPeriod,_tmpPower,_tmpSpeedMedian,_tmpGyrYStd,_tmpGyrYTurnPeak,_tmpGyrZAbsMedian,_tmpGyrZSkew,_tmpGyrZStd,_tmpGyrZq70,_tmpGyrZq85);
        } else {
          _tmpAnalyseResult = null;
        }
        _item = new RunMetadata(_tmpTimestamp,_tmpDistance,_tmpAnalyseResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // As in getAll, the statement is returned to the pool only after its cursor has been closed.
      _statement.release();
    }
  }

  /**
   * The list is empty because every column here is read and written with plain numeric getters and
   * binders, so no type converter is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
