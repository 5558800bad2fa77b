package com.nornezo.hdfilm;

import android.support.v7.app.AppCompatActivity;

/**
 * 栏目列表，SchoolFragment 以 info 与 icon 打开。
 */
public class ColumnListActivity extends AppCompatActivity {
}
