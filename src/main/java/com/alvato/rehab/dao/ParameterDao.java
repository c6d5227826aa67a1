/*
 * Declares Room queries on the parameter table: inserting any number of rows, a full delete, every
 * row, a row count, and, for one param_id, its equation_id, field_type or unit.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.alvato.rehab.entity.Parameter;

import java.util.List;

@Dao
public interface ParameterDao {
    @Insert
    void insertAll(Parameter... parameters);

    @Query("DELETE FROM parameter")
    void deleteAll();
    @Query("select * from parameter")
    List<Parameter> getAll();

    @Query("select count(*) from parameter")
    int getCount();

    /**
     * Links a parameter to its equation by returning the equation_id stored for param_id.
     */
    @Query("select equation_id from parameter where param_id = :param_id")
    int getEquation(int param_id);

    @Query("select field_type from parameter where param_id = :param_id")
    String getType(int param_id);

    @Query("select unit from parameter where param_id = :param_id")
    String getUnit(int param_id);
}
