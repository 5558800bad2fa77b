package com.nornezo.hdfilm;

import android.support.v7.app.AppCompatActivity;

/**
 * 播放历史。
 */
public class PlayHistoryActivity extends AppCompatActivity {
}
