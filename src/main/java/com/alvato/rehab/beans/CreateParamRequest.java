/*
 * Gson maps each field to the JSON key named by its @SerializedName, so a Java field can be
 * renamed without changing the key on the wire. All fields are Strings except is_applicable, which
 * is a primitive int. Unset Strings stay null, and Gson's default settings leave them out of the
 * output.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateParamRequest {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("group_id")
    @Expose
    private String groupId;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("equation_id")
    @Expose
    private String equationId;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("uav")
    @Expose
    private String uav;
    /**
     * Both display flags are Strings, so any text set, such as "1" or "true", is sent as a quoted
     * JSON string, and nothing here checks it.
     */
    @SerializedName("is_offer_displayed")
    @Expose
    private String isOfferDisplayed;
    @SerializedName("is_contractor_displayed")
    @Expose
    private String isContractorDisplayed;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("text")
    @Expose
    private String text;

    /**
     * This field and is_applicable keep snake_case Java names, which gives the accessors
     * getOrder_by and getIs_applicable; the JSON key still comes only from the annotation.
     */
    @SerializedName("order_by")
    @Expose
    private String order_by;

    @SerializedName("offer_text")
    @Expose
    private String offerText;

    /**
     * Starts at 1. As a primitive it is never null and never omitted, so with Gson defaults a
     * fresh new CreateParamRequest() serialises as {"is_applicable":1}. JSON read without this key
     * also keeps 1, because the field initialiser runs in the implicit no-arg constructor.
     */
    @SerializedName("is_applicable")
    @Expose

    private int is_applicable = 1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getEquationId() {
        return equationId;
    }

    public void setEquationId(String equationId) {
        this.equationId = equationId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUav() {
        return uav;
    }

    public void setUav(String uav) {
        this.uav = uav;
    }

    public String getIsOfferDisplayed() {
        return isOfferDisplayed;
    }

    public void setIsOfferDisplayed(String isOfferDisplayed) {
        this.isOfferDisplayed = isOfferDisplayed;
    }

    public String getIsContractorDisplayed() {
        return isContractorDisplayed;
    }

    public void setIsContractorDisplayed(String isContractorDisplayed) {
        this.isContractorDisplayed = isContractorDisplayed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getOrder_by() {
        return order_by;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public int getIs_applicable() {
        return is_applicable;
    }

    public void setIs_applicable(int is_applicable) {
        this.is_applicable = is_applicable;
    }
}
