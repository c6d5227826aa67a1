/*
 * Two-field body that Gson writes as {"name": ..., "rv": ...}. The keys match those of
 * LineItem.Model, and null fields are left out under Gson defaults.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LineItemRequest {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rv")
    @Expose
    private String rv;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRv() {
        return rv;
    }

    public void setRv(String rv) {
        this.rv = rv;
    }
}
