/*
 * Stand-in for the Pgyer crash-report SDK (not served): keeps the registration; it sends nothing.
 */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    private static Context registered;

    public static synchronized void register(Context context) {
        registered = context.getApplicationContext();
    }
}
