/*
 * Request body with one password value, set by the caller and written by Gson under the key
 * password.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordRequest {
    @SerializedName("password")
    @Expose
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
