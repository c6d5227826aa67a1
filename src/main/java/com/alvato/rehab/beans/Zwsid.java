/*
 * Holds a Gson-mapped reply with two text fields, code and zwsid, read from JSON keys of the same
 * names; a missing key leaves its field null.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Zwsid {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("zwsid")
    @Expose
    private String zwsid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getZwsid() {
        return zwsid;
    }

    public void setZwsid(String zwsid) {
        this.zwsid = zwsid;
    }

}
