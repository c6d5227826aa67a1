package com.alvato.rehab.beans;

/**
 * One entry of HomeActivity's drawer: its text and icon drawable id. Used as a HashMap key with
 * identity equality, so each entry maps to its own list of children.
 */
public class ExpandedMenuModel {

    private String iconName = "";
    private int iconImg = -1;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getIconImg() {
        return iconImg;
    }

    public void setIconImg(int iconImg) {
        this.iconImg = iconImg;
    }
}
