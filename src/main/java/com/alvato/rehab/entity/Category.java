/*
 * Plain Room row: Room fills the private columns through their getters and setters.
 */
package com.alvato.rehab.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table "category": the parameter categories from the server.
 */
@Entity(tableName = "category")
public class Category {
    /**
     * The local key, kept apart from the category_id column.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "category_id")
    private int categoryId;

    /**
     * parent_id is stored as text while category_id is an integer, so comparing the two needs a
     * conversion.
     */
    @ColumnInfo(name = "parent_id")
    private String parentId;

    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
