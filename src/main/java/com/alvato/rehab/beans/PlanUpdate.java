/*
 * Request body pairing a plan id with a payment method nonce. Both are strings that the caller
 * sets, and Gson writes them under plan_id and payment_method_nonce.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanUpdate {
    @SerializedName("plan_id")
    @Expose
    private String planId;
    @SerializedName("payment_method_nonce")
    @Expose
    private String payment_method_nonce;

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPayment_method_nonce(String payment_method_nonce) {
        this.payment_method_nonce = payment_method_nonce;
    }
}
