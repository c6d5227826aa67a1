/*
 * Reply that lists equations. Each Model carries an id, a name, a description, a procedure, a
 * formula, a unit and a field type, all as strings except the id. Gson fills every entry from the
 * model array. The formula is only held as text here and is not evaluated.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EquationList {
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
        /**
         * Primitive int, so an entry with no equation_id reads as 0.
         */
        @SerializedName("equation_id")
        @Expose
        private int equationId;
        @SerializedName("equation")
        @Expose
        private String equation;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("procedure")
        @Expose
        private String procedure;
        /**
         * formula is raw text from the server. Reading it does not check or parse it.
         */
        @SerializedName("formula")
        @Expose
        private String formula;
        @SerializedName("unit")
        @Expose
        private String unit;
        /**
         * field_type is a free string, and no set of allowed values is enforced here.
         */
        @SerializedName("field_type")
        @Expose
        private String fieldType;

        public int getEquationId() {
            return equationId;
        }

        public String getEquation() {
            return equation;
        }

        public String getDescription() {
            return description;
        }

        public String getProcedure() {
            return procedure;
        }

        public String getFormula() {
            return formula;
        }

        public String getUnit() {
            return unit;
        }

        public String getFieldType() {
            return fieldType;
        }
    }
}
