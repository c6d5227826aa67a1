/*
 * Implements MortgageDao on a RoomDatabase. The constructor builds an insertion adapter and a
 * reusable UPDATE statement. insertAll and updateMortgage each run inside a transaction on the
 * shared db. The reads turn each cursor row into a new Mortgage by finding the id, balance and
 * payment columns by name. getMortgageById returns null when no row has the id, and getAll returns
 * an empty list for an empty table.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alvato.rehab.entity.Mortgage;

import java.util.ArrayList;
import java.util.List;

public class MortgageDao_Impl implements MortgageDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfMortgage;

  /**
   * This is one compiled UPDATE, shared across calls. updateMortgage acquires it per call and
   * releases it in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMortgage;

  public MortgageDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfMortgage = new EntityInsertionAdapter<Mortgage>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL so that SQLite can choose the key. OR ABORT makes
        // a duplicate id throw.
        return "INSERT OR ABORT INTO `mortgage`(`id`,`balance`,`payment`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mortgage value) {
        // balance and payment are primitives bound as doubles, so unlike the text fields they have
        // no null branch.
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.getBalance());
        stmt.bindDouble(3, value.getPayment());
      }
    };
    this.__preparedStmtOfUpdateMortgage = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "update mortgage set balance = ?, payment = ? where id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(Mortgage... mortgages) {
    // The varargs array is inserted in one transaction. If any row fails, setTransactionSuccessful
    // is skipped and all of them roll back, and an empty call commits nothing.
    this.db.beginTransaction();
    try {
      __insertionAdapterOfMortgage.insert(mortgages);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void updateMortgage(String balance, String payment, int id) {
    // The binding happens inside the try block, so a failure while binding or executing still ends
    // the transaction without success and releases the statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMortgage.acquire();
    this.db.beginTransaction();
    try {
      // Indexes 1, 2 and 3 match the placeholders for balance, payment and id in the UPDATE text.
      int _argIndex = 1;
      // A null balance or payment binds SQL NULL.
      if (balance == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, balance);
      }
      _argIndex = 2;
      if (payment == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, payment);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id);
      // This updates whichever row has that id. An id that matches nothing changes no rows and
      // raises no error, and the affected-row count is discarded.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      __preparedStmtOfUpdateMortgage.release(_stmt);
    }
  }

  @Override
  public List<Mortgage> getAll() {
    final String _sql = "select * from mortgage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are resolved by name once, before the loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
      final int _cursorIndexOfPayment = _cursor.getColumnIndexOrThrow("payment");
      // The list is presized to the row count, so an empty table yields an empty list.
      final List<Mortgage> _result = new ArrayList<Mortgage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Mortgage _item;
        _item = new Mortgage();
        // id is written straight to the field, while balance and payment go through their setters.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        _item.setBalance(_tmpBalance);
        final double _tmpPayment;
        _tmpPayment = _cursor.getDouble(_cursorIndexOfPayment);
        _item.setPayment(_tmpPayment);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Mortgage getMortgageById(int id) {
    final String _sql = "select * from mortgage where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
    try {
      // The same name lookups as in getAll, done even when no row will match.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
      final int _cursorIndexOfPayment = _cursor.getColumnIndexOrThrow("payment");
      final Mortgage _result;
      // Only the first row is mapped. If no row has the id, the result is null and callers must
      // check before using it.
      if(_cursor.moveToFirst()) {
        _result = new Mortgage();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        _result.setBalance(_tmpBalance);
        final double _tmpPayment;
        _tmpPayment = _cursor.getDouble(_cursorIndexOfPayment);
        _result.setPayment(_tmpPayment);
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
