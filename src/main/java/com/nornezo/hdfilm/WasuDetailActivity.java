package com.nornezo.hdfilm;

import android.support.v7.app.AppCompatActivity;

/**
 * 详情，SchoolFragment 以 DETAIL_URL 与 mSelectId 打开。
 */
public class WasuDetailActivity extends AppCompatActivity {
}
