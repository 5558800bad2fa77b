package com.nornezo.hdfilm.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nornezo.hdfilm.GuideActivity;
import com.nornezo.hdfilm.R;

/**
 * The guide's last page: a picture and an enter button that sends TO_MAINACTIVITY to the guide's
 * handler.
 */
public class GuideItemView extends FrameLayout {
    public GuideItemView(Context context, final Handler handler, Activity activity) {
        super(context);
        LayoutInflater.from(activity).inflate(R.layout.guide_item_layout, this);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(GuideActivity.TO_MAINACTIVITY);
            }
        });
    }
}
