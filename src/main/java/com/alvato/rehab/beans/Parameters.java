/*
 * Maps a reply of named parameter groups: top-level code and msg plus a list of Parameter entries,
 * each a name with its list of Value rows. Parameter and Value implement Serializable, so they can
 * be written with Java serialization on their own, while the outer Parameters cannot. Each Value
 * keeps ids, display text and numeric flags as the server sends them and offers only getters.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Parameters {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("parameters")
    @Expose
    private List<Parameter> parameters;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public static class Parameter implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * The values list travels with its Parameter under Java serialization, so every field of
         * Value must stay serializable; adding a non-serializable field would make writing a
         * Parameter fail with NotSerializableException.
         */
        @SerializedName("values")
        @Expose
        private List<Value> values;

        public String getName() {
            return name;
        }

        public List<Value> getValues() {
            return values;
        }
    }

    /**
     * Numeric fields are Integer rather than int, so a key missing from the JSON or sent as null
     * reads back as null instead of 0. Callers that unbox these getters into int must check for
     * null first.
     */
    public static class Value implements Serializable {
        @SerializedName("param_id")
        @Expose
        private Integer paramId;
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        @SerializedName("group_id")
        @Expose
        private Integer groupId;
        @SerializedName("category_id")
        @Expose
        private Integer categoryId;
        @SerializedName("equation_id")
        @Expose
        private Integer equationId;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * The uav, sav and nav values are kept as strings exactly as received; no parsing happens
         * here.
         */
        @SerializedName("uav")
        @Expose
        private String uav;
        @SerializedName("sav")
        @Expose
        private String sav;
        @SerializedName("nav")
        @Expose
        private String nav;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("unit")
        @Expose
        private String unit;
        @SerializedName("field_type")
        @Expose
        private String field_type;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("offer_text")
        @Expose
        private String offerText;
        /**
         * order_by arrives as a number; sorting by it is left to callers, and the list keeps the
         * order the server sent.
         */
        @SerializedName("order_by")
        @Expose
        private Integer orderBy;
        /**
         * These flags are Integer, not Boolean, so Gson expects JSON numbers; a JSON true or false
         * in these keys makes the parse fail.
         */
        @SerializedName("is_offer_displayed")
        @Expose
        private Integer isOfferDisplayed;
        @SerializedName("is_contractor_displayed")
        @Expose
        private Integer isContractorDisplayed;
        @SerializedName("status")
        @Expose
        private Integer status;
        @SerializedName("deleted_by")
        @Expose
        private Integer deletedBy;
        @SerializedName("created_by")
        @Expose
        private Integer createdBy;
        @SerializedName("modified_by")
        @Expose
        private Integer modifiedBy;
        /**
         * created_at and modified_at are Integer, so a JSON value above 2147483647 fails to parse
         * rather than wrapping around.
         */
        @SerializedName("created_at")
        @Expose
        private Integer createdAt;
        @SerializedName("modified_at")
        @Expose
        private Integer modifiedAt;
        @SerializedName("is_applicable")
        @Expose
        private Integer isApplicable;

        public Integer getParamId() {
            return paramId;
        }

        public Integer getUserId() {
            return userId;
        }

        public Integer getGroupId() {
            return groupId;
        }

        public Integer getCategoryId() {
            return categoryId;
        }

        public Integer getEquationId() {
            return equationId;
        }

        public String getName() {
            return name;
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

        public String getType() {
            return type;
        }

        public String getKey() {
            return key;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * The getter mirrors the field name with its underscore, so JavaBeans introspection sees a
         * property called field_type, not fieldType.
         */
        public String getField_type() {
            return field_type;
        }

        public String getText() {
            return text;
        }

        public String getOfferText() {
            return offerText;
        }

        public Integer getOrderBy() {
            return orderBy;
        }

        public Integer getIsOfferDisplayed() {
            return isOfferDisplayed;
        }

        public Integer getIsContractorDisplayed() {
            return isContractorDisplayed;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getDeletedBy() {
            return deletedBy;
        }

        public Integer getCreatedBy() {
            return createdBy;
        }

        public Integer getModifiedBy() {
            return modifiedBy;
        }

        public Integer getCreatedAt() {
            return createdAt;
        }

        public Integer getModifiedAt() {
            return modifiedAt;
        }

        public Integer getIsApplicable() {
            return isApplicable;
        }
    }
}
