/*
 * Implements ConstantsDao on a RoomDatabase. The constructor builds an insertion adapter and a
 * reusable DELETE statement, and both writes run inside a transaction on the shared db. Each read
 * takes a pooled query, binds its arguments, walks the cursor, then closes the cursor and releases
 * the query in a finally block. A single-value lookup falls back to null or 0 when no row matches.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alvato.rehab.entity.Constants;

import java.util.ArrayList;
import java.util.List;

public class ConstantsDao_Impl implements ConstantsDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfConstants;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ConstantsDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfConstants = new EntityInsertionAdapter<Constants>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so SQLite picks the key when id is an INTEGER
        // PRIMARY KEY. OR ABORT makes a constraint clash throw: for example, a second row with id
        // 5 fails.
        return "INSERT OR ABORT INTO `constants`(`id`,`eqn_id`,`constant`,`defination`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Constants value) {
        // The bind indexes follow the column order of the INSERT: 1 id, 2 eqn_id, 3 constant, 4
        // defination.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.getEqnId());
        // A null string is bound as SQL NULL, because bindString does not accept null.
        if (value.getConstant() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConstant());
        }
        if (value.getDefination() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDefination());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM constants";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Constants> constants) {
    // The whole list goes in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the entire list, so a clash on the 7th of 10 rows
    // leaves the table unchanged.
    this.db.beginTransaction();
    try {
      __insertionAdapterOfConstants.insert(constants);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally, so the next
    // call can reuse the compiled DELETE.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public String getConstant(int eqnId) {
    final String _sql = "select constant from constants where eqn_id = ?";
    // The pooled query is sized for one argument. The finally block closes the cursor first and
    // then returns the query to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eqnId);
    final Cursor _cursor = db.query(_statement);
    try {
      final String _result;
      // Only the first row is read, and the others are ignored when several rows share the eqn_id.
      // If nothing matches, the result is null.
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

  @Override
  public List<String> getConstants() {
    final String _sql = "select constant from constants";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // The list is presized to the cursor's row count. An empty table gives an empty list, not
      // null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getEquationId(String name) {
    final String _sql = "select eqn_id from constants where constant = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL. Since NULL = NULL is never true, the query matches nothing and
    // the method returns 0.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _result;
      // When several rows hold the same constant, the id comes from whichever row SQLite returns
      // first.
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
}
