/*
 * Declares Room queries on the constants table: a bulk insert, a full delete, the constant text
 * for an equation id, all constant texts, and the equation id for a constant text.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.alvato.rehab.entity.Constants;

import java.util.List;

@Dao
public interface ConstantsDao {
    @Insert
    void insertAll(List<Constants> constants);

    @Query("DELETE FROM constants")
    void deleteAll();

    @Query("select constant from constants where eqn_id = :eqnId")
    String getConstant(int eqnId);

    @Query("select constant from constants")
    List<String> getConstants();

    /**
     * The reverse of getConstant: it maps a constant's text back to the eqn_id it is stored under.
     */
    @Query("select eqn_id from constants where constant = :name")
    int getEquationId(String name);
}
