/*
 * Plain Room row of a state's name, code and country code.
 */
package com.alvato.rehab.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table "state": the server's state list, kept with the server's ids.
 */
@Entity(tableName = "state")
public class State {
    @PrimaryKey(autoGenerate = true)
    public int id;

    private String name;

    /**
     * All three text columns are nullable, while the key is a NOT NULL int.
     */
    private String code;

    /**
     * Stored under country_code; name and code keep their field names as columns.
     */
    @ColumnInfo(name = "country_code")
    private String countryCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
