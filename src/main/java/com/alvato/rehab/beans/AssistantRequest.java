/*
 * Body of a request that creates an assistant user. Callers fill it through the setters and Gson
 * writes each field under its snake_case key. A setter that is never called leaves its field null,
 * and a default Gson leaves null fields out of the JSON.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssistantRequest {
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * roles is sent as one string, while LoginResponse reads roles back as a list of strings.
     */
    @SerializedName("roles")
    @Expose
    private String roles;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }
}
