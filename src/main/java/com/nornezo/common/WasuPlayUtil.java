package com.nornezo.common;

import android.content.Context;

import shared.local.data.AppConfig;

/**
 * Playback setup. One instance per process, holding the application context.
 */
public class WasuPlayUtil {
    private static WasuPlayUtil mInstance = null;

    private final Context mContext;
    /** The playback settings, taken from AppConfig by initConfig. */
    public AppConfig mConfig;

    private WasuPlayUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized WasuPlayUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WasuPlayUtil(context);
        }
        return mInstance;
    }

    /**
     * Takes the settings given to AppConfig, so AppConfig.instance must run first.
     */
    public void initConfig() {
        mConfig = AppConfig.get();
    }
}
