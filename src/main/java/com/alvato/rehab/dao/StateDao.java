package com.alvato.rehab.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.alvato.rehab.entity.State;

import java.util.List;

@Dao
public interface StateDao {
    @Insert
    void insertAll(State... states);

    @Query("select * from state")
    List<State> getAll();

    @Query("select count(*) from state")
    int getCount();

    /**
     * The state's name, or null when no state has this id.
     */
    @Query("select name from state where id = :id")
    String getState(int id);

    /**
     * Exact name match; 0 when no state has this name.
     */
    @Query("select id from state where name = :name")
    int getStateId(String name);

    @Query("select code from state where name = :name")
    String getStateCode(String name);
}
