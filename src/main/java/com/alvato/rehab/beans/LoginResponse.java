/*
 * Gson maps the JSON reply onto this class and its nested Identity, Profile, Limits,
 * PlanModification and Agreement types. getUserFormServer reads the stored access token and sends
 * it through RestClient's displayProfile call. When a reply has a success code, the method stores
 * the whole reply with PrefHelper.setUser and then hands its limits to Limits.save. Limits.save
 * and Limits.get work over the same three PrefNames keys, so the limits taken from a reply can be
 * read back without loading the full user.
 */
package com.alvato.rehab.beans;

import com.alvato.rehab.R;
import com.alvato.rehab.appl.PropertyApplication;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.preferences.PrefNames;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import java.util.List;

/**
 * Reply of login, signup, profile and view: the session (identity, role, assistant roles, limits)
 * and the user's profile. PrefHelper keeps it as JSON (setUser/getUser).
 */
public class LoginResponse {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Errors come in two shapes: errors is a list of string lists, and error is a flat list of
     * strings. Either can be null.
     */
    @SerializedName("errors")
    @Expose
    private List<List<String>> errors;
    /**
     * Public with no getter, unlike the other fields, so callers read it directly.
     */
    @SerializedName("error")
    @Expose
    public List<String> error;
    /**
     * Boxed, so a reply without an id leaves it null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("role")
    @Expose
    private String role;
    /**
     * role is a single string, while roles is a list. Both can arrive in the same reply.
     */
    @SerializedName("roles")
    @Expose
    private List<String> roles;
    /**
     * The field keeps the snake_case name, which is why its getter is getReferrer_by.
     */
    @SerializedName("referrer_by")
    @Expose
    private String referrer_by;
    @SerializedName("identity")
    @Expose
    private Identity identity;
    @SerializedName("profile")
    @Expose
    private Profile profile;
    @SerializedName("limits")
    @Expose
    private Limits limits;
    /**
     * Null when the reply has no plan_modification key, so callers must check it before reading.
     */
    @SerializedName("plan_modification")
    @Expose
    private PlanModification planModification;
    @SerializedName("agreement")
    @Expose
    private Agreement agreement;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<List<String>> getErrors() {
        return errors;
    }

    public Integer getId() {
        return id;
    }

    public String getRole() {
        return role;
    }

    public List<String> getRoles() {
        return roles;
    }

    public String getReferrer_by() {
        return referrer_by;
    }

    public Identity getIdentity() {
        return identity;
    }

    public Profile getProfile() {
        return profile;
    }

    public Limits getLimits() {
        return limits;
    }

    public PlanModification getPlanModification() {
        return planModification;
    }

    public Agreement getAgreement() {
        return agreement;
    }

    /**
     * Refreshes the stored user (PrefHelper.getUser) and limits from the server's profile, in the
     * background. Nothing changes when the call fails or no session is stored.
     */
    public static void getUserFormServer() {
        // The token comes from preferences, not from this object, so the call works even before
        // any LoginResponse is held in memory.
        String token = PrefHelper.getAccessToken(PropertyApplication.context());
        // Without a stored token there is no session, so no request is sent.
        if (token == null) {
            return;
        }
        RestClient.GitApiInterface service = RestClient.getClient();
        // The Authorization header value is built from the token by Util.getHeaderAuthorization.
        Call<LoginResponse> call = service.displayProfile(Util.getHeaderAuthorization(token));
        // enqueue returns at once and the result arrives later in onResponse or onFailure. Code
        // that calls getUserFormServer cannot assume the stored user has changed when the method
        // returns.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response) {
                // body() is null when the HTTP status is not a success, so it is read once and
                // checked before use.
                LoginResponse body = response.body();
                // The checks run left to right, so getCode is only called on a non-null body. The
                // code is compared to the success string resource ignoring case, so a difference
                // in letter case alone still counts as success.
                if (response.isSuccess() && body != null && body.getCode() != null
                        && body.getCode().equalsIgnoreCase(PropertyApplication.string(R.string.success))) {
                    // The whole reply replaces the stored user, including its identity and
                    // profile.
                    PrefHelper.setUser(body);
                    // Runs after setUser. A reply without limits passes null, and save then
                    // removes the stored limit keys.
                    Limits.save(body.getLimits());
                }
            }

