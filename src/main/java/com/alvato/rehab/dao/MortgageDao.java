/*
 * Declares Room access to the mortgage table: inserting any number of rows, overwriting balance
 * and payment for one id, reading every row, and reading one row by id.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.alvato.rehab.entity.Mortgage;

import java.util.List;

@Dao
public interface MortgageDao {
    @Insert
    void insertAll(Mortgage... mortgages);

    /**
     * The balance and payment arrive as strings and are bound to the named placeholders, with id
     * selecting the row.
     */
    @Query("update mortgage set balance = :balance, payment = :payment where id = :id")
    void updateMortgage(String balance, String payment, int id);

    @Query("select * from mortgage")
    List<Mortgage> getAll();

    @Query("select * from mortgage where id = :id")
    Mortgage getMortgageById(int id);

}
