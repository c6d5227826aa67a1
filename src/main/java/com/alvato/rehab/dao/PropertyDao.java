/*
 * Room DAO contract for the property table: bulk insert, update the rv column or the arv and
 * room-count columns of one row by id, clear the table, list every row, count the rows, and fetch
 * a row by id or the row with the highest id.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.alvato.rehab.entity.Property;

import java.util.List;

@Dao
public interface PropertyDao {
    @Insert
    void insertAll(Property... properties);

    /**
     * Returns how many rows changed, which is 0 when no property has this id.
     */
    @Query("update property set rv = :rv where id = :id")
    int updateRv(String rv, int id);

    @Query("DELETE FROM property")
    void deleteAll();

    /**
     * bed, bath, sqft and carStall fill bedrooms, bathrooms, total_sqft and car_stalls. All are
     * bound as strings, and only the row with this id changes.
     */
    @Query("update property set arv = :arv, bedrooms = :bed, bathrooms = :bath, total_sqft = :sqft, car_stalls = :carStall where id = :id")
    int updateArv(String arv, String bed, String bath, String sqft, String carStall, int id);

    @Query("select * from property")
    List<Property> getAll();

    @Query("select count(*) from property")
    int getCount();

    /**
     * Room returns null when no property has this id.
     */
    @Query("select * from property where id = :id")
    Property getPropertyById(int id);

    /**
     * The row with the highest id, which is the one just inserted when the database chose the key.
     */
    @Query("select * from property ORDER BY id DESC LIMIT 1")
    Property lastRow();
}
