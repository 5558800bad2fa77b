/*
 * Stand-in for the event-tracking SDK's MobclickAgent (the SDK is not served): records the events
 * it is given, newest last.
 */
package com.android.buriedpoint.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> events = new ArrayList<String>();

    public static synchronized void onFolderClick(Context context, String folderId, String folderName, Map<String, String> extras) {
        events.add("folder " + folderId + " " + folderName);
    }

    public static synchronized void onAppPageLevel(Context context, String page, int level, int position,
                                                   String title, String info, Map<String, String> extras) {
        events.add("page " + page + " " + level + " " + position + " " + title + " " + info);
    }
}
