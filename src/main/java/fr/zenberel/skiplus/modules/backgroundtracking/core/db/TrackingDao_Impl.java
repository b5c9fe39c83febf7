/*
 * Stores and reads recorded location samples in a Room-managed SQLite table. The constructor
 * builds three reusable statements on the same database: an insert-or-replace adapter, a
 * delete-by-timestamp adapter, and a shared delete-all statement. Each write method wraps its work
 * in a transaction that is committed only if no exception escapes before endTransaction.
 * getTrackings reads every row back into objects and turns SQL NULL into null for the optional
 * measurements.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.zenberel.skiplus.modules.backgroundtracking.core.model.TrackingLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackingDao_Impl implements TrackingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrackingLocation> __insertionAdapterOfTrackingLocation;

  private final EntityDeletionOrUpdateAdapter<TrackingLocation> __deletionAdapterOfTrackingLocation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TrackingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // When an inserted row conflicts with an existing one, the existing row is replaced instead of
    // the insert failing.
    this.__insertionAdapterOfTrackingLocation = new EntityInsertionAdapter<TrackingLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TrackingLocation` (`timestamp`,`latitude`,`longitude`,`horizontalAccuracy`,`speed`,`speedAccuracy`,`altitude`,`verticalAccuracy`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackingLocation value) {
        // Placeholders are 1-based and follow the column order in the INSERT. Timestamp, latitude
        // and longitude are bound without a null check, so they must always have a value.
        stmt.bindLong(1, value.getTimestamp());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        // A missing optional measurement is stored as SQL NULL rather than a number, which lets
        // getTrackings tell an absent value from 0.
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getHorizontalAccuracy());
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getSpeed());
        }
        if (value.getSpeedAccuracy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getSpeedAccuracy());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getAltitude());
        }
        if (value.getVerticalAccuracy() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getVerticalAccuracy());
        }
      }
    };
    this.__deletionAdapterOfTrackingLocation = new EntityDeletionOrUpdateAdapter<TrackingLocation>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by timestamp alone, and every other field of the passed object is
        // ignored. Deleting a location therefore removes whatever row has that timestamp.
        return "DELETE FROM `TrackingLocation` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackingLocation value) {
        stmt.bindLong(1, value.getTimestamp());
      }
    };
    // The statement is compiled once and reused. deleteAll must pair each acquire with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM trackingLocation";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TrackingLocation location) {
    // Room's guard that fails if this blocking call runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackingLocation.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<TrackingLocation> locations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes through one transaction, so either every row is committed or none is.
      // An empty list commits nothing.
      __insertionAdapterOfTrackingLocation.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TrackingLocation location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has the timestamp, nothing is deleted and no error is raised.
      __deletionAdapterOfTrackingLocation.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<TrackingLocation> locations) {
    __db.beginTransaction();
    try {
      // Delegates to the interface's default method and passes this DAO to it. Its per-item
      // deletes join this outer transaction, so all of them commit together or all roll back.
      TrackingDao.DefaultImpls.delete(TrackingDao_Impl.this, locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after endTransaction, so
    // the shared statement goes back even if the delete throws.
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
  public List<TrackingLocation> getTrackings() {
    // SQLite identifiers ignore case, so trackingLocation names the same table as TrackingLocation
    // in the other statements.
    final String _sql = "Select * FROM trackingLocation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfSpeedAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAccuracy");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
      // Sized to the row count. An empty table gives an empty list, not null.
      final List<TrackingLocation> _result = new ArrayList<TrackingLocation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackingLocation _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final Float _tmpHorizontalAccuracy;
        // The NULL check has to come first, because getFloat on a NULL column would give a number,
        // not null, and the sample would seem to have a measured accuracy.
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
        }
        final Float _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        final Float _tmpSpeedAccuracy;
        if (_cursor.isNull(_cursorIndexOfSpeedAccuracy)) {
          _tmpSpeedAccuracy = null;
        } else {
          _tmpSpeedAccuracy = _cursor.getFloat(_cursorIndexOfSpeedAccuracy);
        }
        // Altitude is read as a double while the other optional fields are floats, to match the
        // constructor's parameter types.
        final Double _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        }
        final Float _tmpVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
          _tmpVerticalAccuracy = null;
        } else {
          _tmpVerticalAccuracy = _cursor.getFloat(_cursorIndexOfVerticalAccuracy);
        }
        _item = new TrackingLocation(_tmpTimestamp,_tmpLatitude,_tmpLongitude,_tmpHorizontalAccuracy,_tmpSpeed,_tmpSpeedAccuracy,_tmpAltitude,_tmpVerticalAccuracy);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query object in finally frees both even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps to a built-in SQLite type, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
