/*
 * One key and info pair read from JSON; both are strings with getters only.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VARole {
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("info")
    @Expose
    private String info;

    public String getKey() {
        return key;
    }

    public String getInfo() {
        return info;
    }
}
