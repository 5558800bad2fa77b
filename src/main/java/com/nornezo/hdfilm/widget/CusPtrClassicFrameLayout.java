/*
 * Subclasses the pull-to-refresh frame with the three standard View constructors, each passing
 * straight to the parent, so it can be built in code or inflated from XML.
 */
package com.nornezo.hdfilm.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CusPtrClassicFrameLayout extends PtrClassicFrameLayout {
    public CusPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
