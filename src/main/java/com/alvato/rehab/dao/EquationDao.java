/*
 * Declares Room queries on the equation table: a bulk insert, a full delete, a row count, every
 * equation text, and lookups between an equation's id and its text, plus its field_type by id.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.alvato.rehab.entity.Equation;

import java.util.List;

@Dao
public interface EquationDao {
    @Insert
    void insertAll(List<Equation> equationList);
    @Query("DELETE FROM equation")
    void deleteAll();
    @Query("select equation from equation")
    List<String> getEquation();
    @Query("select count(*) from equation")
    int getCount();
    @Query("select equation from equation where id = :id")
    String getEquation(int id);
    /**
     * Goes from equation text to id; getEquation(int) does the reverse.
     */
    @Query("select id from equation where equation = :equation")
    int getId(String equation);
    /**
     * Reads field_type for an id.
     */
    @Query("select field_type from equation where id = :id")
    String getType(int id);


}
