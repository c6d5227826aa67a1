/*
 * Request body with profile fields: first and last name, about text, telephone and a state id.
 * state_id is an Integer here but a String in SignupRequest and PropertyRequest, so the same state
 * value must be converted to match each request type.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileRequest {
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("about_us")
    @Expose
    private String aboutUs;
    @SerializedName("telephone")
    @Expose
    private String telephone;
    @SerializedName("state_id")
    @Expose
    private Integer stateId;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setStateId(Integer stateId) {
        this.stateId = stateId;
    }
}
