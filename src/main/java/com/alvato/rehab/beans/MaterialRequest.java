/*
 * Request body carrying a material's text, vendor id and department id. Callers set the fields,
 * and Gson writes them under the keys in @SerializedName, with the ids sent as strings.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MaterialRequest {
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("vendor_id")
    @Expose
    private String vendorId;
    @SerializedName("department_id")
    @Expose
    private String departmentId;

    public void setText(String text) {
        this.text = text;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }
}
