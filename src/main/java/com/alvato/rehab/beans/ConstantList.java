/*
 * Reply that lists named constants. Each Model is an integer id, the constant's text and its
 * definition, and Gson fills them all from JSON.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConstantList {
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
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("constant")
        @Expose
        private String constant;
        /**
         * The JSON key is spelled defination while the field is named definition. Only the
         * SerializedName string has to match the reply, so renaming the field is harmless, but
         * changing this key would leave definition null.
         */
        @SerializedName("defination")
        @Expose
        private String definition;

        public int getId() {
            return id;
        }

        public String getConstant() {
            return constant;
        }

        public String getDefinition() {
            return definition;
        }
    }
}
