/*
 * Reply to a plan update: code and msg, validation errors, and an identity block whose
 * plan_modification carries old_plan_next_date.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdatePlanResponse {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("errors")
    @Expose
    private List<List<String>> errors;
    /**
     * Public and without a getter, unlike the other fields; "error" is a flat list of strings,
     * while "errors" above is a list of string lists.
     */
    @SerializedName("error")
    @Expose
    public List<String> error;
    @SerializedName("identity")
    @Expose
    private Identity identity;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<List<String>> getErrors() {
        return errors;
    }

    public Identity getIdentity() {
        return identity;
    }

    public static class Identity {
        @SerializedName("plan_modification")
        @Expose
        private PlanModification planModification;

        public PlanModification getPlanModification() {
            return planModification;
        }
    }

    public static class PlanModification {
        @SerializedName("old_plan_next_date")
        @Expose
        private Integer oldPlanNextDate;

        public Integer getOldPlanNextDate() {
            return oldPlanNextDate;
        }
    }
}
