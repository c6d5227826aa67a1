/*
 * Body of a forgot-password request that holds only the account email.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPassword {
    @SerializedName("email")
    @Expose
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
