/*
 * Reads a page payload holding two independent lists of ColumnItem, banners and datas, from one
 * JSON object. Each list is parsed in its own try block, so a bad element in banners does not stop
 * datas from being read. A list stays null when its key is absent, JSON null, not an array or an
 * empty array, so callers must check for null rather than for emptiness.
 */
package com.nornezo.hdfilm.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * {
banners: [

        {
            "title": "????????????",
        "pic": "",
        "info": "",
        "icon": ""
        },
        ],
        "datas": [

        {
            "title": "??????",
        "info":"",
        "icon": ""
        },
        ]
        }
 *
 */
public class ColumnDataItem implements Serializable {

    public List<ColumnItem> banners;
    public List<ColumnItem> datas;

    public ColumnDataItem() {

    }
    public ColumnDataItem(JSONObject json) throws JSONException {
        // With a null object both lists stay null.
        if (json == null) {
            return;
        }
        if (json.has("banners") && !json.isNull("banners")) {
            try {
                JSONArray jsonArray = json.optJSONArray("banners");
                // An empty array leaves banners null instead of creating an empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    banners = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element throws here and ends banners at the items already
                        // added; the exception is printed and not rethrown.
                        ColumnItem item = new ColumnItem(jsonArray.getJSONObject(i));
                        banners.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Parsed even when banners failed above, since the earlier exception was caught.
        if (json.has("datas") && !json.isNull("datas")) {
            try {
                JSONArray jsonArray = json.optJSONArray("datas");
                if (jsonArray != null && jsonArray.length() > 0) {
                    datas = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ColumnItem item = new ColumnItem(jsonArray.getJSONObject(i));
                        datas.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
