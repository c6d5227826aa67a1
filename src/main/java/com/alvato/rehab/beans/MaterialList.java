/*
 * Holds a server reply that lists materials: a status code and message plus a list of Result
 * entries. Each Result ties a material id and a parameter id to a vendor, a department and free
 * text. Gson fills the fields by reflection from the JSON keys named in @SerializedName, so the
 * class needs only getters.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialList {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Stays null when the reply has no result key, so callers must check before iterating.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("material_id")
        @Expose
        private int materialId;
        @SerializedName("param_id")
        @Expose
        private int paramId;
        @SerializedName("vendor")
        @Expose
        private String vendor;
        @SerializedName("department")
        @Expose
        private String department;
        @SerializedName("text")
        @Expose
        private String text;

        public int getMaterialId() {
            return materialId;
        }

        public int getParamId() {
            return paramId;
        }

        public String getVendor() {
            return vendor;
        }

        public String getDepartment() {
            return department;
        }

        public String getText() {
            return text;
        }
    }
}
