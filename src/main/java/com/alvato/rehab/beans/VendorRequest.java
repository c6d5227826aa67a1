/*
 * Request body carrying one vendor string under "vendor"; it stays null if setVendor is never
 * called.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VendorRequest {
    @SerializedName("vendor")
    @Expose
    private String vendor;

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
