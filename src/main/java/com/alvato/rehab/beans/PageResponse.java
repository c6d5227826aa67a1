/*
 * Reply holding a list of pages, each a slug with its content. The nesting is one level deeper
 * than in the other replies: code sits inside the result object, not at the top.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageResponse {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("code")
        @Expose
        private String code;
        /**
         * Null when the JSON lacks a pages key; Gson keeps the entries in the order of the JSON
         * array.
         */
        @SerializedName("pages")
        @Expose
        private List<Page> pages;

        public String getCode() {
            return code;
        }

        public List<Page> getPages() {
            return pages;
        }
    }

    public static class Page {
        @SerializedName("slug")
        @Expose
        private String slug;
        @SerializedName("content")
        @Expose
        private String content;

        public String getSlug() {
            return slug;
        }

        public String getContent() {
            return content;
        }
    }
}
