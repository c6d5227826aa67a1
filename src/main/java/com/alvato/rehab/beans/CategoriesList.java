/*
 * Reply that lists categories. Each Model holds an id, an optional parent id and a name, so the
 * flat list can describe a tree.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoriesList {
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
         * Primitive int, so a category with no category_id key reads as 0.
         */
        @SerializedName("category_id")
        @Expose
        private int categoryId;
        /**
         * Boxed Integer, so a category without a parent gives null. A caller can tell this apart
         * from a parent whose id is 0.
         */
        @SerializedName("parent_id")
        @Expose
        private Integer parentId;
        @SerializedName("name")
        @Expose
        private String name;

        public int getCategoryId() {
            return categoryId;
        }

        public Integer getParentId() {
            return parentId;
        }

        public String getName() {
            return name;
        }
    }
}
