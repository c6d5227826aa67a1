/*
 * Parsed reply of a paged listing. It carries code and msg, then a result holding the page's
 * entries under properties and the following page under pagination.links.next. Each entry has an
 * id, username, email and created_at.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VAList {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("result")
    @Expose
    private Result result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("pagination")
        @Expose
        private Pagination pagination;
        @SerializedName("properties")
        @Expose
        private List<Property> properties;

        public Pagination getPagination() {
            return pagination;
        }

        public List<Property> getProperties() {
            return properties;
        }
    }

    public static class Pagination {
        @SerializedName("links")
        @Expose
        private Links links;

        public Links getLinks() {
            return links;
        }
    }

    public static class Links {
        @SerializedName("next")
        @Expose
        private String next;

        public String getNext() {
            return next;
        }
    }

    public static class Property {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("email")
        @Expose
        private String email;
        /**
         * Boxed Integer: a missing created_at reads as null, so check before unboxing.
         */
        @SerializedName("created_at")
        @Expose
        private Integer createdAt;

        public Integer getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public Integer getCreatedAt() {
            return createdAt;
        }
    }
}
