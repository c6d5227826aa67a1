/*
 * Reply to a calculation request. It has a code, a msg and one Model that holds a param_id, its
 * unit, the value rv and two integer fields, status and order_by. Gson fills all of it from JSON.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalRv {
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
        @SerializedName("param_id")
        @Expose
        private Integer paramId;
        @SerializedName("unit")
        @Expose
        private String unit;
        /**
         * rv is a Double, so a JSON value such as 12.5 keeps its fraction, and a missing rv gives
         * null rather than 0.0.
         */
        @SerializedName("rv")
        @Expose
        private Double rv;
        /**
         * status and order_by are boxed, so when the reply omits them a caller gets null, not 0.
         */
        @SerializedName("status")
        @Expose
        private Integer status;
        @SerializedName("order_by")
        @Expose
        private Integer orderBy;

        public Integer getParamId() {
            return paramId;
        }

        public String getUnit() {
            return unit;
        }

        public Double getRv() {
            return rv;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getOrderBy() {
            return orderBy;
        }
    }
}
