/*
 * Pairs an org.json JSONObject with a checked flag that starts false.
 */
package com.alvato.rehab.beans;

import java.io.Serializable;

import org.json.JSONObject;

public class DeepCompList implements Serializable {

    private boolean isChecked;
    private JSONObject jsonObject;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Keeps the caller's reference, so later edits to that JSONObject show here.
     */
    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
