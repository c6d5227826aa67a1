/*
 * Declares Room queries on the category table: a bulk insert, a full delete, a row count, and
 * lookups that go from a category's name to its category_id and back, plus a list of every name.
 */
package com.alvato.rehab.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.alvato.rehab.entity.Category;

import java.util.List;

@Dao
public interface CategoryDao {
    @Insert
    void insertAll(List<Category> categoryList);
    @Query("DELETE FROM category")
    void deleteAll();
    @Query("select count(*) from category")
    int getCount();
    /**
     * Goes from a name to its id; getCategoryName(int) does the reverse.
     */
    @Query("select category_id from category where name = :name")
    int getCategoryId(String name);
    @Query("select name from category where category_id = :id")
    String getCategoryName(int id);
    @Query("select name from category")
    List<String> getCategoryName();
}
