/*
 * Persists the signed-in user's session and settings in one private preferences file, and tears
 * the session down on logout. The keys come from PrefNames, and some keys are reached by more than
 * one route. saveSharedPreferences writes the literal keys "username", "usertype" and "userid",
 * which equal PrefNames.USER_NAME, USER_TYPE and USER_ID, so getUserName, getUserType and the
 * static getUserId read them back. The whole LoginResponse is kept as one JSON string, and logout
 * resets the session keys before emptying five database tables.
 */
package com.alvato.rehab.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvato.rehab.appl.PropertyApplication;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.util.GsonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps login and user state in SharedPreferences. Static helpers open the PREF_NAME file through
 * PropertyApplication.context() on every call and write with apply(). Instance methods go through
 * the mPref and mEdit fields, opened on the same file when the instance is made, and write with
 * commit().
 */
public class PrefHelper   {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * mPref and one mEdit.
     */
    private static PrefHelper mInstance;
    /**
     * Runs when the instance is built, so PropertyApplication.context() must already return a
     * Context by the first getInstance call; a null context would fail here.
     */
    private SharedPreferences mPref = getSharedPreferences(PropertyApplication.context());
    /**
     * One editor reused by every instance writer; each writer stages its values and calls commit()
     * itself, so nothing is left staged between calls.
     */
    private SharedPreferences.Editor mEdit = mPref.edit();

