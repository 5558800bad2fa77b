/*
 * Builds one history entry as a vertical LinearLayout: item_history is inflated into it, and its
 * picture and name are filled from the PlayHistoryDO given; nothing of the record is kept after
 * construction.
 */
package com.nornezo.hdfilm.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nornezo.hdfilm.R;
import com.nornezo.models.item.PlayHistoryDO;

/**
 * A recent play in the home page's history row: its picture and name.
 */
public class HistoryItemView extends LinearLayout {
    public HistoryItemView(Context context, PlayHistoryDO history) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_history, this);
        ((SimpleDraweeView) findViewById(R.id.history_pic)).setImageURI(history.pic);
        ((TextView) findViewById(R.id.history_name)).setText(history.name);
    }
}
