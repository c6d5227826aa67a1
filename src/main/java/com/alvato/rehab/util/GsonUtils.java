package com.alvato.rehab.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON text to and from objects, for values kept in preferences.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * null gives null, so a stored value is removed (PrefHelper.setString).
     */
    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }

    /**
     * null for missing or unreadable text.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
