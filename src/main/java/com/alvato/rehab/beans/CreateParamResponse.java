/*
 * Reply to creating a parameter. Besides code and msg it can hold an error object, a loosely typed
 * errors value and the created Model. Gson fills whichever of these the JSON contains, and each
 * missing one stays null. A caller has to check which field arrived before it reads the next.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateParamResponse {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Typed error object whose only known key is order_by. Other error keys in this object are
     * dropped by Gson.
     */
    @SerializedName("error")
    @Expose
    private Error error;
    /**
     * Typed Object, so Gson keeps whatever shape arrives: a JSON object becomes a Map, an array a
     * List, and a number a Double. Callers must inspect the runtime type.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("model")
    @Expose
    private Model model;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Error getError() {
        return error;
    }

    public Object getErrors() {
        return errors;
    }

    public Model getModel() {
        return model;
    }

    public static class Error {
        /**
         * Also Object, so a message string, a list of messages or a number all fit without a parse
         * error.
         */
        @SerializedName("order_by")
        @Expose
        private Object orderBy;

        public Object getOrderBy() {
            return orderBy;
        }
    }

    /**
     * The created parameter, Serializable so Java serialization can carry it. Its fields are
     * Integer and String, and both are Serializable.
     */
    public static class Model implements Serializable {
        /**
         * Only paramId is numeric. The ids, order_by, the flags and status below are Strings, and
         * Gson reads a JSON number into them as its text, so 5 becomes "5".
         */
        @SerializedName("param_id")
        @Expose
        private Integer paramId;
        @SerializedName("category_id")
        @Expose
        private String categoryId;
        @SerializedName("equation_id")
        @Expose
        private String equationId;
        @SerializedName("group_id")
        @Expose
        private String groupId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("unit")
        @Expose
        private String unit;
        @SerializedName("uav")
        @Expose
        private String uav;
        @SerializedName("sav")
        @Expose
        private String sav;
        @SerializedName("nav")
        @Expose
        private String nav;
        /**
         * The field keeps the snake_case name order_by, so its getter is getOrder_by rather than
         * getOrderBy.
         */
        @SerializedName("order_by")
        @Expose
        private String order_by;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("offer_text")
        @Expose
        private String offerText;
        /**
         * is_offer_displayed and is_contractor_displayed come as strings, so callers compare text
         * instead of reading a boolean.
         */
        @SerializedName("is_offer_displayed")
        @Expose
        private String isOfferDisplayed;
        @SerializedName("is_contractor_displayed")
        @Expose
        private String isContractorDisplayed;
        /**
         * status is a String here, while CalRv.Model holds status as an Integer.
         */
        @SerializedName("status")
        @Expose
        private String status;

        public Integer getParamId() {
            return paramId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getEquationId() {
            return equationId;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
        }

        public String getUav() {
            return uav;
        }

        public String getSav() {
            return sav;
        }

        public String getNav() {
            return nav;
        }

        public String getOrder_by() {
            return order_by;
        }

        public String getText() {
            return text;
        }

        public String getOfferText() {
            return offerText;
        }

        public String getIsOfferDisplayed() {
            return isOfferDisplayed;
        }

        public String getIsContractorDisplayed() {
            return isContractorDisplayed;
        }

        public String getStatus() {
            return status;
        }
    }
}
