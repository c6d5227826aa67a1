/*
 * Plain Room row: firstName and lastName map to first_name and last_name, while the other fields
 * take their own names as columns.
 */
package com.alvato.rehab.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table "profile": the signed-in user's profile as the server last sent it. HomeActivity's
 * drawer header shows the first row; ParameterSetting reads state_id by user_id.
 */
@Entity(tableName = "profile")
public class Profile {
    /**
     * The local key; user_id is a separate column.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "first_name")
    private String firstName;

    @ColumnInfo(name = "last_name")
    private String lastName;

    /**
     * Integer rather than int, so the user_id column is nullable and a row saved without it reads
     * back null.
     */
    private Integer user_id;

    /**
     * plan_id and state_id are stored as text, so matching them against an integer id needs a
     * conversion.
     */
    private String plan_id;

    private String state_id;

    /**
     * The remaining columns are nullable text with no format applied.
     */
    private String telephone;

    private String about_us;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAbout_us() {
        return about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }
}
