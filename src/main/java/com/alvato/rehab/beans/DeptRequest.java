/*
 * Body that names one department, written by Gson under the key department.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeptRequest {
    @SerializedName("department")
    @Expose
    private String department;

    public void setDepartment(String department) {
        this.department = department;
    }
}
