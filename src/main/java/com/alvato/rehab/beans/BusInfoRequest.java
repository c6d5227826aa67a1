/*
 * Body that sends a user's business details: a billing name and location, a company name and
 * location, and contact fields. Callers fill it through the setters before Gson writes it out
 * under the snake_case keys. There are no getters, so the object is only ever written out, never
 * read back in code. Unset fields stay null, and a default Gson omits them.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusInfoRequest {
    /**
     * Billing and company each have their own name and location, so the two can differ.
     */
    @SerializedName("billing_name")
    @Expose
    private String billingName;
    @SerializedName("billing_location")
    @Expose
    private String billingLocation;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("company_location")
    @Expose
    private String companyLocation;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("fax")
    @Expose
    private String fax;
    @SerializedName("company_website")
    @Expose
    private String companyWebsite;

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public void setBillingLocation(String billingLocation) {
        this.billingLocation = billingLocation;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyLocation(String companyLocation) {
        this.companyLocation = companyLocation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }
}
