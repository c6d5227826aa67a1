/*
 * Parses a paged list of properties: top-level code and msg, then a result holding pagination
 * links and the current page of Property entries. Each Property wraps one Item with the property's
 * details and a list of Pdf entries tagged by type. Unlike the other reply types, Property and
 * Item have setters, so callers can change an item after parsing. Getters return the parsed
 * objects themselves, so such edits are visible to every holder of the same object.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PropertyList {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when the reply has no result key; callers reach the properties through
     * getResult().getProperties() and must null-check each step.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("pagination")
        @Expose
        private Pagination pagination;
        @SerializedName("properties")
        @Expose
        private List<Property> properties;

        public Pagination getPagination() {
            return pagination;
        }

        public List<Property> getProperties() {
            return properties;
        }
    }

    public static class Pagination {
        @SerializedName("links")
        @Expose
        private Links links;

        public Links getLinks() {
            return links;
        }
    }

    public static class Links {
        /**
         * Raw string from the links.next key; it is null when the key is missing or JSON null, and
         * it is never parsed as a URL here.
         */
        @SerializedName("next")
        @Expose
        private String next;

        public String getNext() {
            return next;
        }
    }

    /**
     * Keeps the item and its PDF entries side by side; setItem swaps only the item and leaves pdfs
     * as parsed.
     */
    public static class Property {
        @SerializedName("item")
        @Expose
        private Item item;
        @SerializedName("pdfs")
        @Expose
        private List<Pdf> pdfs;

        public Item getItem() {
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }

        public List<Pdf> getPdfs() {
            return pdfs;
        }
    }

    /**
     * Each entry pairs a type label with a pdf string; both are kept exactly as received and are
     * not validated here.
     */
    public static class Pdf {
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
     * Ids, build year and timestamps are Integer, so missing keys read as null. Measurements,
     * counts, costs and coordinates are strings, so callers must parse them and handle empty or
     * non-numeric text.
     */
    public static class Item {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        /**
         * Integer here but String in PropertyRequest, so sending an item's zpid back needs
         * String.valueOf; a reply value above 2147483647 fails the parse.
         */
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
         * Coordinates are strings, so Double.parseDouble on them throws NumberFormatException for
         * empty or malformed text.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        /**
         * The JSON key is langitude, and this field is read only from that exact key. Changing the
         * annotation to match the field name would leave longitude null for replies that send
         * langitude.
         */
        @SerializedName("langitude")
        @Expose
        private String longitude;
        @SerializedName("bedrooms")
        @Expose
        private String bedrooms;
        @SerializedName("bathrooms")
        @Expose
        private String bathrooms;
        @SerializedName("rooms")
        @Expose
        private String rooms;
        /**
         * Square footage stays a string, so arithmetic such as finished over total area needs
         * parsing first, plus a zero check on the total (for example 900 over 1200 gives 0.75,
         * while a total of 0 must be skipped).
         */
        @SerializedName("total_sqft")
        @Expose
        private String totalSqft;
        @SerializedName("finished_sqft")
        @Expose
        private String finishedSqft;
        /**
         * rehab_cost keeps whatever formatting the server sends; nothing here parses it.
         */
        @SerializedName("rehab_cost")
        @Expose
        private String rehabCost;
        @SerializedName("car_stalls")
        @Expose
        private String carStalls;
        /**
         * build_year is read as Integer; a quoted number such as "1990" still parses, but
         * non-numeric text fails the whole reply.
         */
        @SerializedName("build_year")
        @Expose
        private Integer buildYear;
        @SerializedName("arv")
        @Expose
        private String arv;
        @SerializedName("rv")
        @Expose
        private String rv;
        /**
         * Timestamps held as Integer make Gson reject values above 2147483647 as a parse error
         * rather than wrapping.
         */
        @SerializedName("created_at")
        @Expose
        private Integer createdAt;
        @SerializedName("modified_at")
        @Expose
        private Integer modifiedAt;
        @SerializedName("deleted_by")
        @Expose
        private Integer deletedBy;

        /**
         * Setters assign without checks, so a null or altered value stays in the item until
         * something sets it again.
         */
        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public Integer getZpid() {
            return zpid;
        }

        public void setZpid(Integer zpid) {
            this.zpid = zpid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public Integer getStateId() {
            return stateId;
        }

        public void setStateId(Integer stateId) {
            this.stateId = stateId;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLatitude() {
            return latitude;
        }

        /**
         * Accepts any string; nothing keeps latitude and longitude in step or within range.
         */
        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getBedrooms() {
            return bedrooms;
        }

        public void setBedrooms(String bedrooms) {
            this.bedrooms = bedrooms;
        }

        public String getBathrooms() {
            return bathrooms;
        }

        public void setBathrooms(String bathrooms) {
            this.bathrooms = bathrooms;
        }

        public String getRooms() {
            return rooms;
        }

        public void setRooms(String rooms) {
            this.rooms = rooms;
        }

        public String getTotalSqft() {
            return totalSqft;
        }

        public void setTotalSqft(String totalSqft) {
            this.totalSqft = totalSqft;
        }

        public String getFinishedSqft() {
            return finishedSqft;
        }

        public void setFinishedSqft(String finishedSqft) {
            this.finishedSqft = finishedSqft;
        }

        public String getRehabCost() {
            return rehabCost;
        }

        public void setRehabCost(String rehabCost) {
            this.rehabCost = rehabCost;
        }

        public String getCarStalls() {
            return carStalls;
        }

        public void setCarStalls(String carStalls) {
            this.carStalls = carStalls;
        }

        public Integer getBuildYear() {
            return buildYear;
        }

        public void setBuildYear(Integer buildYear) {
            this.buildYear = buildYear;
        }

        public String getArv() {
            return arv;
        }

        public void setArv(String arv) {
            this.arv = arv;
        }

        public String getRv() {
            return rv;
        }

        public void setRv(String rv) {
            this.rv = rv;
        }

        public Integer getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(Integer createdAt) {
            this.createdAt = createdAt;
        }

        public Integer getModifiedAt() {
            return modifiedAt;
        }

        public void setModifiedAt(Integer modifiedAt) {
            this.modifiedAt = modifiedAt;
        }

        public Integer getDeletedBy() {
            return deletedBy;
        }

        public void setDeletedBy(Integer deletedBy) {
            this.deletedBy = deletedBy;
        }
    }
}
