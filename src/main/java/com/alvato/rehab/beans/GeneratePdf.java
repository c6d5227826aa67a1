/*
 * Body of a request that asks the server to build a PDF. It carries a recipient name and email, a
 * subject and body, and the pages to include as a list of strings. Callers fill it through the
 * setters.
 */
package com.alvato.rehab.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeneratePdf {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * pages is stored as the caller's list, not a copy. A default Gson writes an empty list as []
     * and leaves out a null one.
     */
    @SerializedName("pages")
    @Expose
    private List<String> pages;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }
}
