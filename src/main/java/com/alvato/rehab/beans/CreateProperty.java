/*
 * Reply to creating a property. It carries a code, a msg, a loosely typed error and a Model that
 * holds only the new property's id.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateProperty {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Object, so Gson keeps whatever JSON shape the error has, such as a Map for an object or a
     * List for an array.
     */
    @SerializedName("error")
    @Expose
    private Object error;
    @SerializedName("model")
    @Expose
    private Model model;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getError() {
        return error;
    }

    public Model getModel() {
        return model;
    }

    public static class Model {
        /**
         * Primitive int, so a reply with no model id reads as 0 rather than null.
         */
        @SerializedName("id")
        @Expose
        private int id;

        public int getId() {
            return id;
        }
    }
}
