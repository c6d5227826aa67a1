package com.alvato.rehab.database;

import android.content.Context;

import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.entity.Profile;
import com.alvato.rehab.preferences.PrefHelper;

/**
 * Keeps the signed-in user's profile in the profile table, where HomeActivity's drawer header and
 * ParameterSetting read it. Rows carry the user id from PrefHelper, which every caller saves
 * before the profile.
 */
public class DbHandler {

    /**
     * Replaces the stored profile with the one the server sent. A null profile leaves the table as
     * it is.
     */
    public static void saveProfile(LoginResponse.Profile profile, Context context) {
        if (profile == null) {
            return;
        }
        final AppDatabase database = AppDatabase.getAppDatabase(context);
        final Profile entity = toEntity(profile);
        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                database.profileDao().clearProfile();
                database.profileDao().insert(entity);
            }
        });
    }

    /**
     * Writes the edited profile over this user's row, or adds the row when there is none yet.
     */
    public static void updateProfile(LoginResponse.Profile profile, Context context) {
        if (profile == null) {
            return;
        }
        AppDatabase database = AppDatabase.getAppDatabase(context);
        Profile entity = toEntity(profile);
        int updated = database.profileDao().updateProfile(entity.getFirstName(), entity.getLastName(),
                entity.getPlan_id(), entity.getState_id(), entity.getTelephone(), entity.getAbout_us(),
                entity.getUser_id());
        if (updated == 0) {
            database.profileDao().insert(entity);
        }
    }

    private static Profile toEntity(LoginResponse.Profile profile) {
        Profile entity = new Profile();
        String userId = PrefHelper.getUserId();
        entity.setUser_id(userId != null ? Integer.valueOf(userId) : null);
        entity.setFirstName(profile.getFirstName());
        entity.setLastName(profile.getLastName());
        entity.setPlan_id(profile.getPlanId() != null ? String.valueOf(profile.getPlanId()) : null);
        entity.setState_id(profile.getStateId() != null ? String.valueOf(profile.getStateId()) : null);
        entity.setTelephone(profile.getTelephone());
        entity.setAbout_us(profile.getAboutUs());
        return entity;
    }
}
