/*
 * Builds a titled group of column entries from a parsed JSON object, reading title, descs and icon
 * as strings and turning each element of the datas array into a ColumnItem through its JSON
 * constructor. A field stays null when its key is absent or JSON null, and datas also stays null,
 * not empty, when the array is missing or empty.
 */
package com.nornezo.hdfilm.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *   {
 "title": "??????",
 "descs": "",
 "icon": "",
 "datas": [

 {
 "title": "?????????",
 "series": "",
 "icon": ""
 *   },
 *   ]
 *
 */
public class AssertData {

    public String title;
    public String descs;
    public String icon;
    public List<ColumnItem> datas;

    public AssertData() {}

    /**
     * A null object returns at once and gives the same all-null state as the no-argument
     * constructor.
     */
    public AssertData(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        if (json.has("title") && !json.isNull("title")) {
            title = json.optString("title");
        }
        if (json.has("descs") && !json.isNull("descs")) {
            descs = json.optString("descs");
        }
        if (json.has("icon") && !json.isNull("icon")) {
            icon = json.optString("icon");
        }
        if (json.has("datas") && !json.isNull("datas")) {
            try {
                // optJSONArray yields null when the value is not an array, so "datas": "x" leaves
                // datas null.
                JSONArray jsonArray = json.optJSONArray("datas");
                if (jsonArray != null && jsonArray.length() > 0) {
                    datas = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws for a non-object element; for [{...}, 5] the first
                        // item is kept and parsing stops at the catch below.
                        ColumnItem item = new ColumnItem(jsonArray.getJSONObject(i));
                        datas.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "AssertData{" +
                "title='" + title + '\'' +
                ", descs='" + descs + '\'' +
                ", icon='" + icon + '\'' +
                ", datas=" + datas +
                '}';
    }
}
