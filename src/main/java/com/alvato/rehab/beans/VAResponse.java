/*
 * Reply with code, msg and an "error" key holding a list of string lists; the inner lists are kept
 * as sent, and nothing here flattens or reads them.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VAResponse {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("error")
    @Expose
    private List<List<String>> error;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<List<String>> getError() {
        return error;
    }
}
