/*
 * Runs the SQLite work behind ParameterDao on the parameter table, whose 25 columns map one to one
 * onto Parameter. insertAll and deleteAll change the table inside a transaction that commits only
 * if the statement work finishes. getAll rebuilds every row as a Parameter. getCount, getEquation,
 * getType and getUnit read single values, and the last three are keyed by param_id rather than by
 * the id column. Each read closes its cursor and releases its pooled query in a finally block.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alvato.rehab.entity.Parameter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ParameterDao_Impl implements ParameterDao {
  /**
   * The database every statement here runs on; transactions and queries both go through it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert; it binds and runs once per Parameter passed in.
   */
  private final EntityInsertionAdapter __insertionAdapterOfParameter;

  /**
   * Shared compiled DELETE; deleteAll borrows it and hands it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ParameterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfParameter = new EntityInsertionAdapter<Parameter>(__db) {
      @Override
      public String createQuery() {
        // 25 columns and 25 placeholders, in the same order bind uses. nullif(?, 0) sends an id of
        // 0 as NULL so the table's key column decides it, while an id of 12 is stored as 12. OR
        // ABORT makes a constraint clash throw instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `parameter`(`id`,`uav`,`sav`,`nav`,`type`,`key`,`name`,`unit`,`field_type`,`text`,`offer_text`,`order_by`,`status`,`deleted_by`,`created_by`,`modified_by`,`created_at`,`modified_at`,`param_id`,`user_id`,`group_id`,`category_id`,`equation_id`,`is_offer_displayed`,`is_contractor_displayed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Parameter value) {
        // Positions 2 to 11 are text and get bindNull when the getter returns null. Positions 12
        // to 25 are bound with bindLong and no null check. Adding a column means changing the
        // query, this method and getAll together.
        stmt.bindLong(1, value.id);
        if (value.getUav() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUav());
        }
        if (value.getSav() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSav());
        }
        if (value.getNav() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNav());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKey());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUnit());
        }
        // field_type goes to position 9 and type to position 5; getType below reads field_type,
        // not type.
        if (value.getField_type() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getField_type());
        }
        if (value.getText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getText());
        }
        if (value.getOffer_text() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOffer_text());
        }
        stmt.bindLong(12, value.getOrder_by());
        stmt.bindLong(13, value.getStatus());
        stmt.bindLong(14, value.getDeleted_by());
        stmt.bindLong(15, value.getCreated_by());
        stmt.bindLong(16, value.getModified_by());
        stmt.bindLong(17, value.getCreated_at());
        stmt.bindLong(18, value.getModified_at());
        stmt.bindLong(19, value.getParam_id());
        stmt.bindLong(20, value.getUser_id());
        stmt.bindLong(21, value.getGroup_id());
        stmt.bindLong(22, value.getCategory_id());
        stmt.bindLong(23, value.getEquation_id());
        // The two is_ columns are written with bindLong and read back with getInt; SQLite has no
        // boolean storage class, so any number stored comes back unchanged.
        stmt.bindLong(24, value.getIs_offer_displayed());
        stmt.bindLong(25, value.getIs_contractor_displayed());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM parameter";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(Parameter... parameters) {
    __db.beginTransaction();
    try {
      // With no arguments, the empty transaction still opens and commits. If one row throws,
      // endTransaction rolls back the rows this call already inserted.
      __insertionAdapterOfParameter.insert(parameters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Borrowed before the transaction and handed back after it ends, in finally, so it returns to
    // the pool even when the delete fails.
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
  public List<Parameter> getAll() {
    // Columns are matched by name below, not by position, so the order of columns in the table
    // does not matter for reading.
    final String _sql = "select * from parameter";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each position is looked up once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks that column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUav = _cursor.getColumnIndexOrThrow("uav");
      final int _cursorIndexOfSav = _cursor.getColumnIndexOrThrow("sav");
      final int _cursorIndexOfNav = _cursor.getColumnIndexOrThrow("nav");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfFieldType = _cursor.getColumnIndexOrThrow("field_type");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfOfferText = _cursor.getColumnIndexOrThrow("offer_text");
      final int _cursorIndexOfOrderBy = _cursor.getColumnIndexOrThrow("order_by");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDeletedBy = _cursor.getColumnIndexOrThrow("deleted_by");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modified_by");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
      final int _cursorIndexOfParamId = _cursor.getColumnIndexOrThrow("param_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfEquationId = _cursor.getColumnIndexOrThrow("equation_id");
      final int _cursorIndexOfIsOfferDisplayed = _cursor.getColumnIndexOrThrow("is_offer_displayed");
      final int _cursorIndexOfIsContractorDisplayed = _cursor.getColumnIndexOrThrow("is_contractor_displayed");
      // Sized to the row count; an empty table returns an empty list, never null.
      final List<Parameter> _result = new ArrayList<Parameter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Parameter _item;
        _item = new Parameter();
        // id is a public field written directly; every other column goes through its setter.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUav;
        _tmpUav = _cursor.getString(_cursorIndexOfUav);
        _item.setUav(_tmpUav);
        final String _tmpSav;
        _tmpSav = _cursor.getString(_cursorIndexOfSav);
        _item.setSav(_tmpSav);
        final String _tmpNav;
        _tmpNav = _cursor.getString(_cursorIndexOfNav);
        _item.setNav(_tmpNav);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final String _tmpField_type;
        _tmpField_type = _cursor.getString(_cursorIndexOfFieldType);
        _item.setField_type(_tmpField_type);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpOffer_text;
        _tmpOffer_text = _cursor.getString(_cursorIndexOfOfferText);
        _item.setOffer_text(_tmpOffer_text);
        // Numeric columns are read with getInt into ints, matching the int values the insert wrote
        // with bindLong.
        final int _tmpOrder_by;
        _tmpOrder_by = _cursor.getInt(_cursorIndexOfOrderBy);
        _item.setOrder_by(_tmpOrder_by);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpDeleted_by;
        _tmpDeleted_by = _cursor.getInt(_cursorIndexOfDeletedBy);
        _item.setDeleted_by(_tmpDeleted_by);
        final int _tmpCreated_by;
        _tmpCreated_by = _cursor.getInt(_cursorIndexOfCreatedBy);
        _item.setCreated_by(_tmpCreated_by);
        final int _tmpModified_by;
        _tmpModified_by = _cursor.getInt(_cursorIndexOfModifiedBy);
        _item.setModified_by(_tmpModified_by);
        final int _tmpCreated_at;
        _tmpCreated_at = _cursor.getInt(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        final int _tmpModified_at;
        _tmpModified_at = _cursor.getInt(_cursorIndexOfModifiedAt);
        _item.setModified_at(_tmpModified_at);
        final int _tmpParam_id;
        _tmpParam_id = _cursor.getInt(_cursorIndexOfParamId);
        _item.setParam_id(_tmpParam_id);
        final int _tmpUser_id;
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final int _tmpGroup_id;
        _tmpGroup_id = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroup_id(_tmpGroup_id);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        final int _tmpEquation_id;
        _tmpEquation_id = _cursor.getInt(_cursorIndexOfEquationId);
        _item.setEquation_id(_tmpEquation_id);
        final int _tmpIs_offer_displayed;
        _tmpIs_offer_displayed = _cursor.getInt(_cursorIndexOfIsOfferDisplayed);
        _item.setIs_offer_displayed(_tmpIs_offer_displayed);
        final int _tmpIs_contractor_displayed;
        _tmpIs_contractor_displayed = _cursor.getInt(_cursorIndexOfIsContractorDisplayed);
        _item.setIs_contractor_displayed(_tmpIs_contractor_displayed);
        // One Parameter per row, appended in cursor order; with no ORDER BY, the order is whatever
        // SQLite returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query here happens even if building a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "select count(*) from parameter";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) returns exactly one row, so the else branch only guards an empty cursor.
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
  public int getEquation(int param_id) {
    // If several rows share the param_id, the first row SQLite returns decides. No match gives 0,
    // the same value as a stored equation_id of 0.
    final String _sql = "select equation_id from parameter where param_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, param_id);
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
  public String getType(int param_id) {
    // Reads field_type, not the type column; null when no row has this param_id.
    final String _sql = "select field_type from parameter where param_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, param_id);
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
  public String getUnit(int param_id) {
    // Same lookup as getType but for the unit column; null when no row has this param_id.
    final String _sql = "select unit from parameter where param_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, param_id);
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
