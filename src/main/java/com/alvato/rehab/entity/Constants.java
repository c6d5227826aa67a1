/*
 * Room entity for the "constants" table: each row ties a constant and its definition text to an
 * equation id.
 */
package com.alvato.rehab.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "constants")
public class Constants {
    /**
     * With autoGenerate, inserting a row whose id is 0 lets SQLite assign the next key. This field
     * is public while the other columns go through accessors.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name="eqn_id")
    private int eqnId;

    @ColumnInfo(name="constant")
    private String constant;

    @ColumnInfo(name = "defination")
    private String defination;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEqnId() {
        return eqnId;
    }

    public void setEqnId(int eqnId) {
        this.eqnId = eqnId;
    }

    public String getConstant() {
        return constant;
    }

    public void setConstant(String constant) {
        this.constant = constant;
    }

    public String getDefination() {
        return defination;
    }

    public void setDefination(String defination) {
        this.defination = defination;
    }
}
