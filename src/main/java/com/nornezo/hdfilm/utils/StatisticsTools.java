package com.nornezo.hdfilm.utils;

import android.app.Activity;
import android.content.Context;

import com.pgyersdk.crash.PgyCrashManager;
import com.umeng.analytics.MobclickAgent;

public class StatisticsTools {
    /** Counts the event in umeng's statistics. */
    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /** Registers the screen's app with Pgyer's crash reports. */
    public static void sendPgy(Activity activity) {
        PgyCrashManager.register(activity);
    }
}
