/*
 * Reply that lists groups. Each Model holds a group id, a name and an is_access value, all filled
 * by Gson.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupList {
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

    public static class Model {
        @SerializedName("group_id")
        @Expose
        private int groupId;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Primitive int, so a group with no is_access key reads as 0, the same as an explicit 0.
         */
        @SerializedName("is_access")
        @Expose
        private int isAccess;

        public int getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public int getIsAccess() {
            return isAccess;
        }
    }
}
