/*
 * Plain mutable pair of a title header and a value string with no serialization annotations, so
 * any JSON mapping uses the Java field names as keys.
 */
package com.alvato.rehab.beans;

public class PlanDescription {

    private String titleHeader;
    private String value;

    public String getTitleHeader() {
        return titleHeader;
    }

    public void setTitleHeader(String titleHeader) {
        this.titleHeader = titleHeader;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
