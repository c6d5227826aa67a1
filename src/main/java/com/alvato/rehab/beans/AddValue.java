/*
 * Mutable bean holding one uav string, which stays null until set.
 */
package com.alvato.rehab.beans;

public class AddValue {

    private String uav;

    public String getUav() {
        return uav;
    }

    public void setUav(String uav) {
        this.uav = uav;
    }
}
