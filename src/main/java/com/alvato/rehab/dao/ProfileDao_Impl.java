/*
 * Carries out ProfileDao on a RoomDatabase by binding arguments to prepared SQLite statements and
 * copying cursor rows into Profile objects. Each write (insert, updateProfile, clearProfile) runs
 * inside its own transaction: begin, execute, mark successful, then end in a finally block, so an
 * exception rolls the write back. Update and delete reuse SharedSQLiteStatement objects taken with
 * acquire and handed back with release on every path. Reads take a pooled RoomSQLiteQuery and
 * return it after closing the cursor. A null Java value is always bound as SQL NULL.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alvato.rehab.entity.Profile;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ProfileDao_Impl implements ProfileDao {
  /**
   * Database every method runs against; it owns the transactions and the cursors.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT statement once and binds each Profile's fields into it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProfile;

  /**
   * Reused UPDATE statement; only one caller may hold it between acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProfile;

  /**
   * Reused DELETE statement, held between acquire and release in the same way as the update
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearProfile;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in id when the Profile's id is 0, for example a new Profile
        // whose id was never set. OR ABORT makes a constraint conflict throw instead of replacing
        // the existing row.
        return "INSERT OR ABORT INTO `profile`(`id`,`first_name`,`last_name`,`user_id`,`plan_id`,`state_id`,`telephone`,`about_us`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        stmt.bindLong(1, value.id);
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(4);
        } else {
          // The Integer user id is widened to a long, because SQLite binds integers only as 64-bit
          // values.
          stmt.bindLong(4, value.getUser_id());
        }
        if (value.getPlan_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPlan_id());
        }
        if (value.getState_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getState_id());
        }
        if (value.getTelephone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTelephone());
        }
        if (value.getAbout_us() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAbout_us());
        }
      }
    };
    this.__preparedStmtOfUpdateProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The seven placeholders are bound in this order: six new column values, then the user id
        // in the where clause.
        final String _query = "update profile set first_name = ?, last_name = ?, plan_id = ?, state_id = ?, telephone = ?, about_us = ? where user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM profile";
        return _query;
      }
    };
  }

  @Override
  public void insert(Profile profile) {
    // The transaction makes the insert all-or-nothing. Without setTransactionSuccessful,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfile.insert(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateProfile(String firstName, String lastName, String planId, String stateId, String telephone, String aboutUs, Integer userId) {
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it is never handed to another caller while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProfile.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (firstName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, firstName);
      }
      _argIndex = 2;
      if (lastName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastName);
      }
      _argIndex = 3;
      if (planId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, planId);
      }
      _argIndex = 4;
      if (stateId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, stateId);
      }
      _argIndex = 5;
      if (telephone == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, telephone);
      }
      _argIndex = 6;
      if (aboutUs == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, aboutUs);
      }
      _argIndex = 7;
      // A null userId binds NULL, and "user_id = NULL" matches no row in SQL, so the result is 0
      // and DbHandler then inserts a new row.
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, userId);
      }
      // Counts matched rows. If two rows share the user id, both are overwritten and this returns
      // 2.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction on success and on failure, so the shared statement goes
      // back to the pool in both cases.
      __preparedStmtOfUpdateProfile.release(_stmt);
    }
  }

  @Override
  public List<Profile> getAll() {
    final String _sql = "select * from profile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws if the
      // table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfPlanId = _cursor.getColumnIndexOrThrow("plan_id");
      final int _cursorIndexOfStateId = _cursor.getColumnIndexOrThrow("state_id");
      final int _cursorIndexOfTelephone = _cursor.getColumnIndexOrThrow("telephone");
      final int _cursorIndexOfAboutUs = _cursor.getColumnIndexOrThrow("about_us");
      // The list is sized to the row count, so it does not grow while rows are added.
      final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Profile _item;
        _item = new Profile();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final Integer _tmpUser_id;
        // user_id is checked for NULL so the Integer stays null rather than turning into a number.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUser_id = null;
        } else {
          _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUser_id(_tmpUser_id);
        final String _tmpPlan_id;
        _tmpPlan_id = _cursor.getString(_cursorIndexOfPlanId);
        _item.setPlan_id(_tmpPlan_id);
        final String _tmpState_id;
        _tmpState_id = _cursor.getString(_cursorIndexOfStateId);
        _item.setState_id(_tmpState_id);
        final String _tmpTelephone;
        _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
        _item.setTelephone(_tmpTelephone);
        final String _tmpAbout_us;
        _tmpAbout_us = _cursor.getString(_cursorIndexOfAboutUs);
        _item.setAbout_us(_tmpAbout_us);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null both when the user has no row and when that row's state_id is NULL. When several
   * rows match, the first row the cursor returns wins.
   */
  @Override
  public String getState(int userId) {
    final String _sql = "select state_id from profile where user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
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
  public void clearProfile() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearProfile.acquire();
    __db.beginTransaction();
    try {
      // The deleted row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearProfile.release(_stmt);
    }
  }
}
