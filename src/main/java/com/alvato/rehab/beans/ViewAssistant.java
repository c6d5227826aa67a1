/*
 * Parsed detail reply for one account: code and msg, the account model, its profile names, one
 * role and a list of roles. The outer class and every nested class are Serializable, so the whole
 * tree can be passed on as one object. Each nested class mirrors one JSON object in the reply.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so changing any field changes the
 * derived one and older serialized copies no longer deserialize.
 */
public class ViewAssistant implements Serializable {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("model")
    @Expose
    private Model model;
    @SerializedName("profile")
    @Expose
    private Profile profile;
    /**
     * The single "role" and the "roles" list are separate keys; nothing here ties one to the
     * other.
     */
    @SerializedName("role")
    @Expose
    private Role role;
    @SerializedName("roles")
    @Expose
    private List<Role> roles;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Model getModel() {
        return model;
    }

    public Profile getProfile() {
        return profile;
    }

    public Role getRole() {
        return role;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public static class Model implements Serializable {
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("created_at")
        @Expose
        private Integer createdAt;

        public int getId() {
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

    public static class Profile implements Serializable {
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }

    public static class Role implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
