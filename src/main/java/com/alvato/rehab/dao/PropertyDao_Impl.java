/*
 * Maps Property objects to and from rows of the SQLite table property through a RoomDatabase. The
 * constructor ties one insertion adapter and three reusable shared statements (an rv update, a
 * multi-column update and a delete of all rows) to the same database. Each write method acquires
 * its statement, binds arguments, runs it inside a transaction, and releases it in finally. Each
 * read builds a one-off RoomSQLiteQuery, resolves column indexes by name, copies each row's 26
 * columns into a new Property, then closes the cursor and releases the query. The methods share
 * only the database handle and the statement holders, so once the object is built they can be
 * called in any order.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alvato.rehab.entity.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the unchecked warning from calling insert on the raw-typed adapter field below.
 */
@SuppressWarnings("unchecked")
public class PropertyDao_Impl implements PropertyDao {
    /**
     * Database that every statement and query here runs against; it also supplies the
     * beginTransaction, setTransactionSuccessful and endTransaction calls that wrap each write.
     */
    private final RoomDatabase __db;

    /**
     * Turns each Property into one INSERT whose 26 placeholders are filled by bind, in the column
     * order written in createQuery.
     */
    private final EntityInsertionAdapter __insertionAdapterOfProperty;

    /**
     * Holder for the rv-by-id update, reused across calls through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateRv;

    /**
     * Holder for the statement that empties the table, reused the same way.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Holder for the five-column update used by updateArv.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateArv;

    /**
     * Only wires the statement holders to the database; no SQL runs here.
     */
    public PropertyDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProperty = new EntityInsertionAdapter<Property>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a constraint conflict, such as a duplicate key, fail the
                // statement with an exception instead of replacing the existing row. nullif(?, 0)
                // turns an id of 0 into NULL, so a Property whose id is still 0 is stored without
                // the caller choosing its id.
                return "INSERT OR ABORT INTO `property`(`id`,`user_id`,`zpid`,`name`,`slug`,`address`,`street`,`zipcode`,`city`,`state_id`,`location`,`latitude`,`langitude`,`rooms`,`bedrooms`,`bathrooms`,`total_sqft`,`finished_sqft`,`build_year`,`rehab_cost`,`car_stalls`,`arv`,`rv`,`created_at`,`modified_at`,`deleted_by`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Property value) {
                // id is read straight from its public field rather than through a getter; a value
                // of 0 reaches the table as NULL through nullif in the query.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.getUser_id());
                // zpid is bound as a double and read back with getDouble, so fractional values
                // survive the round trip.
                stmt.bindDouble(3, value.getZpid());
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getSlug() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSlug());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAddress());
                }
                if (value.getStreet() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStreet());
                }
                if (value.getZipcode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getZipcode());
                }
                if (value.getCity() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCity());
                }
                // state_id is a primitive, so this column always receives a number from the
                // insert, never NULL.
                stmt.bindLong(10, value.getState_id());
                if (value.getLocation() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLocation());
                }
                if (value.getLatitude() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLatitude());
                }
                if (value.getLangitude() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getLangitude());
                }
                // rooms is bound without a null check, like the other primitive fields.
                stmt.bindLong(14, value.getRooms());
                if (value.getBedrooms() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getBedrooms());
                }
                if (value.getBathrooms() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getBathrooms());
                }
                if (value.getTotal_sqft() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getTotal_sqft());
                }
                if (value.getFinished_sqft() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getFinished_sqft());
                }
                // build_year is the only nullable numeric field. A null Integer is stored as SQL
                // NULL; otherwise it is unboxed and bound as a long. The readers use isNull, so a
                // missing year comes back as null.
                if (value.getBuild_year() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getBuild_year());
                }
                if (value.getRehab_cost() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getRehab_cost());
                }
                if (value.getCar_stalls() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getCar_stalls());
                }
                if (value.getArv() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getArv());
                }
                if (value.getRv() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getRv());
                }
                // created_at, modified_at and deleted_by are bound as longs here, and the readers
                // take them back with getInt into int fields.
                stmt.bindLong(24, value.getCreated_at());
                stmt.bindLong(25, value.getModified_at());
                stmt.bindLong(26, value.getDeleted_by());
            }
        };
        this.__preparedStmtOfUpdateRv = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new rv text and placeholder 2 is the row id; updateRv binds
                // them in that order.
                String _query = "update property set rv = ? where id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No placeholders and no WHERE clause, so each run removes every row in the table.
                String _query = "DELETE FROM property";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateArv = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Six placeholders in this order: arv, bedrooms, bathrooms, total_sqft,
                // car_stalls, then id. updateArv binds by these positions, so reordering the SET
                // list requires the same change there.
                String _query = "update property set arv = ?, bedrooms = ?, bathrooms = ?, total_sqft = ?, car_stalls = ? where id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(Property... properties) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfProperty.insert(properties);
            // Must run after all inserts and before endTransaction; without it the whole batch
            // would be rolled back.
            __db.setTransactionSuccessful();
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise. Because
            // it sits in finally, the transaction is closed on every path.
            __db.endTransaction();
        }
    }

    @Override
    public int updateRv(String rv, int id) {
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement is handed back even when binding or execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRv.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null rv is bound as SQL NULL rather than passed to bindString.
            if (rv == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, rv);
            }
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            // executeUpdateDelete returns the count of affected rows, which becomes the method
            // result after the commit is marked.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Handing the statement back lets the next updateRv call reuse it.
            __preparedStmtOfUpdateRv.release(_stmt);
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
            // Released after endTransaction, matching the acquire-then-release order of the other
            // write methods.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int updateArv(String arv, String bed, String bath, String sqft, String carStall, int id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateArv.acquire();
        __db.beginTransaction();
        try {
            // Each nullable argument gets the same null check before binding, advancing through
            // positions 1 to 5 in the order of the SET list.
            int _argIndex = 1;
            if (arv == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, arv);
            }
            _argIndex = 2;
            if (bed == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, bed);
            }
            _argIndex = 3;
            if (bath == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, bath);
            }
            _argIndex = 4;
            if (sqft == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, sqft);
            }
            _argIndex = 5;
            if (carStall == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, carStall);
            }
            // id is bound last because it fills the WHERE placeholder at position 6.
            _argIndex = 6;
            _stmt.bindLong(_argIndex, id);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Returned to its holder in finally so later updateArv calls can reuse it.
            __preparedStmtOfUpdateArv.release(_stmt);
        }
    }

    @Override
    public List<Property> getAll() {
        final String _sql = "select * from property";
        // The 0 declares no bound arguments; the query object must be released in finally once the
        // cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are resolved by name once, before the loop, so the mapping does not
            // depend on the physical column order. getColumnIndexOrThrow throws if any named
            // column, including langitude, is absent from the result.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfZpid = _cursor.getColumnIndexOrThrow("zpid");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
            final int _cursorIndexOfZipcode = _cursor.getColumnIndexOrThrow("zipcode");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfStateId = _cursor.getColumnIndexOrThrow("state_id");
            final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLangitude = _cursor.getColumnIndexOrThrow("langitude");
            final int _cursorIndexOfRooms = _cursor.getColumnIndexOrThrow("rooms");
            final int _cursorIndexOfBedrooms = _cursor.getColumnIndexOrThrow("bedrooms");
            final int _cursorIndexOfBathrooms = _cursor.getColumnIndexOrThrow("bathrooms");
            final int _cursorIndexOfTotalSqft = _cursor.getColumnIndexOrThrow("total_sqft");
            final int _cursorIndexOfFinishedSqft = _cursor.getColumnIndexOrThrow("finished_sqft");
            final int _cursorIndexOfBuildYear = _cursor.getColumnIndexOrThrow("build_year");
            final int _cursorIndexOfRehabCost = _cursor.getColumnIndexOrThrow("rehab_cost");
            final int _cursorIndexOfCarStalls = _cursor.getColumnIndexOrThrow("car_stalls");
            final int _cursorIndexOfArv = _cursor.getColumnIndexOrThrow("arv");
            final int _cursorIndexOfRv = _cursor.getColumnIndexOrThrow("rv");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
            final int _cursorIndexOfDeletedBy = _cursor.getColumnIndexOrThrow("deleted_by");
            // getCount sizes the list to the number of rows up front.
            final List<Property> _result = new ArrayList<Property>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Property _item;
                _item = new Property();
                // id is assigned to the public field directly, while every other value goes
                // through its setter.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                final int _tmpUser_id;
                // Primitive columns such as user_id, state_id and rooms are read without an isNull
                // check, unlike build_year.
                _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                _item.setUser_id(_tmpUser_id);
                final double _tmpZpid;
                _tmpZpid = _cursor.getDouble(_cursorIndexOfZpid);
                _item.setZpid(_tmpZpid);
                final String _tmpName;
                // Text columns are read with getString and passed to the setters unchanged.
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpSlug;
                _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                _item.setSlug(_tmpSlug);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpStreet;
                _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                _item.setStreet(_tmpStreet);
                final String _tmpZipcode;
                _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
                _item.setZipcode(_tmpZipcode);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _item.setCity(_tmpCity);
                final int _tmpState_id;
                _tmpState_id = _cursor.getInt(_cursorIndexOfStateId);
                _item.setState_id(_tmpState_id);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                _item.setLocation(_tmpLocation);
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final String _tmpLangitude;
                _tmpLangitude = _cursor.getString(_cursorIndexOfLangitude);
                _item.setLangitude(_tmpLangitude);
                final int _tmpRooms;
                _tmpRooms = _cursor.getInt(_cursorIndexOfRooms);
                _item.setRooms(_tmpRooms);
                final String _tmpBedrooms;
                _tmpBedrooms = _cursor.getString(_cursorIndexOfBedrooms);
                _item.setBedrooms(_tmpBedrooms);
                final String _tmpBathrooms;
                _tmpBathrooms = _cursor.getString(_cursorIndexOfBathrooms);
                _item.setBathrooms(_tmpBathrooms);
                final String _tmpTotal_sqft;
                _tmpTotal_sqft = _cursor.getString(_cursorIndexOfTotalSqft);
                _item.setTotal_sqft(_tmpTotal_sqft);
                final String _tmpFinished_sqft;
                _tmpFinished_sqft = _cursor.getString(_cursorIndexOfFinishedSqft);
                _item.setFinished_sqft(_tmpFinished_sqft);
                final Integer _tmpBuild_year;
                // The isNull check lets a NULL build_year come back as a null Integer rather than
                // a number.
                if (_cursor.isNull(_cursorIndexOfBuildYear)) {
                    _tmpBuild_year = null;
                } else {
                    _tmpBuild_year = _cursor.getInt(_cursorIndexOfBuildYear);
                }
                _item.setBuild_year(_tmpBuild_year);
                final String _tmpRehab_cost;
                _tmpRehab_cost = _cursor.getString(_cursorIndexOfRehabCost);
                _item.setRehab_cost(_tmpRehab_cost);
                final String _tmpCar_stalls;
                _tmpCar_stalls = _cursor.getString(_cursorIndexOfCarStalls);
                _item.setCar_stalls(_tmpCar_stalls);
                final String _tmpArv;
                _tmpArv = _cursor.getString(_cursorIndexOfArv);
                _item.setArv(_tmpArv);
                final String _tmpRv;
                _tmpRv = _cursor.getString(_cursorIndexOfRv);
                _item.setRv(_tmpRv);
                // The three trailing int fields are read with getInt, mirroring the long binds
                // used on insert.
                final int _tmpCreated_at;
                _tmpCreated_at = _cursor.getInt(_cursorIndexOfCreatedAt);
                _item.setCreated_at(_tmpCreated_at);
                final int _tmpModified_at;
                _tmpModified_at = _cursor.getInt(_cursorIndexOfModifiedAt);
                _item.setModified_at(_tmpModified_at);
                final int _tmpDeleted_by;
                _tmpDeleted_by = _cursor.getInt(_cursorIndexOfDeletedBy);
                _item.setDeleted_by(_tmpDeleted_by);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both even when a column
            // lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCount() {
        final String _sql = "select count(*) from property";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // If the cursor has no first row, the result falls back to 0.
            if(_cursor.moveToFirst()) {
                // Column 0 is the only column in this result, the count itself.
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
    public Property getPropertyById(int id) {
        final String _sql = "select * from property where id = ?";
        // The 1 declares one bound argument, which is filled at position 1 before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are resolved by name exactly as in getAll, and the same field mapping
            // follows.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfZpid = _cursor.getColumnIndexOrThrow("zpid");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
            final int _cursorIndexOfZipcode = _cursor.getColumnIndexOrThrow("zipcode");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfStateId = _cursor.getColumnIndexOrThrow("state_id");
            final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLangitude = _cursor.getColumnIndexOrThrow("langitude");
            final int _cursorIndexOfRooms = _cursor.getColumnIndexOrThrow("rooms");
            final int _cursorIndexOfBedrooms = _cursor.getColumnIndexOrThrow("bedrooms");
            final int _cursorIndexOfBathrooms = _cursor.getColumnIndexOrThrow("bathrooms");
            final int _cursorIndexOfTotalSqft = _cursor.getColumnIndexOrThrow("total_sqft");
            final int _cursorIndexOfFinishedSqft = _cursor.getColumnIndexOrThrow("finished_sqft");
            final int _cursorIndexOfBuildYear = _cursor.getColumnIndexOrThrow("build_year");
            final int _cursorIndexOfRehabCost = _cursor.getColumnIndexOrThrow("rehab_cost");
            final int _cursorIndexOfCarStalls = _cursor.getColumnIndexOrThrow("car_stalls");
            final int _cursorIndexOfArv = _cursor.getColumnIndexOrThrow("arv");
            final int _cursorIndexOfRv = _cursor.getColumnIndexOrThrow("rv");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
            final int _cursorIndexOfDeletedBy = _cursor.getColumnIndexOrThrow("deleted_by");
            final Property _result;
            // Only the first row is read; any further rows with the same id are ignored.
            if(_cursor.moveToFirst()) {
                _result = new Property();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                final int _tmpUser_id;
                _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                _result.setUser_id(_tmpUser_id);
                final double _tmpZpid;
                _tmpZpid = _cursor.getDouble(_cursorIndexOfZpid);
                _result.setZpid(_tmpZpid);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpSlug;
                _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                _result.setSlug(_tmpSlug);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _result.setAddress(_tmpAddress);
                final String _tmpStreet;
                _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                _result.setStreet(_tmpStreet);
                final String _tmpZipcode;
                _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
                _result.setZipcode(_tmpZipcode);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _result.setCity(_tmpCity);
                final int _tmpState_id;
                _tmpState_id = _cursor.getInt(_cursorIndexOfStateId);
                _result.setState_id(_tmpState_id);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                _result.setLocation(_tmpLocation);
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                _result.setLatitude(_tmpLatitude);
                final String _tmpLangitude;
                _tmpLangitude = _cursor.getString(_cursorIndexOfLangitude);
                _result.setLangitude(_tmpLangitude);
                final int _tmpRooms;
                _tmpRooms = _cursor.getInt(_cursorIndexOfRooms);
                _result.setRooms(_tmpRooms);
                final String _tmpBedrooms;
                _tmpBedrooms = _cursor.getString(_cursorIndexOfBedrooms);
                _result.setBedrooms(_tmpBedrooms);
                final String _tmpBathrooms;
                _tmpBathrooms = _cursor.getString(_cursorIndexOfBathrooms);
                _result.setBathrooms(_tmpBathrooms);
                final String _tmpTotal_sqft;
                _tmpTotal_sqft = _cursor.getString(_cursorIndexOfTotalSqft);
                _result.setTotal_sqft(_tmpTotal_sqft);
                final String _tmpFinished_sqft;
                _tmpFinished_sqft = _cursor.getString(_cursorIndexOfFinishedSqft);
                _result.setFinished_sqft(_tmpFinished_sqft);
                final Integer _tmpBuild_year;
                // As in getAll, a NULL build_year is kept as null.
                if (_cursor.isNull(_cursorIndexOfBuildYear)) {
                    _tmpBuild_year = null;
                } else {
                    _tmpBuild_year = _cursor.getInt(_cursorIndexOfBuildYear);
                }
                _result.setBuild_year(_tmpBuild_year);
                final String _tmpRehab_cost;
                _tmpRehab_cost = _cursor.getString(_cursorIndexOfRehabCost);
                _result.setRehab_cost(_tmpRehab_cost);
                final String _tmpCar_stalls;
                _tmpCar_stalls = _cursor.getString(_cursorIndexOfCarStalls);
                _result.setCar_stalls(_tmpCar_stalls);
                final String _tmpArv;
                _tmpArv = _cursor.getString(_cursorIndexOfArv);
                _result.setArv(_tmpArv);
                final String _tmpRv;
                _tmpRv = _cursor.getString(_cursorIndexOfRv);
                _result.setRv(_tmpRv);
                final int _tmpCreated_at;
                _tmpCreated_at = _cursor.getInt(_cursorIndexOfCreatedAt);
                _result.setCreated_at(_tmpCreated_at);
                final int _tmpModified_at;
                _tmpModified_at = _cursor.getInt(_cursorIndexOfModifiedAt);
                _result.setModified_at(_tmpModified_at);
                final int _tmpDeleted_by;
                _tmpDeleted_by = _cursor.getInt(_cursorIndexOfDeletedBy);
                _result.setDeleted_by(_tmpDeleted_by);
            } else {
                // No matching row yields null rather than an empty Property.
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and query are freed in finally on both the found and not-found paths.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Property lastRow() {
        final String _sql = "select * from property ORDER BY id DESC LIMIT 1";
        // The SQL has no placeholders, so the query declares 0 arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfZpid = _cursor.getColumnIndexOrThrow("zpid");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
            final int _cursorIndexOfZipcode = _cursor.getColumnIndexOrThrow("zipcode");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfStateId = _cursor.getColumnIndexOrThrow("state_id");
            final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLangitude = _cursor.getColumnIndexOrThrow("langitude");
            final int _cursorIndexOfRooms = _cursor.getColumnIndexOrThrow("rooms");
            final int _cursorIndexOfBedrooms = _cursor.getColumnIndexOrThrow("bedrooms");
            final int _cursorIndexOfBathrooms = _cursor.getColumnIndexOrThrow("bathrooms");
            final int _cursorIndexOfTotalSqft = _cursor.getColumnIndexOrThrow("total_sqft");
            final int _cursorIndexOfFinishedSqft = _cursor.getColumnIndexOrThrow("finished_sqft");
            final int _cursorIndexOfBuildYear = _cursor.getColumnIndexOrThrow("build_year");
            final int _cursorIndexOfRehabCost = _cursor.getColumnIndexOrThrow("rehab_cost");
            final int _cursorIndexOfCarStalls = _cursor.getColumnIndexOrThrow("car_stalls");
            final int _cursorIndexOfArv = _cursor.getColumnIndexOrThrow("arv");
            final int _cursorIndexOfRv = _cursor.getColumnIndexOrThrow("rv");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
            final int _cursorIndexOfDeletedBy = _cursor.getColumnIndexOrThrow("deleted_by");
            final Property _result;
            // LIMIT 1 leaves at most one row, so moveToFirst either reaches it or reports an empty
            // table.
            if(_cursor.moveToFirst()) {
                _result = new Property();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                final int _tmpUser_id;
                _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                _result.setUser_id(_tmpUser_id);
                final double _tmpZpid;
                _tmpZpid = _cursor.getDouble(_cursorIndexOfZpid);
                _result.setZpid(_tmpZpid);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpSlug;
                _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                _result.setSlug(_tmpSlug);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _result.setAddress(_tmpAddress);
                final String _tmpStreet;
                _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                _result.setStreet(_tmpStreet);
                final String _tmpZipcode;
                _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
                _result.setZipcode(_tmpZipcode);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _result.setCity(_tmpCity);
                final int _tmpState_id;
                _tmpState_id = _cursor.getInt(_cursorIndexOfStateId);
                _result.setState_id(_tmpState_id);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                _result.setLocation(_tmpLocation);
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                _result.setLatitude(_tmpLatitude);
                final String _tmpLangitude;
                _tmpLangitude = _cursor.getString(_cursorIndexOfLangitude);
                _result.setLangitude(_tmpLangitude);
                final int _tmpRooms;
                _tmpRooms = _cursor.getInt(_cursorIndexOfRooms);
                _result.setRooms(_tmpRooms);
                final String _tmpBedrooms;
                _tmpBedrooms = _cursor.getString(_cursorIndexOfBedrooms);
                _result.setBedrooms(_tmpBedrooms);
                final String _tmpBathrooms;
                _tmpBathrooms = _cursor.getString(_cursorIndexOfBathrooms);
                _result.setBathrooms(_tmpBathrooms);
                final String _tmpTotal_sqft;
                _tmpTotal_sqft = _cursor.getString(_cursorIndexOfTotalSqft);
                _result.setTotal_sqft(_tmpTotal_sqft);
                final String _tmpFinished_sqft;
                _tmpFinished_sqft = _cursor.getString(_cursorIndexOfFinishedSqft);
                _result.setFinished_sqft(_tmpFinished_sqft);
                final Integer _tmpBuild_year;
                // build_year keeps the same NULL-to-null handling as the other readers.
                if (_cursor.isNull(_cursorIndexOfBuildYear)) {
                    _tmpBuild_year = null;
                } else {
                    _tmpBuild_year = _cursor.getInt(_cursorIndexOfBuildYear);
                }
                _result.setBuild_year(_tmpBuild_year);
                final String _tmpRehab_cost;
                _tmpRehab_cost = _cursor.getString(_cursorIndexOfRehabCost);
                _result.setRehab_cost(_tmpRehab_cost);
                final String _tmpCar_stalls;
                _tmpCar_stalls = _cursor.getString(_cursorIndexOfCarStalls);
                _result.setCar_stalls(_tmpCar_stalls);
                final String _tmpArv;
                _tmpArv = _cursor.getString(_cursorIndexOfArv);
                _result.setArv(_tmpArv);
                final String _tmpRv;
                _tmpRv = _cursor.getString(_cursorIndexOfRv);
                _result.setRv(_tmpRv);
                final int _tmpCreated_at;
                _tmpCreated_at = _cursor.getInt(_cursorIndexOfCreatedAt);
                _result.setCreated_at(_tmpCreated_at);
                final int _tmpModified_at;
                _tmpModified_at = _cursor.getInt(_cursorIndexOfModifiedAt);
                _result.setModified_at(_tmpModified_at);
                final int _tmpDeleted_by;
                _tmpDeleted_by = _cursor.getInt(_cursorIndexOfDeletedBy);
                _result.setDeleted_by(_tmpDeleted_by);
            } else {
                // An empty table yields null here rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and query are freed in finally, as in the other read methods.
            _cursor.close();
            _statement.release();
        }
    }
}
