/*
 * Callback for a tap on a ColumnItem, as BannerView's pages send.
 */
package com.nornezo.hdfilm.components;

import com.nornezo.hdfilm.model.ColumnItem;

public interface OnAssertItemClickListener {
    void onClick(ColumnItem item);
}
