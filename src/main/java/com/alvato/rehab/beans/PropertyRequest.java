/*
 * Request body that sends a property's details: address, location, sizes, cost and room counts as
 * strings, plus an arvzpid list. Callers fill it only through setters, and Gson writes each field
 * under its snake_case key. zpid and state_id are strings here but Integer in PropertyList.Item,
 * so values copied from a parsed item need converting first.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PropertyRequest {
    @SerializedName("zpid")
    @Expose
    private String zpid;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state_id")
    @Expose
    private String stateId;
    @SerializedName("zipcode")
    @Expose
    private String zipcode;
    @SerializedName("arv")
    @Expose
    private String arv;
    @SerializedName("rehab_cost")
    @Expose
    private String rehabCost;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("bathrooms")
    @Expose
    private String bathrooms;
    @SerializedName("bedrooms")
    @Expose
    private String bedrooms;
    @SerializedName("finished_sqft")
    @Expose
    private String finishedSqft;
    @SerializedName("total_sqft")
    @Expose
    private String totalSqft;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rooms")
    @Expose
    private String rooms;
    @SerializedName("car_stalls")
    @Expose
    private String carStalls;
    /**
     * A list of strings, so Gson writes it as a JSON array. The setter stores the caller's own
     * list rather than a copy, so changing that list before serialization changes what is sent.
     */
    @SerializedName("arvzpid")
    @Expose
    private List<String> arvzpid;

    public void setZpid(String zpid) {
        this.zpid = zpid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The state id is sent as a string, so an Integer id taken from a parsed item or profile must
     * be converted before it is set.
     */
    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setArv(String arv) {
        this.arv = arv;
    }

    public void setRehabCost(String rehabCost) {
        this.rehabCost = rehabCost;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setFinishedSqft(String finishedSqft) {
        this.finishedSqft = finishedSqft;
    }

    public void setTotalSqft(String totalSqft) {
        this.totalSqft = totalSqft;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public void setCarStalls(String carStalls) {
        this.carStalls = carStalls;
    }

    public void setArvzpid(List<String> arvzpid) {
        this.arvzpid = arvzpid;
    }
}
