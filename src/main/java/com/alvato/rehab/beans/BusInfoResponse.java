/*
 * Reply that carries a user's stored business details. The top-level code and msg come with one
 * Model, and that Model mirrors BusInfoRequest's eight fields plus the owner's user_id and two
 * timestamps. Gson fills the object, so any key missing from the JSON leaves its field null.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusInfoResponse {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when the reply has no model key, such as when it only carries a code and msg.
     */
    @SerializedName("model")
    @Expose
    private Model model;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Model getModel() {
        return model;
    }

    /**
     * Serializable with only String and Integer fields, which are Serializable themselves, so Java
     * serialization can write the whole Model without extra code.
     */
    public static class Model implements Serializable {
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
        /**
         * Boxed Integer so a missing user_id stays null instead of reading as 0.
         */
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        /**
         * created_at and modified_at arrive as JSON numbers held in Integer, and they are null
         * when the key is absent.
         */
        @SerializedName("created_at")
        @Expose
        private Integer createdAt;
        @SerializedName("modified_at")
        @Expose
        private Integer modifiedAt;

        public String getBillingName() {
            return billingName;
        }

        public String getBillingLocation() {
            return billingLocation;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyLocation() {
            return companyLocation;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getFax() {
            return fax;
        }

        public String getCompanyWebsite() {
            return companyWebsite;
        }

        public Integer getUserId() {
            return userId;
        }

        public Integer getCreatedAt() {
            return createdAt;
        }

        public Integer getModifiedAt() {
            return modifiedAt;
        }
    }
}