            // A network or parse failure leaves both the stored user and the stored limits as they
            // were.
            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    public static class Identity {
        @SerializedName("access_token")
        @Expose
        private String accessToken;
        @SerializedName("email")
        @Expose
        private String email;
        /**
         * Public primitive long, so a missing created_at reads as 0.
         */
        @SerializedName("created_at")
        @Expose
        public long createdAt;

        public String getAccessToken() {
            return accessToken;
        }

        public String getEmail() {
            return email;
        }
    }

    public static class Profile {
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("telephone")
        @Expose
        private String telephone;
        @SerializedName("about_us")
        @Expose
        private String aboutUs;
        /**
         * planId and stateId are boxed and stay null when the profile omits them.
         */
        @SerializedName("plan_id")
        @Expose
        private Integer planId;
        @SerializedName("state_id")
        @Expose
        private Integer stateId;
        @SerializedName("referrer_code")
        @Expose
        private String referrer_code;
        /**
         * Primitive int, so an absent is_verified reads the same as 0.
         */
        @SerializedName("is_verified")
        @Expose
        private int isVerified;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAboutUs() {
            return aboutUs;
        }

        public Integer getPlanId() {
            return planId;
        }

        public Integer getStateId() {
            return stateId;
        }

        public String getReferrer_code() {
            return referrer_code;
        }

        public int getIsVerified() {
            return isVerified;
        }
    }

    /**
     * Public fields with no getters. Callers and save/get read and write them directly.
     */
    public static class Limits {
        @SerializedName("istrial")
        @Expose
        public boolean istrial;
        @SerializedName("trialexpired")
        @Expose
        public boolean trialexpired;
        /**
         * property_limit is kept as a string both in JSON and in preferences, so callers parse it
         * themselves.
         */
        @SerializedName("property_limit")
        @Expose
        public String property_limit;

        /**
         * Stores the limits under their PrefNames keys; null removes them (log-out).
         */
        public static void save(Limits limits) {
            // All three keys are removed together, so a later get never mixes old and new limits.
            if (limits == null) {
                PrefHelper.remove(PrefNames.istrial);
                PrefHelper.remove(PrefNames.trialexpired);
                PrefHelper.remove(PrefNames.property_limit);
                return;
            }
            // Each field goes to its own key through a typed PrefHelper setter, and get reads them
            // back with the matching getters.
            PrefHelper.setBoolean(PrefNames.istrial, limits.istrial);
            PrefHelper.setBoolean(PrefNames.trialexpired, limits.trialexpired);
            PrefHelper.setString(PrefNames.property_limit, limits.property_limit);
        }

        /**
         * The stored limits; never null (nothing stored gives a non-trial account).
         */
        public static Limits get() {
            // Each call builds a fresh object. Changing its fields does not touch storage until
            // save is called with it.
            Limits limits = new Limits();
            limits.istrial = PrefHelper.getBoolean(PrefNames.istrial);
            limits.trialexpired = PrefHelper.getBoolean(PrefNames.trialexpired);
            limits.property_limit = PrefHelper.getString(PrefNames.property_limit);
            return limits;
        }
    }

    /**
     * Both fields are boxed and are null when the reply has no pending plan change data.
     */
    public static class PlanModification {
        @SerializedName("old_plan_next_date")
        @Expose
        private Integer oldPlanNextDate;
        @SerializedName("new_plan_id")
        @Expose
        private Integer newPlanId;

        public Integer getOldPlanNextDate() {
            return oldPlanNextDate;
        }

        public Integer getNewPlanId() {
            return newPlanId;
        }
    }

    /**
     * Agreement carries only a status string, and this code does not interpret its value.
     */
    public static class Agreement {
        @SerializedName("status")
        @Expose
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
