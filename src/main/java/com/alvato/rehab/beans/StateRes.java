/*
 * Holds the parsed state-list reply (code, msg, states) and a static copy of the states shared by
 * every caller. initStates queues the request through RestClient without blocking. The reply is
 * copied into statesList only when it passes the check in onResponse, and the listener is called
 * only after that copy. Callers should wait for that call before relying on getStatesList.
 */
package com.alvato.rehab.beans;

import com.alvato.rehab.rest.RestClient;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import java.util.List;

/**
 * The states (GET /api/user/states); initStates caches them for the whole process.
 */
public class StateRes {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("states")
    @Expose
    private List<State> states;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<State> getStates() {
        return states;
    }

    /**
     * Written only in onResponse below, so it is null until the first reply that passes the check
     * arrives; a later good reply replaces the whole list.
     */
    private static List<State> statesList;

    public static List<State> getStatesList() {
        return statesList;
    }

    /**
     * Loads the states into the cache; listener (may be null) is told once they are there.
     */
    public static void initStates(final Plans.PlansListener listener) {
        RestClient.GitApiInterface service = RestClient.getClient();
        Call<StateRes> call = service.stateList();
        call.enqueue(new Callback<StateRes>() {
            @Override
            public void onResponse(Response<StateRes> response) {
                StateRes stateRes = response.body();
                // A non-2xx status, a null body or a reply without "states" leaves the cached list
                // as it was and skips the listener, so the listener always finds the new list in
                // place.
                if (response.isSuccess() && stateRes != null && stateRes.states != null) {
                    statesList = stateRes.states;
                    if (listener != null) {
                        listener.success();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    public static class State {
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("country_code")
        @Expose
        private String countryCode;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }
}
