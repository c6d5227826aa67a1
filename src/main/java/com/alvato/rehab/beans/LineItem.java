/*
 * Models a JSON reply holding a code, a message and one nested Model with name, rv, item id and
 * param value id, each tied to its JSON key by @SerializedName. Reading any nested value means
 * checking getModel() for null first.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LineItem {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("model")
    @Expose
    private Model model;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    /**
     * Non-static inner class, so outside LineItem it can only be constructed through an enclosing
     * instance, as reply.new Model().
     */
    public class Model {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("rv")
        @Expose
        private String rv;
        /**
         * Boxed Integer: an absent key leaves null, and unboxing that null into an int throws
         * NullPointerException.
         */
        @SerializedName("param_value_id")
        @Expose
        private Integer paramValueId;

        /**
         * A String, so a numeric item_id such as 42 is read in as "42"; convert it before
         * comparing with integer ids.
         */
        @SerializedName("item_id")
        @Expose
        private String itemId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRv() {
            return rv;
        }

        public void setRv(String rv) {
            this.rv = rv;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }


        public Integer getParamValueId() {
            return paramValueId;
        }

        public void setParamValueId(Integer paramValueId) {
            this.paramValueId = paramValueId;
        }
    }
}
