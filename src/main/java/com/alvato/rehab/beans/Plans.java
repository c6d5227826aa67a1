/*
 * Parses the plan-list reply and keeps its plans in a static list that every caller shares.
 * initPlans enqueues an asynchronous request through RestClient. The callback stores the reply's
 * model list in planList before it notifies the listener, so getPlanList returns null until the
 * first successful reply arrives.
 */
package com.alvato.rehab.beans;

import com.alvato.rehab.rest.RestClient;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import java.io.Serializable;
import java.util.List;

/**
 * The plans the server offers (GET /api/user/plans), cached for the whole process by initPlans.
 */
public class Plans {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("model")
    @Expose
    private List<Plan> model;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Shared by all callers. Each accepted reply replaces the whole reference, so an empty model
     * list still replaces an earlier full one; getPlanList hands out this same list.
     */
    private static List<Plan> planList;

    public static List<Plan> getPlanList() {
        return planList;
    }

    /**
     * Loads the plans into the cache; listener (may be null) is told once they are there.
     */
    public static void initPlans(final PlansListener listener) {
        RestClient.GitApiInterface service = RestClient.getClient();
        Call<Plans> call = service.planList();
        call.enqueue(new Callback<Plans>() {
            @Override
            public void onResponse(Response<Plans> response) {
                Plans plans = response.body();
                // All three checks guard the assignment. A non-2xx status, an empty body or a
                // missing model key leaves any earlier planList in place and skips the listener.
                if (response.isSuccess() && plans != null && plans.model != null) {
                    planList = plans.model;
                    if (listener != null) {
                        listener.success();
                    }
                }
            }

            // Network and parse errors are dropped without calling the listener, so a caller
            // waiting on success() gets no signal when the request fails.
            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    public static class Plan implements Serializable {
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("amount")
        @Expose
        private String amount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }
    }

    public interface PlansListener {
        void success();
    }
}
