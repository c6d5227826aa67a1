/*
 * Reply to an account request, filled by Gson from JSON. code and msg are plain strings, and
 * errors is a list of string lists that stays null when the reply has no errors key.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountResponse {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("errors")
    @Expose
    private List<List<String>> errors;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<List<String>> getErrors() {
        return errors;
    }
}
