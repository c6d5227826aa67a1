/*
 * Plain Room row mirroring a parameter record. It has text columns for labels and types, and
 * integer columns for ordering, status, audit fields and the ids of a user, group, category and
 * equation. Fields without @ColumnInfo keep their snake_case names as column names, so renaming
 * one renames a column. Room reaches the private fields through the getters and setters.
 */
package com.alvato.rehab.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table "parameter": the user's parameters as HomeActivity downloads them.
 */
@Entity(tableName = "parameter")
public class Parameter {
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * Stored as nullable text; Room applies no format to the contents.
     */
    private String uav;

    private String sav;

    private String nav;

    private String type;

    private String key;

    private String name;

    private String unit;

    /**
     * field_type keeps its underscore in both the accessor names and the column name.
     */
    private String field_type;

    private String text;

    private String offer_text;

    /**
     * Every int column here is NOT NULL and holds 0 when the field was never set, so a stored 0
     * cannot be told apart from a missing value.
     */
    private int order_by;

    private int status;

    private int deleted_by;

    private int created_by;

    private int modified_by;

    /**
     * created_at and modified_at are 32-bit ints; Room stores whatever value is set without
     * converting it to a date.
     */
    private int created_at;

    private int modified_at;

    private int param_id;

    private int user_id;

    /**
     * group_id, category_id and equation_id carry no foreign-key declaration, so Room does not
     * check that matching rows exist in the other tables.
     */
    private int group_id;

    private int category_id;

    private int equation_id;

    /**
     * is_offer_displayed and is_contractor_displayed are ints, not booleans, so callers compare
     * them to numbers.
     */
    private int is_offer_displayed;

    private int is_contractor_displayed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUav() {
        return uav;
    }

    public void setUav(String uav) {
        this.uav = uav;
    }

    public String getSav() {
        return sav;
    }

    public void setSav(String sav) {
        this.sav = sav;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getField_type() {
        return field_type;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOffer_text() {
        return offer_text;
    }

    public void setOffer_text(String offer_text) {
        this.offer_text = offer_text;
    }

    public int getOrder_by() {
        return order_by;
    }

    public void setOrder_by(int order_by) {
        this.order_by = order_by;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDeleted_by() {
        return deleted_by;
    }

    public void setDeleted_by(int deleted_by) {
        this.deleted_by = deleted_by;
    }

    public int getCreated_by() {
        return created_by;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public int getModified_by() {
        return modified_by;
    }

    public void setModified_by(int modified_by) {
        this.modified_by = modified_by;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getModified_at() {
        return modified_at;
    }

    public void setModified_at(int modified_at) {
        this.modified_at = modified_at;
    }

    public int getParam_id() {
        return param_id;
    }

    public void setParam_id(int param_id) {
        this.param_id = param_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getEquation_id() {
        return equation_id;
    }

    public void setEquation_id(int equation_id) {
        this.equation_id = equation_id;
    }

    public int getIs_offer_displayed() {
        return is_offer_displayed;
    }

    public void setIs_offer_displayed(int is_offer_displayed) {
        this.is_offer_displayed = is_offer_displayed;
    }

    public int getIs_contractor_displayed() {
        return is_contractor_displayed;
    }

    public void setIs_contractor_displayed(int is_contractor_displayed) {
        this.is_contractor_displayed = is_contractor_displayed;
    }
}
