/*
 * Request body for a property edit: the caller fills fields through setters and the whole object
 * is serialized as JSON.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePropRequest {
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Every field is a String, so numbers such as rooms or total_sqft go out as JSON strings; a
     * field never set stays null, and Gson leaves null fields out unless it is configured to
     * serialize nulls.
     */
    @SerializedName("arv")
    @Expose
    private String arv;
    @SerializedName("rooms")
    @Expose
    private String rooms;
    @SerializedName("bedrooms")
    @Expose
    private String bedrooms;
    @SerializedName("bathrooms")
    @Expose
    private String bathrooms;
    @SerializedName("total_sqft")
    @Expose
    private String totalSqft;
    @SerializedName("car_stalls")
    @Expose
    private String carStalls;

    public void setId(String id) {
        this.id = id;
    }

    public void setArv(String arv) {
        this.arv = arv;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setTotalSqft(String totalSqft) {
        this.totalSqft = totalSqft;
    }

    public void setCarStalls(String carStalls) {
        this.carStalls = carStalls;
    }
}
