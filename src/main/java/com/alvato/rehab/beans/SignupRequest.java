/*
 * Request body for signup: device id, email, names, password, state, plan, telephone, a payment
 * method nonce and a ref value, all strings. Callers set the fields one at a time, and Gson writes
 * them under the keys in @SerializedName. The Java field names already match those keys, so the
 * setters keep the underscore spelling.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupRequest {
    /**
     * Fields have no getters or validation; any string the caller sets, including an empty one, is
     * sent as it is.
     */
    @SerializedName("device_id")
    @Expose
    private String device_id;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("state_id")
    @Expose
    private String state_id;
    @SerializedName("plan_id")
    @Expose
    private String plan_id;
    @SerializedName("telephone")
    @Expose
    private String telephone;
    /**
     * Same key as the nonce field in PlanUpdate.
     */
    @SerializedName("payment_method_nonce")
    @Expose
    private String payment_method_nonce;
    @SerializedName("ref")
    @Expose
    private String ref;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setPayment_method_nonce(String payment_method_nonce) {
        this.payment_method_nonce = payment_method_nonce;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
