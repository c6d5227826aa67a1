/*
 * Declares Room queries on the groups table: a bulk insert, a full delete, every group name, and
 * lookups between a group's id and its name in both directions.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.alvato.rehab.entity.Group;

import java.util.List;

@Dao
public interface GroupDao {
    @Insert
    void insertAll(List<Group> groups);
    @Query("DELETE FROM groups")
    void deleteAll();

    @Query("SELECT name FROM groups")
    List<String> getGroupName();

    @Query("SELECT name FROM groups where group_id = :id")
    String getGroupName(int id);

    /**
     * The reverse of getGroupName(int): it returns the group_id stored under a name.
     */
    @Query("SELECT group_id FROM groups where name = :name")
    int getGroupId(String name);
}