    public static PrefHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PrefHelper();
        }
        return mInstance;

    }

    /**
     * The context argument is not used; all four values are staged on mEdit and written together
     * by one commit().
     */
    public void saveSharedPreferences(Context context, String userId,
                                      String fullName, String userName, String userType) {
        mEdit.putString("username", userName);
        mEdit.putString(PrefNames.FULL_NAME, fullName);
        mEdit.putString("usertype", userType);
        mEdit.putString("userid", userId);
        mEdit.commit();
    }

    public void saveFacebookId(Context context, String userId) {
        mEdit.putString(PrefNames.PREF_FACEBOOK_ID, userId);
        mEdit.commit();
    }

    public static void saveUserId(String userId) {
        setString(PrefNames.USER_ID,userId);
    }

    public String getFacebookId(Context context) {
        return mPref.getString(PrefNames.PREF_FACEBOOK_ID, null);
    }

    public String getUserName(Context context) {
        return mPref.getString(PrefNames.USER_NAME, null);
    }

    public String getUserType() {
        return mPref.getString(PrefNames.USER_TYPE, null);
    }

    public String getPassword(Context context) {
        return mPref.getString(PrefNames.PASSWORD, null);
    }

    /**
     * Reads as false until setLoggedByFacebook has stored a value.
     */
    public boolean getLoggedByFacebook(Context context) {
        return mPref.getBoolean(PrefNames.PREF_KEY_FACEBOOK_LOGIN, false);
    }

    public void setLoggedByFacebook(boolean isLogin) {
        mEdit.putBoolean(PrefNames.PREF_KEY_FACEBOOK_LOGIN, isLogin);
        mEdit.commit();
    }
    /**
     * Removes exactly these six keys, each through its own remove() call; entries such as
     * USER_NAME, FULL_NAME, USER_TYPE and the Facebook keys stay in the file.
     */
    public static void clearSharedPreferences() {
         remove(PrefNames.PREF_ACCESS_TOKEN);
         remove(PrefNames.USER_ID);
         remove(PrefNames.USER_ROLE);
        remove(PrefNames.USER_EMAIL);
        remove(PrefNames.ASSISTANT_ROLE);
        remove(PrefNames.OLD_PLAN_NEXT_DATE);
    }

    /**
     * The context argument is ignored and the application context is used, as in every static
     * getter; returns null when no token is stored.
     */
    public static String getAccessToken(Context context) {
        return getString(PrefNames.PREF_ACCESS_TOKEN);
    }

    public static void saveAccessToken(String accessToken) {
        setString(PrefNames.PREF_ACCESS_TOKEN,accessToken);
    }

    public static String getProfilePicSyncDate(Context context) {
        return getString(PrefNames.PREF_PROFILEPIC_SYNC_DATE);
    }

    public void saveProfilePicSyncDate(Context context, String date) {
        mEdit.putString(PrefNames.PREF_PROFILEPIC_SYNC_DATE, date);
        mEdit.commit();
    }

    public static void saveRegistrationToken(String token) {
        setString(PrefNames.REG_TOKEN, token);
    }

    public static String getRegistrationToken(Context context) {
        return getString(PrefNames.REG_TOKEN);
    }

    public static String getUserId() {
        return getString(PrefNames.USER_ID);
    }

    // Order ID
    public void storeOrderId(String orderId) {
        mEdit.putString(PrefNames.ORDER_ID, orderId);
        mEdit.commit();
    }

    public String getOrderId(Context context) {
        return mPref.getString(PrefNames.ORDER_ID, null);
    }

    public void storeConfirmOrderId(String confirmOrderId) {
        mEdit.putString(PrefNames.CONFIRM_ORDER_ID, confirmOrderId);
        mEdit.commit();
    }

    public String getConfirmOrderId(Context context) {
        return mPref.getString(PrefNames.CONFIRM_ORDER_ID, null);
    }

    public static void saveUserRole(String role) {
        setString(PrefNames.USER_ROLE,role);
    }

    /**
     * Never returns null or empty: a missing or empty role becomes a single space, so an absent
     * role compares unequal to every real role instead of causing a null dereference.
     */
    public static String getUserRole() {
        String role = getString(PrefNames.USER_ROLE);
        if (TextUtils.isEmpty(role)) {
            role = " ";
        }
        return role;
    }

    /**
     * The list is copied into a set, so duplicates collapse and order is lost: ["a", "a", "b"] is
     * stored as {"a", "b"}.
     */
    public static void saveAssistantRoles(List<String> roles){
        setStringSet(PrefNames.ASSISTANT_ROLE,roles);
    }

    /**
     * Substitutes an empty set for a missing key, so callers can iterate without a null check.
     */
    public static Set<String> getAssistantRoles() {
        Set<String> hashSet = getStringSet(PrefNames.ASSISTANT_ROLE);
        if (hashSet == null) {
            hashSet = new HashSet<>();
        }
        return hashSet;
    }

    public static void saveUserEmail(String email) {
        setString(PrefNames.USER_EMAIL,email);
    }

    public static String getUserEmail() {
        return getString(PrefNames.USER_EMAIL);
    }

    public static void setOldPlanNextDate(String role) {
        setString(PrefNames.OLD_PLAN_NEXT_DATE,role);
    }

    public static String getOldPlanNextDate() {
        return getString(PrefNames.OLD_PLAN_NEXT_DATE);
    }

    /**
     * Every read and write in this class opens this one file name in MODE_PRIVATE, so the static
     * and instance methods see the same keys.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PrefNames.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each static setter opens the file, stages one value on a fresh editor and applies it, so two
     * setter calls in a row are two separate writes.
     */
    public static void setInt(String key, int data) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    public static void setLong(String key, long data) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, data);
        editor.apply();
    }

    public static void setBoolean(String key, boolean data) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    public static void remove(String key) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public static String getString(String key) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        return prefs.getString(key, null);
    }

    public static Set<String> getStringSet(String key) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        return prefs.getStringSet(key, null);
    }
    /**
     * A missing key reads as 0, so a stored 0 cannot be told apart from no value.
     */
    public static int getInt(String key) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        return prefs.getInt(key, 0);
    }

    /**
     * The context parameter is unused; as with getInt, a missing key yields 0.
     */
    public static long getLong(Context context, String key) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        return prefs.getLong(key, 0);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        return prefs.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        return prefs.getBoolean(key, defaultValue);
    }

    public static void setString(String strKey, String stringValue) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(strKey, stringValue);
        editor.apply();
    }

    public static void setStringSet(String strKey, List<String> values) {
        SharedPreferences prefs = getSharedPreferences(PropertyApplication
                .context());
        SharedPreferences.Editor editor = prefs.edit();
        // new HashSet<>(values) throws NullPointerException when values is null, before anything
        // is written.
        Set<String> hashSet = new HashSet<>(values);
        editor.putStringSet(strKey, hashSet);
        editor.apply();
    }

    /**
     * The key is the class's simple name, "LoginResponse", so renaming that class would leave JSON
     * saved earlier under a key that getUser no longer reads.
     */
    public static void setUser(LoginResponse user){
        setString(LoginResponse.class.getSimpleName(), GsonUtils.toJson(user));
    }

    public static LoginResponse getUser(){
        // Converts the JSON saved by setUser back into an object; when that yields null, a fresh
        // LoginResponse is returned instead, so callers always get a non-null object.
        LoginResponse login = GsonUtils.fromJson(getString(LoginResponse.class.getSimpleName()), LoginResponse.class);
        return login == null ? new LoginResponse() : login;
    }

    /**
     * Writes null through each session setter, saves null Limits, removes the six keys in
     * clearSharedPreferences, then calls deleteAll on the category, group, equation, parameter and
     * property DAOs.
     */
    public static void logout(){
        setUser(null);
        saveAccessToken(null);
        saveUserId(null);
        saveUserRole(null);
        saveUserEmail(null);
        LoginResponse.Limits.save(null);
        clearSharedPreferences();
        // The database is reached through the application instance, so logout needs no Context
        // argument.
        AppDatabase appDatabase = AppDatabase.getAppDatabase(PropertyApplication.getAppInstance());
        appDatabase.categoryDao().deleteAll();
        appDatabase.groupDao().deleteAll();
        appDatabase.equationDao().deleteAll();
        appDatabase.parameterDao().deleteAll();
        appDatabase.propertyDao().deleteAll();
    }
}
