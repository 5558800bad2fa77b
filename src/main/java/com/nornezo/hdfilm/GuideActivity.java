/*
 * Shows a two-page introductory pager, then opens MainActivity. initViews builds both pages, sets
 * GuideAdapter on the pager and posts mRunnable on mHandler. The runnable counts down mSkipTimes
 * once per second and then moves the pager forward. Once the last page is showing, it sends
 * TO_MAINACTIVITY, and the handler writes the "isFirstIn" preference, starts MainActivity and
 * finishes. The same handler is also given to GuideItemView.
 */
package com.nornezo.hdfilm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nornezo.common.utils.SharedPreferencesUtils;
import com.nornezo.hdfilm.components.GuideItemView;
import com.nornezo.hdfilm.utils.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
    // 引导页标签
    public static final String GUID_PREF_NAME = "first_pref";

    private ViewPager vp;
    private GuideAdapter vpAdapter;
    private List<View> views;

    private int currentIndex;

    /**
     * Ticks left before the first automatic page turn. Each run subtracts one, so the turn happens
     * on the third run, two seconds after the first.
     */
    private int mSkipTimes = 3;

    private static final int SKIP_TIME = 1000;
    public static final int TO_MAINACTIVITY = 99;

    /**
     * Records the guide as seen, starts MainActivity and finishes, so back does not return to this
     * screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_MAINACTIVITY:
                    setGuided();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Trace with the two pages from initViews: runs at 0 s, 1 s and 2 s leave 2, 1 and 0, and the
     * third turns to page 1 and resets the count to 0. The run at 3 s drops it to -1, finds the
     * last page and sends TO_MAINACTIVITY.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mSkipTimes = mSkipTimes - 1;

            // Clears any pending copy before reposting, so at most one tick stays queued.
            mHandler.removeCallbacks(mRunnable);

            if (mSkipTimes > 0) {
                mHandler.postDelayed(mRunnable, SKIP_TIME);
            } else {
                // Once the countdown is spent, every tick either leaves from the last page or
                // moves one page forward.
                if (vp.getCurrentItem() == vpAdapter.getCount() - 1) {
                    mHandler.sendEmptyMessage(TO_MAINACTIVITY);
                } else {
                    vp.setCurrentItem(vp.getCurrentItem() + 1, true);
                    mSkipTimes = 0;
                    mHandler.postDelayed(mRunnable, SKIP_TIME);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guide_layout);
        StatisticsTools.sendPgy(this);
        initViews();
    }

    /** 初始化 */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);

        views = new ArrayList<View>();

        View view = inflater.inflate(R.layout.guide_img1_layout, null);
        ImageView img = (ImageView) view.findViewById(R.id.imgv_guide);
        img.setBackgroundResource(R.mipmap.guide_img_1);
        views.add(view);

        // The second and last page; it receives mHandler and this activity.
        GuideItemView itemView = new GuideItemView(this, mHandler, this);

        views.add(itemView);

        vpAdapter = new GuideAdapter();

        vp = (ViewPager) findViewById(R.id.viewpager);

        vp.setAdapter(vpAdapter);
        vp.setOnPageChangeListener(this);
        // post runs the first tick at once rather than after SKIP_TIME.
        mHandler.post(mRunnable);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /** 记住用户已经引导过了 */
    private void setGuided() {
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(MyApplication.mContext);
        sp.put("isFirstIn", "FALSE");
    }

    /**
     * Serves the pre-built views list; each page's key object is the View itself, which
     * isViewFromObject relies on.
     */
    public class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View v = views.get(position);

            // A cached view may still be attached when the pager asks for it again. It is removed
            // from the pager first, because adding a view that already has a parent throws.
            if (v.getParent() != null) {
                ((ViewPager) container).removeView(v);
            }

            ((ViewPager) container).addView(v);

            return v;
        }

    }
}
