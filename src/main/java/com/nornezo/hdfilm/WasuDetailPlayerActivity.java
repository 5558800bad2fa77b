package com.nornezo.hdfilm;

import android.support.v7.app.AppCompatActivity;

/**
 * 播放页，SchoolFragment 以 DETAIL（AssetItem）与 home 打开。
 */
public class WasuDetailPlayerActivity extends AppCompatActivity {
}
