/*
 * Shows a short toast of msg on the context given.
 */
package com.nornezo.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ShowMessage {
    /** A short toast. */
    public static void toastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
