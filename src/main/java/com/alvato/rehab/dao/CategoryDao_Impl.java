/*
 * Runs the SQLite work behind CategoryDao on the category table through a RoomDatabase. insertAll
 * and deleteAll run inside a transaction that commits only if the statement work finishes. Each
 * read takes a pooled RoomSQLiteQuery, runs it, and closes the cursor and releases the query in
 * finally. Lookups go both ways between name and category_id, while getCount and the name list
 * read the whole table.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alvato.rehab.entity.Category;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCategory;

  /**
   * Compiled once per DAO and reused; each acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL and leaves the id to the table's key column, while
        // an id of 7 is stored as 7. OR ABORT makes a clash, such as a duplicate id, throw.
        return "INSERT OR ABORT INTO `category`(`id`,`category_id`,`parent_id`,`name`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        // Bind positions follow the column list: 1 id, 2 category_id, 3 parent_id, bound as text,
        // and 4 name.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.getCategoryId());
        if (value.getParentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM category";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Category> categoryList) {
    __db.beginTransaction();
    try {
      // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls back the
      // rows already inserted, so a batch lands whole or not at all.
      __insertionAdapterOfCategory.insert(categoryList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, in finally, so the shared statement goes back even
      // when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int getCount() {
    final String _sql = "select count(*) from category";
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

  @Override
  public int getCategoryId(String name) {
    final String _sql = "select category_id from category where name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name = NULL matches no row in SQL, so the result is 0. An
    // unknown name also gives 0, which cannot be told apart from a stored category_id of 0. If
    // names repeat, the first row returned wins.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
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

  @Override
  public String getCategoryName(int id) {
    // Maps a category_id back to its name; null when no row matches.
    final String _sql = "select name from category where category_id = ?";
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

  @Override
  public List<String> getCategoryName() {
    final String _sql = "select name from category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized to the cursor's row count; an empty table yields an empty list, not null.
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
}
