/*
 * Body of a change-password request with the current password, the new one and its repeat, written
 * by Gson.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * The keys newpass and repeatnewpass have no underscore, unlike the snake_case keys of the
     * other requests.
     */
    @SerializedName("newpass")
    @Expose
    private String newpass;
    @SerializedName("repeatnewpass")
    @Expose
    private String repeatnewpass;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewpass(String newpass) {
        this.newpass = newpass;
    }

    public void setRepeatnewpass(String repeatnewpass) {
        this.repeatnewpass = repeatnewpass;
    }
}
