package com.nornezo.common.components;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog: display shows it unless it is already showing, closeDialog dismisses it.
 */
public class MyProgressDialog {
    private static ProgressDialog mDialog = null;

    public static void display(Activity activity) {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = ProgressDialog.show(activity, null, "正在加载…");
    }

    public static void closeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
