/*
 * Reply that lists departments. Each Model holds the department's id, the owning user's id, its
 * name and two timestamps. Gson builds the list from the model array, and the list is null when
 * that key is absent. The Model can be passed on through Java serialization.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeptList {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("model")
    @Expose
    private List<Model> model;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Model> getModel() {
        return model;
    }

    /**
     * Serializable, and every field is an Integer or a String, so Java serialization carries a
     * department without extra code.
     */
    public static class Model implements Serializable {
        /**
         * All numeric fields are boxed, so a key missing from the reply gives null instead of 0.
         */
        @SerializedName("department_id")
        @Expose
        private Integer departmentId;
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        @SerializedName("department")
        @Expose
        private String department;
        /**
         * created_at and modified_at are JSON numbers kept as Integer.
         */
        @SerializedName("created_at")
        @Expose
        private Integer createdAt;
        @SerializedName("modified_at")
        @Expose
        private Integer modifiedAt;

        public Integer getDepartmentId() {
            return departmentId;
        }

        public Integer getUserId() {
            return userId;
        }

        public String getDepartment() {
            return department;
        }

        public Integer getCreatedAt() {
            return createdAt;
        }

        public Integer getModifiedAt() {
            return modifiedAt;
        }
    }
}
