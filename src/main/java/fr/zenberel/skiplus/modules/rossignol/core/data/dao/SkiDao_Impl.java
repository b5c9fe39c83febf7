/*
 * Stores, deletes and looks up ski records in the ski table through Room. Inserts and deletes each
 * run in their own transaction through adapters built in the constructor. The insert writes all
 * six columns and replaces a conflicting row, while the delete matches on id alone. Reads turn
 * each row back into a Ski, keep NULL text columns as null strings, and release their pooled
 * statement after closing the cursor.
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

import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SkiDao_Impl implements SkiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Ski> __insertionAdapterOfSki;

  private final EntityDeletionOrUpdateAdapter<Ski> __deletionAdapterOfSki;

  public SkiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSki = new EntityInsertionAdapter<Ski>(__db) {
      @Override
      public String createQuery() {
        // The placeholders map in order to binds 1 to 6: id, model, size, name, hardwareVersion
        // and softwareVersion. The column list, placeholder count and binds must change together.
        return "INSERT OR REPLACE INTO `ski` (`id`,`model`,`size`,`name`,`hardwareVersion`,`softwareVersion`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ski value) {
        // Each text field is checked and bound as NULL when missing, because bindString does not
        // accept a null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getModel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getModel());
        }
        // Size is a primitive, so it is always bound as a number and never as NULL.
        stmt.bindLong(3, value.getSize());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getHardwareVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHardwareVersion());
        }
        if (value.getSoftwareVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSoftwareVersion());
        }
      }
    };
    this.__deletionAdapterOfSki = new EntityDeletionOrUpdateAdapter<Ski>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to delete; the other fields of the entity play no part.
        return "DELETE FROM `ski` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ski value) {
        // A null id binds NULL, and the comparison id = NULL is never true in SQL, so deleting a
        // ski that has no id removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final Ski ski) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSki.insert(ski);
      // Committed only if the insert returns normally. Otherwise endTransaction in the finally
      // block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Ski ski) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting a ski whose id is not stored changes nothing and raises no error.
      __deletionAdapterOfSki.handle(ski);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Ski> getAll() {
    // There is no ORDER BY, so the order of the list is not defined.
    final String _sql = "select * from ski";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, and a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "softwareVersion");
      final List<Ski> _result = new ArrayList<Ski>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Ski _item;
        final String _tmpId;
        // Text columns are checked with isNull first, so a NULL value comes back explicitly as a
        // null string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        final int _tmpSize;
        // Size is read with getInt and no NULL check, matching the way the insert always binds it
        // as a number.
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpHardwareVersion;
        if (_cursor.isNull(_cursorIndexOfHardwareVersion)) {
          _tmpHardwareVersion = null;
        } else {
          _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
        }
        final String _tmpSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfSoftwareVersion)) {
          _tmpSoftwareVersion = null;
        } else {
          _tmpSoftwareVersion = _cursor.getString(_cursorIndexOfSoftwareVersion);
        }
        _item = new Ski(_tmpId,_tmpModel,_tmpSize,_tmpName,_tmpHardwareVersion,_tmpSoftwareVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Ski get(final String id) {
    final String _sql = "select * from ski where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which no row can equal, so get(null) always returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "softwareVersion");
      final Ski _result;
      // Only the first matching row is read. When nothing matches, the method returns null instead
      // of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpHardwareVersion;
        if (_cursor.isNull(_cursorIndexOfHardwareVersion)) {
          _tmpHardwareVersion = null;
        } else {
          _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
        }
        final String _tmpSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfSoftwareVersion)) {
          _tmpSoftwareVersion = null;
        } else {
          _tmpSoftwareVersion = _cursor.getString(_cursorIndexOfSoftwareVersion);
        }
        _result = new Ski(_tmpId,_tmpModel,_tmpSize,_tmpName,_tmpHardwareVersion,_tmpSoftwareVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and then the pooled statement is released, whether or not a row was
      // found.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every column maps to a string or an int, so this DAO needs no type converter and the list is
   * empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
