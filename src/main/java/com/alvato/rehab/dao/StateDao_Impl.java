/*
 * Carries out StateDao on a RoomDatabase. States are inserted in bulk through an
 * EntityInsertionAdapter inside one transaction. Lookups bind a name or an id to a pooled
 * RoomSQLiteQuery, read only the first row, and fall back to null or 0 when nothing matches. Every
 * read closes its cursor and releases its query in a finally block.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alvato.rehab.entity.State;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class StateDao_Impl implements StateDao {
  /**
   * Database that runs every insert and query in this class.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT statement once and binds each State into it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfState;

  public StateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfState = new EntityInsertionAdapter<State>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in id for a State whose id is 0. OR ABORT makes a conflicting
        // row throw.
        return "INSERT OR ABORT INTO `state`(`id`,`name`,`code`,`country_code`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, State value) {
        // Positions 1 to 4 match the column list above. Null text fields bind as SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountryCode());
        }
      }
    };
  }

  @Override
  public void insertAll(State... states) {
    // All states go in one transaction, so if one insert throws, none of the batch is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfState.insert(states);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<State> getAll() {
    final String _sql = "select * from state";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("country_code");
      final List<State> _result = new ArrayList<State>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final State _item;
        _item = new State();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountryCode(_tmpCountryCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * count(*) always yields one row, so the 0 fallback is used only if the cursor has no first row.
   */
  @Override
  public int getCount() {
    final String _sql = "select count(*) from state";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null when no row has this id, and also when the matching row's name is NULL.
   */
  @Override
  public String getState(int id) {
    final String _sql = "select name from state where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches the name exactly with "=". A null name binds NULL, which equals nothing in SQL, so the
   * method returns 0.
   */
  @Override
  public int getStateId(String name) {
    final String _sql = "select id from state where name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // When several states share the name, the first row the cursor returns gives the id.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null when no state has this name or when the matching code is NULL. A null name
   * likewise matches no row.
   */
  @Override
  public String getStateCode(String name) {
    final String _sql = "select code from state where name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
