/*
 * Reply to a PDF request: a code, a msg and a Model whose one field is the pdf string.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneratePdfResponse {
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

    public String getMsg() {
        return msg;
    }

    public Model getModel() {
        return model;
    }

    public static class Model {
        /**
         * pdf is a plain string, and it is null when the reply has no model or no pdf key.
         */
        @SerializedName("pdf")
        @Expose
        private String pdf;

        public String getPdf() {
            return pdf;
        }
    }
}
