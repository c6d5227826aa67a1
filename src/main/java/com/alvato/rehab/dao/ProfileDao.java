/*
 * Room DAO contract for the profile table: insert a row, overwrite one user's editable columns,
 * list every row, read one user's state_id, and delete every row.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.alvato.rehab.entity.Profile;

import java.util.List;

@Dao
public interface ProfileDao {
    @Insert
    void insert(Profile profile);

    /**
     * Returns the number of rows changed, and DbHandler.updateProfile inserts a new row when this
     * is 0.
     */
    @Query("update profile set first_name = :firstName, last_name = :lastName, plan_id = :planId, state_id = :stateId, telephone = :telephone, about_us = :aboutUs where user_id = :userId")
    int updateProfile(String firstName, String lastName, String planId, String stateId, String telephone, String aboutUs, Integer userId);

    @Query("select * from profile")
    List<Profile> getAll();

    /**
     * The stored state_id text of this user's profile, or null.
     */
    @Query("select state_id from profile where user_id = :userId")
    String getState(int userId);

    /**
     * Removes every user's row, not only the current one; DbHandler.saveProfile runs this and
     * insert in one transaction so the table ends with the single new profile.
     */
    @Query("DELETE FROM profile")
    void clearProfile();
}
