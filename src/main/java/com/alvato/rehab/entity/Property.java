/*
 * Plain Room row holding a property's address, location, size and cost fields together with audit
 * columns. Each field without @ColumnInfo is stored under its own name, so renaming any field,
 * latitude or langitude included, renames its column and changes the schema. Room reaches the
 * private fields through the getters and setters.
 */
package com.alvato.rehab.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table "property": the user's properties, kept for offline use. An id of 0 on insert
 * lets the database assign the key; server rows keep the server's id.
 */
@Entity(tableName = "property")
public class Property {
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * user_id is a NOT NULL int; an unset owner is stored as 0.
     */
    private int user_id;

    /**
     * zpid is a double column, so whole numbers come back as doubles: a stored 123 reads as 123.0.
     */
    private double zpid;

    private String name;

    private String slug;

    private String address;

    private String street;

    private String zipcode;

    private String city;

    /**
     * state_id is an int here but text in Profile, so matching the two needs a conversion.
     */
    private int state_id;

    private String location;

    /**
     * Coordinates are kept as text and are not parsed by the entity.
     */
    private String latitude;

    private String langitude;

    /**
     * rooms is an int while bedrooms and bathrooms are text, so only rooms defaults to 0; the text
     * columns read back null when unset.
     */
    private int rooms;

    private String bedrooms;

    private String bathrooms;

    private String total_sqft;

    private String finished_sqft;

    /**
     * Integer, not int, so build_year is nullable and an unknown year stays null instead of 0.
     */
    private Integer build_year;

    /**
     * rehab_cost, car_stalls, arv and rv are nullable text; any arithmetic on them needs parsing
     * first.
     */
    private String rehab_cost;

    private String car_stalls;

    private String arv;

    private String rv;

    /**
     * created_at, modified_at and deleted_by are NOT NULL int columns that read back 0 when never
     * set.
     */
    private int created_at;

    private int modified_at;

    private int deleted_by;

    /**
     * Accessor names follow the snake_case field names, such as getState_id, because Room matches
     * accessors to field names.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public double getZpid() {
        return zpid;
    }

    public void setZpid(double zpid) {
        this.zpid = zpid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getState_id() {
        return state_id;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLangitude() {
        return langitude;
    }

    public void setLangitude(String langitude) {
        this.langitude = langitude;
    }

    public int getRooms() {
        return rooms;
    }

    public void setRooms(int rooms) {
        this.rooms = rooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getTotal_sqft() {
        return total_sqft;
    }

    public void setTotal_sqft(String total_sqft) {
        this.total_sqft = total_sqft;
    }

    public String getFinished_sqft() {
        return finished_sqft;
    }

    public void setFinished_sqft(String finished_sqft) {
        this.finished_sqft = finished_sqft;
    }

    public Integer getBuild_year() {
        return build_year;
    }

    public void setBuild_year(Integer build_year) {
        this.build_year = build_year;
    }

    public String getRehab_cost() {
        return rehab_cost;
    }

    public void setRehab_cost(String rehab_cost) {
        this.rehab_cost = rehab_cost;
    }

    public String getCar_stalls() {
        return car_stalls;
    }

    public void setCar_stalls(String car_stalls) {
        this.car_stalls = car_stalls;
    }

    public String getArv() {
        return arv;
    }

    public void setArv(String arv) {
        this.arv = arv;
    }

    public String getRv() {
        return rv;
    }

    public void setRv(String rv) {
        this.rv = rv;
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

    public int getDeleted_by() {
        return deleted_by;
    }

    public void setDeleted_by(int deleted_by) {
        this.deleted_by = deleted_by;
    }
}
