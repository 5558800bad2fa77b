/*
 * Forwards to the common ShowMessage, so both packages show the same short toast.
 */
package com.nornezo.hdfilm.utils;

import android.content.Context;

public class ShowMessage {
    /** A short toast. */
    public static void showToast(Context context, String msg) {
        com.nornezo.common.utils.ShowMessage.toastMsg(context, msg);
    }
}
