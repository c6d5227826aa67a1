/*
 * Parsed vendor listing: code, msg and a list of Model entries, each with vendor and user ids, the
 * vendor text and created and modified values.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VendorList {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("model")
    @Expose
    private List<Model> model;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Model> getModel() {
        return model;
    }

    /**
     * Serializable, so an entry can be put into a Bundle or Intent extra. No serialVersionUID is
     * declared, so Java derives one from the class shape; adding or removing a field stops earlier
     * serialized copies from being read.
     */
    public static class Model implements Serializable {
        @SerializedName("vendor_id")
        @Expose
        private Integer vendorId;
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        @SerializedName("vendor")
        @Expose
        private String vendor;
        @SerializedName("created_at")
        @Expose
        private Integer createdAt;
        @SerializedName("modified_at")
        @Expose
        private Integer modifiedAt;

        public Integer getVendorId() {
            return vendorId;
        }

        public Integer getUserId() {
            return userId;
        }

        public String getVendor() {
            return vendor;
        }

        public Integer getCreatedAt() {
            return createdAt;
        }

        public Integer getModifiedAt() {
            return modifiedAt;
        }
    }
}
