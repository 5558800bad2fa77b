/*
 * Holds one entry's five text fields read from a JSON object. Unlike the container classes, every
 * field starts as an empty string, so a missing or JSON-null key leaves "" rather than null.
 * optString turns non-string values into text, so a number 3 becomes "3".
 */
package com.nornezo.hdfilm.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 "title": "????????????",
 "pic": "",
 "info": "",
 "icon": ""
 },
 */
public class ColumnItem {

    /**
     * Empty defaults let callers use these fields without null checks, including after the
     * no-argument constructor.
     */
    public String title = "";
    public String pic = "";
    public String info = "";
    public String series = "";
    public String icon= "";

    public ColumnItem() {

    }

    public ColumnItem(JSONObject json) throws JSONException {
        // A null object keeps all five fields at their empty defaults.
        if (json == null) {
            return;
        }
        // The isNull check stops a JSON null from overwriting the default.
        if (json.has("title") && !json.isNull("title")) {
            title = json.optString("title");
        }
        if (json.has("pic") && !json.isNull("pic")) {
            pic = json.optString("pic");
        }
        if (json.has("info") && !json.isNull("info")) {
            info = json.optString("info");
        }
        if (json.has("series") && !json.isNull("series")) {
            series = json.optString("series");
        }
        if (json.has("icon") && !json.isNull("icon")) {
            icon = json.optString("icon");
        }
    }

    @Override
    public String toString() {
        return "ColumnItem{" +
                "title='" + title + '\'' +
                ", pic='" + pic + '\'' +
                ", info='" + info + '\'' +
                ", series='" + series + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
