/*
 * Builds a banner carousel as a FrameLayout holding a ViewPager of banner_height, paged by an
 * inner PagerAdapter over the data's banners. One Runnable reposts itself on a Handler to advance
 * a page every TURN_TIME ms; stopHandler, resumeHandler and removeHandler let the host pause,
 * restart or end it. A swipe switches the enclosing pull-to-refresh frame off until the pager is
 * idle again.
 */
package com.nornezo.hdfilm.components;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nornezo.hdfilm.R;
import com.nornezo.hdfilm.model.ColumnDataItem;
import com.nornezo.hdfilm.model.ColumnItem;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's banner: one page per banner of the data, each its picture and title. It turns
 * by itself every TURN_TIME ms from the time it is made; a tap hands the page's item to the
 * listener.
 */
public class BannerView extends FrameLayout {
    private static final int TURN_TIME = 4000;

    private final LayoutInflater mInflater;
    private final ViewPager mPager;
    private final List<ColumnItem> mBanners;
    private final Handler mHandler = new Handler();
    private OnAssertItemClickListener mListener;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // With zero or one banner the page stays put, yet the runnable keeps rescheduling
            // itself.
            if (mBanners.size() > 1) {
                // Wraps back to the first page: with 3 banners on page 2, (2 + 1) % 3 = 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mBanners.size(), true);
            }
            mHandler.postDelayed(this, TURN_TIME);
        }
    };

    public BannerView(Activity activity, ColumnDataItem data, final PtrFrameLayout ptrFrame) {
        super(activity);
        mInflater = LayoutInflater.from(activity);
        // A null data or null banner list becomes an empty list, giving zero pages instead of a
        // NullPointerException.
        mBanners = data != null && data.banners != null ? data.banners : new ArrayList<ColumnItem>();
        mPager = new ViewPager(activity);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.banner_height)));
        mPager.setAdapter(new BannerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // While the banner is swiped, the list is not pulled to refresh.
                ptrFrame.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
        // Turning starts at construction, before the view is attached.
        resumeHandler();
    }

    public void setOnAssertItemClickListener(OnAssertItemClickListener listener) {
        mListener = listener;
    }

    public void stopHandler() {
        mHandler.removeCallbacks(mTurn);
    }

    public void resumeHandler() {
        // Removing first leaves at most one pending turn, so repeated resumes never speed up the
        // cycle.
        mHandler.removeCallbacks(mTurn);
        mHandler.postDelayed(mTurn, TURN_TIME);
    }

    public void removeHandler() {
        // A null token clears every callback and message on this Handler, the pending turn
        // included.
        mHandler.removeCallbacksAndMessages(null);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ColumnItem item = mBanners.get(position);
            View page = mInflater.inflate(R.layout.item_banner, container, false);
            ((SimpleDraweeView) page.findViewById(R.id.banner_pic)).setImageURI(item.pic);
            ((TextView) page.findViewById(R.id.banner_title)).setText(item.title);
            // The listener closes over this page's item, and mListener is read at tap time, so a
            // listener set after the page was built still gets the tap.
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClick(item);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
