package com.nornezo.hdfilm;

import android.support.v7.app.AppCompatActivity;

/**
 * 分类列表，SchoolFragment 以 CATEGORY 打开。
 */
public class AssertListActivity extends AppCompatActivity {
}
