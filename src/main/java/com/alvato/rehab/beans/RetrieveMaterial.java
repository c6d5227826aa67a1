/*
 * Reply for one material: code, msg and a model with its text, vendor id and department id. The
 * ids arrive as Integer here, while MaterialRequest sends them as strings, so a round trip needs
 * conversion in both directions.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RetrieveMaterial {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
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

    public static class Model {
        @SerializedName("text")
        @Expose
        private String text;
        /**
         * Integer, so an absent id reads as null, and unboxing it without a check throws
         * NullPointerException.
         */
        @SerializedName("vendor_id")
        @Expose
        private Integer vendorId;
        @SerializedName("department_id")
        @Expose
        private Integer departmentId;

        public String getText() {
            return text;
        }

        public Integer getVendorId() {
            return vendorId;
        }

        public Integer getDepartmentId() {
            return departmentId;
        }
    }
}
