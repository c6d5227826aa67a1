/*
 * Parsed detail reply for one property: code and msg, the property model, PDF entries, and
 * parameters whose values can be edited in place. Parameter groups a name with its Value rows.
 * Value keeps the server fields plus a local checked flag, and after parsing only unit, rv,
 * status, orderBy and checked can change. Every class is Serializable, so the tree can be handed
 * on whole, and most numeric fields are boxed, so missing keys read as null.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, renaming, adding or removing any field here or in a nested
 * class makes older serialized copies unreadable.
 */
public class ViewProperty implements Serializable {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("model")
    @Expose
    private Model model;
    /**
     * pdfs and parameters stay null, not empty, when their keys are absent from the reply.
     */
    @SerializedName("pdfs")
    @Expose
    private List<Pdf> pdfs;
    @SerializedName("parameters")
    @Expose
    private List<Parameter> parameters;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Model getModel() {
        return model;
    }

    public List<Pdf> getPdfs() {
        return pdfs;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public static class Model implements Serializable {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        @SerializedName("zpid")
        @Expose
        private Integer zpid;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("slug")
        @Expose
        private String slug;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("street")
        @Expose
        private String street;
        @SerializedName("zipcode")
        @Expose
        private String zipcode;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("state_id")
        @Expose
        private Integer stateId;
        @SerializedName("location")
        @Expose
        private String location;
        /**
         * Coordinates arrive as strings and are kept unparsed; a caller must convert them before
         * doing any arithmetic.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        /**
         * The JSON key is "langitude" while the field and getter say longitude; Gson matches only
         * the annotated key, so the string must match what the server sends.
         */
        @SerializedName("langitude")
        @Expose
        private String longitude;
        /**
         * rooms is an Integer while bedrooms, bathrooms and the square-footage fields are Strings;
         * a non-numeric value under "rooms" fails to parse into Integer, whereas the String fields
         * accept anything.
         */
        @SerializedName("rooms")
        @Expose
        private Integer rooms;
        @SerializedName("bedrooms")
        @Expose
        private String bedrooms;
        @SerializedName("bathrooms")
        @Expose
        private String bathrooms;
        @SerializedName("total_sqft")
        @Expose
        private String totalSqft;
        @SerializedName("finished_sqft")
        @Expose
        private String finishedSqft;
        @SerializedName("rehab_cost")
        @Expose
        private String rehabCost;
        @SerializedName("car_stalls")
        @Expose
        private String carStalls;
        /**
         * build_year, created_at, modified_at and deleted_by are boxed Integers, so absent keys
         * read as null rather than 0.
         */
        @SerializedName("build_year")
        @Expose
        private Integer buildYear;
        @SerializedName("arv")
        @Expose
        private String arv;
        @SerializedName("created_at")
        @Expose
        private Integer createdAt;
        @SerializedName("modified_at")
        @Expose
        private Integer modifiedAt;
        @SerializedName("deleted_by")
        @Expose
        private Integer deletedBy;

        public Integer getId() {
            return id;
        }

        public Integer getUserId() {
            return userId;
        }

        public Integer getZpid() {
            return zpid;
        }

        public String getName() {
            return name;
        }

        public String getSlug() {
            return slug;
        }

        public String getAddress() {
            return address;
        }

        public String getStreet() {
            return street;
        }

        public String getZipcode() {
            return zipcode;
        }

        public String getCity() {
            return city;
        }

        public Integer getStateId() {
            return stateId;
        }

        public String getLocation() {
            return location;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public Integer getRooms() {
            return rooms;
        }

        public String getBedrooms() {
            return bedrooms;
        }

        public String getBathrooms() {
            return bathrooms;
        }

        public String getTotalSqft() {
            return totalSqft;
        }

        public String getFinishedSqft() {
            return finishedSqft;
        }

        public String getRehabCost() {
            return rehabCost;
        }

        public String getCarStalls() {
            return carStalls;
        }

        public Integer getBuildYear() {
            return buildYear;
        }

        public String getArv() {
            return arv;
        }

        public Integer getCreatedAt() {
            return createdAt;
        }

        public Integer getModifiedAt() {
            return modifiedAt;
        }

        public Integer getDeletedBy() {
            return deletedBy;
        }
    }

    /**
     * One PDF entry: a type label and the pdf string as sent.
     */
    public static class Pdf implements Serializable {
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("pdf")
        @Expose
        private String pdf;

        public String getType() {
            return type;
        }

        public String getPdf() {
            return pdf;
        }
    }

    /**
     * Groups Value rows under one parameter name; values keeps the order of the reply's array.
     */
    public static class Parameter implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;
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

    public static class Value implements Serializable {
        /**
         * paramValueId, paramId and name come only from JSON; they have no setters.
         */
        @SerializedName("param_value_id")
        @Expose
        private Integer paramValueId;
        @SerializedName("param_id")
        @Expose
        private Integer paramId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("unit")
        @Expose
        private String unit;
        /**
         * rv, unit, status and orderBy have setters, so they can be changed on the parsed object
         * in place; nothing here sends the change anywhere.
         */
        @SerializedName("rv")
        @Expose
        private String rv;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("order_by")
        @Expose
        private Integer orderBy;

        public Integer getParamValueId() {
            return paramValueId;
        }

        public Integer getParamId() {
            return paramId;
        }

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getRv() {
            return rv;
        }

        public void setRv(String rv) {
            this.rv = rv;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Integer getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(Integer orderBy) {
            this.orderBy = orderBy;
        }

        /**
         * Whether the row's box is ticked on screen (unit above 0); local only, not in the JSON.
         */
        private boolean checked;

        /**
         * Only reads and writes the local flag; nothing in this class keeps it in step with unit.
         */
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
