package com.alvato.rehab.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "Plan")
public class Plan {
    @ColumnInfo(name = "plan_name")
    private String planName;

    /**
     * Inserting with plan_id 0 lets SQLite assign the key.
     */
    @PrimaryKey(autoGenerate = true)
    private int plan_id;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(int plan_id) {
        this.plan_id = plan_id;
    }
}
