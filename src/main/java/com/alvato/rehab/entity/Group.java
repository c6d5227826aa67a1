/*
 * Plain Room row pairing a group id and a name with the integer is_access column.
 */
package com.alvato.rehab.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table "groups" (GROUP is an SQL keyword): the parameter groups from the server.
 */
@Entity(tableName = "groups")
public class Group {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "group_id")
    private int groupId;

    private String name;

    /**
     * Stored as an int, so the column is NOT NULL and holds 0 when the field was never set.
     */
    @ColumnInfo(name = "is_access")
    private int isAccess;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsAccess() {
        return isAccess;
    }

    public void setIsAccess(int isAccess) {
        this.isAccess = isAccess;
    }
}
