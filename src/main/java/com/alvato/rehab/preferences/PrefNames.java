/*
 * Constant keys for the single preferences file that PrefHelper reads and writes.
 */
package com.alvato.rehab.preferences;

public class PrefNames {
    /**
     * Name of the preferences file itself; changing it points PrefHelper at a new, empty file.
     */
    public static final String PREF_NAME = "casey.pref";
    public static final String PREF_KEY_FACEBOOK_LOGIN = "login_by_facebook";
    public static final String PREF_FACEBOOK_ID = "facebook_id";
    /**
     * USER_NAME, USER_ID and USER_TYPE must keep these values, because
     * PrefHelper.saveSharedPreferences writes the same text as literal keys.
     */
    public static final String USER_NAME = "username";
    public static final String USER_ID = "userid";
    public static final String USER_TYPE = "usertype";
    public static final String FULL_NAME = "fullname";
    public static final String PASSWORD = "password";
    public static final String PREF_PROFILEPIC_SYNC_DATE = "profile_pic_sync_date";
    public static final String REG_TOKEN = "regId";
    public static final String ORDER_ID = "orderid";
    public static final String CONFIRM_ORDER_ID = "confirm_order_id";
    public static final String property_count = "property_count";
    public static final String USER_ROLE = "user_role";
    public static final String ASSISTANT_ROLE = "assistants_role";
    public static final String USER_EMAIL = "useremail";
    public static final String isover_count = "isover_count";
    public static final String property_limit = "property_limit";
    public static final String istrial = "istrial";
    public static final String trialexpired = "trialexpired";
    public static final String OLD_PLAN_NEXT_DATE = "old_plan_next_date";

    /**
     * Changing any key's value leaves data already stored under the old key unread.
     */
    public static final String PREF_ACCESS_TOKEN = "access_token";
}
