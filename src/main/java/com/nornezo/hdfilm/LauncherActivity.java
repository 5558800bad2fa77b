package com.nornezo.hdfilm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nornezo.common.utils.SharedPreferencesUtils;

/**
 * The launcher: once the guide has been seen ("isFirstIn" is "FALSE") it opens MainActivity,
 * otherwise GuideActivity, and finishes.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String isFirstIn = SharedPreferencesUtils.getInstance(MyApplication.mContext).get("isFirstIn");
        Class<?> next = "FALSE".equals(isFirstIn) ? MainActivity.class : GuideActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
