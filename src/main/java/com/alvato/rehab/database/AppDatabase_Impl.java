/*
 * Defines the SQLite schema behind AppDatabase as nine entity tables and hands out one lazily
 * built DAO object per table. createOpenHelper builds a RoomOpenHelper delegate that creates
 * tables, drops them, and after a migration checks each table against the expected column layout;
 * it then asks the configuration's factory for the concrete open helper. When the database opens,
 * the live handle is stored and the invalidation tracker is prepared before any registered
 * callbacks run. createInvalidationTracker names the same nine tables. The DAO getters share the
 * instance monitor and build each implementation at most once, passing this database to it.
 */
package com.alvato.rehab.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.alvato.rehab.dao.CategoryDao;
import com.alvato.rehab.dao.CategoryDao_Impl;
import com.alvato.rehab.dao.ConstantsDao;
import com.alvato.rehab.dao.ConstantsDao_Impl;
import com.alvato.rehab.dao.EquationDao;
import com.alvato.rehab.dao.EquationDao_Impl;
import com.alvato.rehab.dao.GroupDao;
import com.alvato.rehab.dao.GroupDao_Impl;
import com.alvato.rehab.dao.MortgageDao;
import com.alvato.rehab.dao.MortgageDao_Impl;
import com.alvato.rehab.dao.ParameterDao;
import com.alvato.rehab.dao.ParameterDao_Impl;
import com.alvato.rehab.dao.ProfileDao;
import com.alvato.rehab.dao.ProfileDao_Impl;
import com.alvato.rehab.dao.PropertyDao;
import com.alvato.rehab.dao.PropertyDao_Impl;
import com.alvato.rehab.dao.StateDao;
import com.alvato.rehab.dao.StateDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete AppDatabase. Each DAO field starts null and is filled on first request by its getter;
 * the fields are volatile so that a thread reading a non-null value without the lock sees a fully
 * constructed object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Cached ProfileDao; assigned only inside synchronized(this) in profileDao().
  private volatile ProfileDao _profileDao;

  // Cached StateDao; assigned only under the lock in stateDao().
  private volatile StateDao _stateDao;

  // Cached CategoryDao; assigned only under the lock in categoryDao().
  private volatile CategoryDao _categoryDao;

  // Cached GroupDao; assigned only under the lock in groupDao().
  private volatile GroupDao _groupDao;

  // Cached ConstantsDao; assigned only under the lock in constantDao().
  private volatile ConstantsDao _constantsDao;

  // Cached ParameterDao; assigned only under the lock in parameterDao().
  private volatile ParameterDao _parameterDao;

  // Cached PropertyDao; assigned only under the lock in propertyDao().
  private volatile PropertyDao _propertyDao;

  // Cached MortgageDao; assigned only under the lock in mortgageDao().
  private volatile MortgageDao _mortgageDao;

  // Cached EquationDao; assigned only under the lock in equationDao().
  private volatile EquationDao _equationDao;

  // Invoked by RoomDatabase while it initialises from the builder's configuration; the returned
  // helper owns the database file and drives the delegate below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1. The hash passed as the last constructor argument
    // must equal the one createAllTables writes into room_master_table, because RoomOpenHelper
    // compares the two when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Used for a new file, and by RoomOpenHelper after dropAllTables on a destructive reset. IF
      // NOT EXISTS turns each statement into a no-op for a table that is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every profile column except id is nullable; validateMigration expects the same, with
        // notNull false for all eight columns but id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `first_name` TEXT, `last_name` TEXT, `user_id` INTEGER, `plan_id` TEXT, `state_id` TEXT, `telephone` TEXT, `about_us` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `state` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `code` TEXT, `country_code` TEXT)");
        // eqn_id is NOT NULL while constant and defination may be null; the constants check below
        // mirrors this as true, false, false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `constants` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eqn_id` INTEGER NOT NULL, `constant` TEXT, `defination` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `name` TEXT, `is_access` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `parent_id` TEXT, `name` TEXT)");
        // Text columns are nullable and every INTEGER column other than id is NOT NULL, 25 columns
        // in all, the same count used as the map capacity in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `parameter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uav` TEXT, `sav` TEXT, `nav` TEXT, `type` TEXT, `key` TEXT, `name` TEXT, `unit` TEXT, `field_type` TEXT, `text` TEXT, `offer_text` TEXT, `order_by` INTEGER NOT NULL, `status` INTEGER NOT NULL, `deleted_by` INTEGER NOT NULL, `created_by` INTEGER NOT NULL, `modified_by` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `param_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `equation_id` INTEGER NOT NULL, `is_offer_displayed` INTEGER NOT NULL, `is_contractor_displayed` INTEGER NOT NULL)");
        // zpid is REAL NOT NULL, and build_year is the only INTEGER column here left nullable.
        // validateMigration mirrors both, so changing either one here needs the matching
        // TableInfo.Column flag changed too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `property` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `zpid` REAL NOT NULL, `name` TEXT, `slug` TEXT, `address` TEXT, `street` TEXT, `zipcode` TEXT, `city` TEXT, `state_id` INTEGER NOT NULL, `location` TEXT, `latitude` TEXT, `langitude` TEXT, `rooms` INTEGER NOT NULL, `bedrooms` TEXT, `bathrooms` TEXT, `total_sqft` TEXT, `finished_sqft` TEXT, `build_year` INTEGER, `rehab_cost` TEXT, `car_stalls` TEXT, `arv` TEXT, `rv` TEXT, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `deleted_by` INTEGER NOT NULL)");
        // balance and payment are both REAL NOT NULL, so rows need values for both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mortgage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `balance` REAL NOT NULL, `payment` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `equation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `equation` TEXT, `description` TEXT, `procedure` TEXT, `formula` TEXT, `unit` TEXT, `field_type` TEXT)");
        // Bookkeeping table holding the schema hash; it is not dropped in dropAllTables and not
        // listed in the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so running createAllTables again
        // overwrites the stored hash rather than adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a4f7938ac9aec6134ca33ef70d19e35e\")");
      }

      // Drops the nine entity tables in the order they are created; room_master_table stays, and
      // the next createAllTables replaces its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `profile`");
        _db.execSQL("DROP TABLE IF EXISTS `state`");
        _db.execSQL("DROP TABLE IF EXISTS `constants`");
        _db.execSQL("DROP TABLE IF EXISTS `groups`");
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        _db.execSQL("DROP TABLE IF EXISTS `parameter`");
        _db.execSQL("DROP TABLE IF EXISTS `property`");
        _db.execSQL("DROP TABLE IF EXISTS `mortgage`");
        _db.execSQL("DROP TABLE IF EXISTS `equation`");
      }

      // Runs once the tables of a brand-new file exist and forwards to each callback registered on
      // the builder, in list order; the null check skips the loop when mCallbacks is null.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          // The size is read once before the loop, and callbacks are fetched by index.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open. The order matters: mDatabase is set and the tracker is prepared on
      // this handle before user callbacks run, so a callback that works through the database
      // already has a live connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection so that writes to the tracked
        // tables can be detected.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // RoomOpenHelper calls this after running migrations on an older file. For each table it
      // builds the expected TableInfo, reads the actual layout with TableInfo.read and compares
      // them. The first mismatch throws IllegalStateException, so the remaining tables are not
      // checked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, 8. Keys are column names, so the order of the
        // put calls has no effect. The Column arguments are name, declared type, notNull and
        // primary-key position; id takes position 1 and every other column 0.
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(8);
        _columnsProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProfile.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
        _columnsProfile.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0));
        _columnsProfile.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0));
        _columnsProfile.put("plan_id", new TableInfo.Column("plan_id", "TEXT", false, 0));
        _columnsProfile.put("state_id", new TableInfo.Column("state_id", "TEXT", false, 0));
        _columnsProfile.put("telephone", new TableInfo.Column("telephone", "TEXT", false, 0));
        _columnsProfile.put("about_us", new TableInfo.Column("about_us", "TEXT", false, 0));
        // The empty sets mean profile is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfile = new TableInfo("profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        // Reads the table's current columns from the opened file for comparison.
        final TableInfo _existingProfile = TableInfo.read(_db, "profile");
        // Any difference fails the check. For example, a migration that declared first_name as
        // TEXT NOT NULL would flip that column's notNull to true and throw here.
        if (! _infoProfile.equals(_existingProfile)) {
          // The message prints the expected and found layouts one after the other, so a failed
          // migration can be diagnosed from the exception alone.
          throw new IllegalStateException("Migration didn't properly handle profile(com.alvato.rehab.entity.Profile).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        // state has four columns, nullable except id, matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsState = new HashMap<String, TableInfo.Column>(4);
        _columnsState.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsState.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsState.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsState.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoState = new TableInfo("state", _columnsState, _foreignKeysState, _indicesState);
        final TableInfo _existingState = TableInfo.read(_db, "state");
        if (! _infoState.equals(_existingState)) {
          throw new IllegalStateException("Migration didn't properly handle state(com.alvato.rehab.entity.State).\n"
                  + " Expected:\n" + _infoState + "\n"
                  + " Found:\n" + _existingState);
        }
        // eqn_id is flagged notNull true, matching its NOT NULL declaration; the other two data
        // columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsConstants = new HashMap<String, TableInfo.Column>(4);
        _columnsConstants.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConstants.put("eqn_id", new TableInfo.Column("eqn_id", "INTEGER", true, 0));
        _columnsConstants.put("constant", new TableInfo.Column("constant", "TEXT", false, 0));
        _columnsConstants.put("defination", new TableInfo.Column("defination", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConstants = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConstants = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConstants = new TableInfo("constants", _columnsConstants, _foreignKeysConstants, _indicesConstants);
        final TableInfo _existingConstants = TableInfo.read(_db, "constants");
        if (! _infoConstants.equals(_existingConstants)) {
          throw new IllegalStateException("Migration didn't properly handle constants(com.alvato.rehab.entity.Constants).\n"
                  + " Expected:\n" + _infoConstants + "\n"
                  + " Found:\n" + _existingConstants);
        }
        // group_id and is_access are the NOT NULL integers of groups, and name is optional. The
        // table name here must be groups, the SQL name, for TableInfo.read to find it.
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(4);
        _columnsGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroups.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGroups.put("is_access", new TableInfo.Column("is_access", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(_db, "groups");
        if (! _infoGroups.equals(_existingGroups)) {
          throw new IllegalStateException("Migration didn't properly handle groups(com.alvato.rehab.entity.Group).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        // parent_id is declared TEXT and category_id INTEGER NOT NULL; a migration that typed
        // parent_id as INTEGER would fail this check.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategory.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsCategory.put("parent_id", new TableInfo.Column("parent_id", "TEXT", false, 0));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "category");
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle category(com.alvato.rehab.entity.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // Capacity 25: the 11 text columns are all nullable, and the 13 integer columns after id
        // are all notNull true.
        final HashMap<String, TableInfo.Column> _columnsParameter = new HashMap<String, TableInfo.Column>(25);
        _columnsParameter.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsParameter.put("uav", new TableInfo.Column("uav", "TEXT", false, 0));
        _columnsParameter.put("sav", new TableInfo.Column("sav", "TEXT", false, 0));
        _columnsParameter.put("nav", new TableInfo.Column("nav", "TEXT", false, 0));
        _columnsParameter.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsParameter.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsParameter.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsParameter.put("unit", new TableInfo.Column("unit", "TEXT", false, 0));
        _columnsParameter.put("field_type", new TableInfo.Column("field_type", "TEXT", false, 0));
        _columnsParameter.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsParameter.put("offer_text", new TableInfo.Column("offer_text", "TEXT", false, 0));
        _columnsParameter.put("order_by", new TableInfo.Column("order_by", "INTEGER", true, 0));
        _columnsParameter.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsParameter.put("deleted_by", new TableInfo.Column("deleted_by", "INTEGER", true, 0));
        _columnsParameter.put("created_by", new TableInfo.Column("created_by", "INTEGER", true, 0));
        _columnsParameter.put("modified_by", new TableInfo.Column("modified_by", "INTEGER", true, 0));
        _columnsParameter.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsParameter.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", true, 0));
        _columnsParameter.put("param_id", new TableInfo.Column("param_id", "INTEGER", true, 0));
        _columnsParameter.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsParameter.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0));
        _columnsParameter.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsParameter.put("equation_id", new TableInfo.Column("equation_id", "INTEGER", true, 0));
        _columnsParameter.put("is_offer_displayed", new TableInfo.Column("is_offer_displayed", "INTEGER", true, 0));
        _columnsParameter.put("is_contractor_displayed", new TableInfo.Column("is_contractor_displayed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParameter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParameter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParameter = new TableInfo("parameter", _columnsParameter, _foreignKeysParameter, _indicesParameter);
        final TableInfo _existingParameter = TableInfo.read(_db, "parameter");
        if (! _infoParameter.equals(_existingParameter)) {
          throw new IllegalStateException("Migration didn't properly handle parameter(com.alvato.rehab.entity.Parameter).\n"
                  + " Expected:\n" + _infoParameter + "\n"
                  + " Found:\n" + _existingParameter);
        }
        // Capacity 26, one entry per column of the property CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsProperty = new HashMap<String, TableInfo.Column>(26);
        _columnsProperty.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProperty.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        // zpid is the only REAL column here, and it is flagged notNull.
        _columnsProperty.put("zpid", new TableInfo.Column("zpid", "REAL", true, 0));
        _columnsProperty.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsProperty.put("slug", new TableInfo.Column("slug", "TEXT", false, 0));
        _columnsProperty.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsProperty.put("street", new TableInfo.Column("street", "TEXT", false, 0));
        _columnsProperty.put("zipcode", new TableInfo.Column("zipcode", "TEXT", false, 0));
        _columnsProperty.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsProperty.put("state_id", new TableInfo.Column("state_id", "INTEGER", true, 0));
        _columnsProperty.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsProperty.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsProperty.put("langitude", new TableInfo.Column("langitude", "TEXT", false, 0));
        _columnsProperty.put("rooms", new TableInfo.Column("rooms", "INTEGER", true, 0));
        _columnsProperty.put("bedrooms", new TableInfo.Column("bedrooms", "TEXT", false, 0));
        _columnsProperty.put("bathrooms", new TableInfo.Column("bathrooms", "TEXT", false, 0));
        _columnsProperty.put("total_sqft", new TableInfo.Column("total_sqft", "TEXT", false, 0));
        _columnsProperty.put("finished_sqft", new TableInfo.Column("finished_sqft", "TEXT", false, 0));
        // build_year is the one INTEGER column in property flagged notNull false, matching the
        // CREATE statement, where it lacks NOT NULL.
        _columnsProperty.put("build_year", new TableInfo.Column("build_year", "INTEGER", false, 0));
        _columnsProperty.put("rehab_cost", new TableInfo.Column("rehab_cost", "TEXT", false, 0));
        _columnsProperty.put("car_stalls", new TableInfo.Column("car_stalls", "TEXT", false, 0));
        _columnsProperty.put("arv", new TableInfo.Column("arv", "TEXT", false, 0));
        _columnsProperty.put("rv", new TableInfo.Column("rv", "TEXT", false, 0));
        _columnsProperty.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsProperty.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", true, 0));
        _columnsProperty.put("deleted_by", new TableInfo.Column("deleted_by", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProperty = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProperty = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProperty = new TableInfo("property", _columnsProperty, _foreignKeysProperty, _indicesProperty);
        final TableInfo _existingProperty = TableInfo.read(_db, "property");
        if (! _infoProperty.equals(_existingProperty)) {
          throw new IllegalStateException("Migration didn't properly handle property(com.alvato.rehab.entity.Property).\n"
                  + " Expected:\n" + _infoProperty + "\n"
                  + " Found:\n" + _existingProperty);
        }
        // mortgage has three columns: id plus two REAL NOT NULL amounts.
        final HashMap<String, TableInfo.Column> _columnsMortgage = new HashMap<String, TableInfo.Column>(3);
        _columnsMortgage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMortgage.put("balance", new TableInfo.Column("balance", "REAL", true, 0));
        _columnsMortgage.put("payment", new TableInfo.Column("payment", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMortgage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMortgage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMortgage = new TableInfo("mortgage", _columnsMortgage, _foreignKeysMortgage, _indicesMortgage);
        final TableInfo _existingMortgage = TableInfo.read(_db, "mortgage");
        if (! _infoMortgage.equals(_existingMortgage)) {
          throw new IllegalStateException("Migration didn't properly handle mortgage(com.alvato.rehab.entity.Mortgage).\n"
                  + " Expected:\n" + _infoMortgage + "\n"
                  + " Found:\n" + _existingMortgage);
        }
        // equation has seven columns, all nullable text except id.
        final HashMap<String, TableInfo.Column> _columnsEquation = new HashMap<String, TableInfo.Column>(7);
        _columnsEquation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEquation.put("equation", new TableInfo.Column("equation", "TEXT", false, 0));
        _columnsEquation.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEquation.put("procedure", new TableInfo.Column("procedure", "TEXT", false, 0));
        _columnsEquation.put("formula", new TableInfo.Column("formula", "TEXT", false, 0));
        _columnsEquation.put("unit", new TableInfo.Column("unit", "TEXT", false, 0));
        _columnsEquation.put("field_type", new TableInfo.Column("field_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEquation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEquation = new TableInfo("equation", _columnsEquation, _foreignKeysEquation, _indicesEquation);
        final TableInfo _existingEquation = TableInfo.read(_db, "equation");
        // Last check: reaching the end without a throw means every table matched its expected
        // layout.
        if (! _infoEquation.equals(_existingEquation)) {
          throw new IllegalStateException("Migration didn't properly handle equation(com.alvato.rehab.entity.Equation).\n"
                  + " Expected:\n" + _infoEquation + "\n"
                  + " Found:\n" + _existingEquation);
        }
      }
    }, "a4f7938ac9aec6134ca33ef70d19e35e");
    // Builds the open-helper configuration from the app context, the database name from the
    // builder, and the callback above, which carries the delegate and the hash.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so whichever factory the builder was given decides
    // the concrete helper class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Called by RoomDatabase to create the tracker that watches table changes for observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the same nine tables created above, by their SQL names (groups rather than the class
    // name), so observers can subscribe to them by name.
    return new InvalidationTracker(this, "profile","state","constants","groups","category","parameter","property","mortgage","equation");
  }

  // Double-checked lazy getter. On the first call _profileDao is null, so the lock is taken, the
  // field is checked again, and one ProfileDao_Impl is built with this database. A second thread
  // that was waiting on the lock then finds the field set and returns the same object. Later calls
  // return from the unlocked read.
  @Override
  public ProfileDao profileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        // The second check is needed because another thread may have filled the field between the
        // unlocked read and acquiring the lock; without it, two instances could be built.
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  // Same double-checked pattern as profileDao(), holding one StateDao_Impl for this database.
  @Override
  public StateDao stateDao() {
    if (_stateDao != null) {
      return _stateDao;
    } else {
      synchronized(this) {
        if(_stateDao == null) {
          _stateDao = new StateDao_Impl(this);
        }
        return _stateDao;
      }
    }
  }

  // All nine getters lock the same monitor, this, so first-time construction of different DAOs is
  // serialized; once a field is set, its getter no longer takes the lock.
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  // Builds GroupDao_Impl at most once, under the shared lock.
  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  // Returns the single ConstantsDao_Impl, creating it under the lock on first use.
  @Override
  public ConstantsDao constantDao() {
    if (_constantsDao != null) {
      return _constantsDao;
    } else {
      synchronized(this) {
        if(_constantsDao == null) {
          _constantsDao = new ConstantsDao_Impl(this);
        }
        return _constantsDao;
      }
    }
  }

  // Lazily creates and caches one ParameterDao_Impl for this database.
  @Override
  public ParameterDao parameterDao() {
    if (_parameterDao != null) {
      return _parameterDao;
    } else {
      synchronized(this) {
        if(_parameterDao == null) {
          _parameterDao = new ParameterDao_Impl(this);
        }
        return _parameterDao;
      }
    }
  }

  // Lazily creates and caches one PropertyDao_Impl for this database.
  @Override
  public PropertyDao propertyDao() {
    if (_propertyDao != null) {
      return _propertyDao;
    } else {
      synchronized(this) {
        if(_propertyDao == null) {
          _propertyDao = new PropertyDao_Impl(this);
        }
        return _propertyDao;
      }
    }
  }

  // Lazily creates and caches one MortgageDao_Impl for this database.
  @Override
  public MortgageDao mortgageDao() {
    if (_mortgageDao != null) {
      return _mortgageDao;
    } else {
      synchronized(this) {
        if(_mortgageDao == null) {
          _mortgageDao = new MortgageDao_Impl(this);
        }
        return _mortgageDao;
      }
    }
  }

  // Lazily creates and caches one EquationDao_Impl for this database.
  @Override
  public EquationDao equationDao() {
    if (_equationDao != null) {
      return _equationDao;
    } else {
      synchronized(this) {
        if(_equationDao == null) {
          _equationDao = new EquationDao_Impl(this);
        }
        return _equationDao;
      }
    }
  }
}
