/*
 * Reads the active network from ConnectivityManager to tell whether it is connected and to sort it
 * into Wi-Fi, mobile by access point, or none; both public methods share the one private lookup.
 */
package com.nornezo.common.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TANetWorkUtil {
    /**
     * noneNet also covers an active network that is neither Wi-Fi nor mobile, such as Ethernet.
     */
    public enum netType {
        wifi, CMNET, CMWAP, noneNet
    }

    /** Whether the active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The active network's kind; a mobile network whose access point is "cmwap" is CMWAP. */
    public static netType getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return netType.noneNet;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return netType.wifi;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "cmwap".equalsIgnoreCase(info.getExtraInfo()) ? netType.CMWAP : netType.CMNET;
        }
        return netType.noneNet;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which both callers treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
