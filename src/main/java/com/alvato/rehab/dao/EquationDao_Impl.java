/*
 * Implements EquationDao on a RoomDatabase, following the same pattern as the other DAO
 * implementations. The constructor prepares a seven-column insertion adapter and a reusable DELETE
 * statement. The writes wrap their work in a transaction on the shared db. Each read acquires a
 * pooled query, binds any id or text argument, reads the cursor, and then closes the cursor and
 * releases the query in finally. Lookups by id return null for a missing row, and getId returns 0
 * when no text matches.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alvato.rehab.entity.Equation;

import java.util.ArrayList;
import java.util.List;

public class EquationDao_Impl implements EquationDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfEquation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EquationDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfEquation = new EntityInsertionAdapter<Equation>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL so that SQLite can assign the key. OR ABORT turns
        // a constraint clash into a thrown exception.
        return "INSERT OR ABORT INTO `equation`(`id`,`equation`,`description`,`procedure`,`formula`,`unit`,`field_type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Equation value) {
        // The parameters follow the INSERT column order: 1 id, 2 equation, 3 description, 4
        // procedure, 5 formula, 6 unit, 7 field_type. Changing one side without the other sends
        // values into the wrong columns.
        stmt.bindLong(1, value.id);
        // Each text field binds SQL NULL when it is absent, because bindString does not accept
        // null.
        if (value.getEquation() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEquation());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getProcedure() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProcedure());
        }
        if (value.getFormula() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFormula());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUnit());
        }
        if (value.getField_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getField_type());
        }
      }
    };
    // There is one compiled DELETE per DAO, and each deleteAll call acquires and releases it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM equation";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Equation> equationList) {
    // Inserting in a single transaction makes the list all-or-nothing. An exception skips
    // setTransactionSuccessful, so endTransaction rolls back every row already inserted.
    this.db.beginTransaction();
    try {
      __insertionAdapterOfEquation.insert(equationList);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired outside the try block. The finally block first ends the
    // transaction and then releases the statement, so it can be reused even after a failure.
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
  public List<String> getEquation() {
    final String _sql = "select equation from equation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Presizing to the row count avoids regrowth. An empty table yields an empty list, and a
      // NULL equation cell becomes a null entry.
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
  public int getCount() {
    final String _sql = "select count(*) from equation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _result;
      // count(*) always produces exactly one row, so an empty table returns 0 through that row.
      // The else branch only covers an empty cursor.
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

  @Override
  public String getEquation(int id) {
    // The id is bound as a long. If no row has it, the method returns null.
    final String _sql = "select equation from equation where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
    try {
      final String _result;
      // Only the first row is read, and there is at most one when id is the key.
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
  public int getId(String equation) {
    final String _sql = "select id from equation where equation = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null text binds SQL NULL, which never equals anything in SQL, so the result is 0.
    if (equation == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, equation);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _result;
      // With duplicate equation texts, the id comes from whichever row SQLite returns first.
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

  @Override
  public String getType(int id) {
    // Works like getEquation(int) but reads field_type. The result is null when the id is absent
    // or the stored value is NULL.
    final String _sql = "select field_type from equation where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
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
