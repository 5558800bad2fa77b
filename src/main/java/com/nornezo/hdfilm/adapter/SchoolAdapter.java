/*
 * Backs a ListView with a growing list of ColumnItem: the constructor and addRes append to one
 * internal list, getCount and getItem read it, and getView inflates item_school or reuses a
 * recycled row, then fills its picture and title from the item at that position.
 */
package com.nornezo.hdfilm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nornezo.hdfilm.R;
import com.nornezo.hdfilm.model.ColumnItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's recommended rows: each shows its item's picture and title.
 */
public class SchoolAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * The adapter's own list: addAll copies the elements in, so later changes to the caller's list
     * do not reach the view.
     */
    private final List<ColumnItem> mItems = new ArrayList<>();

    public SchoolAdapter(Context context, List<ColumnItem> items) {
        mInflater = LayoutInflater.from(context);
        addRes(items);
    }

    /** Appends items; null adds nothing. */
    public void addRes(List<ColumnItem> items) {
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ColumnItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows its old item, so the picture and title are always set again
        // below.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.item_school, parent, false);
        ColumnItem item = getItem(position);
        ((SimpleDraweeView) view.findViewById(R.id.item_pic)).setImageURI(item.pic);
        ((TextView) view.findViewById(R.id.item_title)).setText(item.title);
        return view;
    }
}
