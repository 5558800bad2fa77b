/*
 * Hosts the main screen: three fragments in a ViewPager, with three tab icons that switch pages
 * and show the selected one. The handler and its runnables form timed loops: runnable bounces the
 * middle icon every eight seconds while another page is shown, and netRun checks the connection
 * once and may show a full-screen notice off Wi-Fi. A Realm instance opened in onCreate goes to
 * the version check and is closed in onDestroy. onDestroy also clears pending handler work and the
 * shared popup.
 */
package com.nornezo.hdfilm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.nornezo.common.utils.Constants;
import com.nornezo.common.utils.net.TANetWorkUtil;
import com.nornezo.hdfilm.adapter.TabAdapter;
import com.nornezo.hdfilm.config.ConfigHelper;
import com.nornezo.hdfilm.fragment.CartoonFragment;
import com.nornezo.hdfilm.fragment.MineFragment;
import com.nornezo.hdfilm.fragment.SchoolFragment;
import com.nornezo.hdfilm.utils.StatisticsTools;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.mViewPager)
    ViewPager mViewPager;
    @ViewInject(R.id.tab_school)
    ImageView tab_school;
    @ViewInject(R.id.tab_post_icon)
    ImageView tab_post_icon;
    @ViewInject(R.id.tab_mine)
    ImageView tab_mine;

    /**
     * Page order fixes the tab indexes used in onPageSelected and onClick: 0 school, 1 cartoon, 2
     * mine.
     */
    private List<Fragment> data;
    private TabAdapter mAdapter;
    private SchoolFragment schoolFragment;
    private MineFragment mineFragment;
    private CartoonFragment cartoonFragment;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime;
    /**
     * Mirrors the selected page so onClick can skip taps on the tab already shown.
     */
    int index = 0;

    private Realm mRealm;

    public static final int PLAY_ANN = 110;
    public static final int PLAY_ANN2 = 111;
    public static final int PLAY_ANN3 = 112;
    public static final int STOP_ANN = 119;

    /**
     * Chains the bounce. PLAY_ANN animates for 1000 ms and queues PLAY_ANN2 after 1000 ms.
     * PLAY_ANN2 animates for 800 ms and queues the final 500 ms step, so the chain lasts 2.3 s,
     * inside the 8 s repeat.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_ANN:
                    // The four values are spread evenly over the duration: the icon rests for the
                    // first third, rises 13 pixels by two thirds and is back at 0 at the end.
                    ObjectAnimator.ofFloat(tab_post_icon, "translationY", 0, 0, -13, 0).setDuration(1000).start();
                    handler.sendEmptyMessageDelayed(PLAY_ANN2, 1000);
                    break;

                case PLAY_ANN2:
                    ObjectAnimator.ofFloat(tab_post_icon, "translationY", 0, 0, -8, 0).setDuration(800).start();
                    handler.sendEmptyMessageDelayed(PLAY_ANN3, 800);
                    break;

                case PLAY_ANN3:
                    ObjectAnimator.ofFloat(tab_post_icon, "translationY", 0, 0, -8, 0).setDuration(500).start();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Reschedules itself on every run. When page 1 is not shown it starts the bounce and waits 8
     * s; otherwise it checks again after 4 s. Only removeCallbacksAndMessages in onDestroy stops
     * it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mViewPager.getCurrentItem() != 1) {
                handler.sendEmptyMessage(PLAY_ANN);
                handler.postDelayed(this, 8000);
            } else {
                handler.postDelayed(this, 4000);
            }
        }
    };

    Runnable netRun = new Runnable() {
        @Override
        public void run() {
            checkNetWork(MainActivity.this, tab_post_icon);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Fills the @ViewInject fields and binds @OnClick; it must run after setContentView and
        // before initView, which uses mViewPager.
        ViewUtils.inject(this);
        StatisticsTools.sendPgy(this);
        // Uses the default configuration set by MyApplication; the same instance goes to
        // ConfigHelper and is closed in onDestroy.
        mRealm = Realm.getDefaultInstance();
        initView();
        // 检查版本是否升级
        checkVersion();
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        ConfigHelper.getInstance(MainActivity.this, mRealm).checkVersion(Constants.versionCode);
    }

    private void initView() {
        data = new ArrayList<Fragment>();
        schoolFragment = new SchoolFragment();
        cartoonFragment = new CartoonFragment();
        mineFragment = new MineFragment();
        data.add(schoolFragment);
        data.add(cartoonFragment);
        data.add(mineFragment);
        mAdapter = new TabAdapter(getSupportFragmentManager(), data);

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        // A limit of 4 exceeds the three pages, so once created none of the pages is released.
        mViewPager.setOffscreenPageLimit(4);

        // First bounce check comes 4 s after startup and the network check at 2 s.
        handler.postDelayed(runnable, 4000);
        handler.postDelayed(netRun, 2000);
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part of a programmatically initiated smooth scroll
     * or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed. Page position+1 will be
     *                             visible if <pre>positionOffset</pre> is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        index = position;
        switch (position) {
            case 0:
                tab_school.setImageResource(R.mipmap.tab_school_p);
                tab_post_icon.setImageResource(R.mipmap.tab_cartoon_n);
                tab_mine.setImageResource(R.mipmap.tab_mine_n);
                break;
            case 1:
                tab_school.setImageResource(R.mipmap.tab_school_n);
                tab_post_icon.setImageResource(R.mipmap.tab_cartoon_p);
                tab_mine.setImageResource(R.mipmap.tab_mine_n);
                break;
            case 2:
                tab_school.setImageResource(R.mipmap.tab_school_n);
                tab_post_icon.setImageResource(R.mipmap.tab_cartoon_n);
                tab_mine.setImageResource(R.mipmap.tab_mine_p);
                break;

        }
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user begins dragging, when the pager is
     * automatically settling to the current page, or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @OnClick({R.id.tab_school, R.id.tab_post_icon, R.id.tab_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_school:
                // setCurrentItem without smooth scroll still fires onPageSelected, which updates
                // index and the icons. The index guard keeps repeat taps from logging a statistics
                // event.
                if (index != 0) {
                    StatisticsTools.onEvent(MyApplication.mContext, "school");
                    mViewPager.setCurrentItem(0, false);
                }
                break;
            case R.id.tab_post_icon:
                if (index != 1) {
                    StatisticsTools.onEvent(MyApplication.mContext, "cartoon_wall");
                    mViewPager.setCurrentItem(1, false);
                }
                break;
            case R.id.tab_mine:
                if (index != 2) {
                    StatisticsTools.onEvent(MyApplication.mContext, "mine");
                    mViewPager.setCurrentItem(2, false);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms exit. A press at t shows the toast, one at t+1500 exits,
            // and one at t+2500 shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // null removes every queued callback and message, stopping the bounce loop, a pending
            // netRun and any queued bounce step.
            handler.removeCallbacksAndMessages(null);
        }
        // The popup lives in a static field, so it outlives this activity unless dismissed and
        // cleared here.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        mRealm.close();
    }

    /**
     * Shared by every caller of showTip; each call replaces it with a new window.
     */
    private static PopupWindow popupWindow;
    /**
     * Shows the tip only when a network is available, its type is not Wi-Fi and
     * MyApplication.isCMWapPlay is false; with no network nothing happens.
     */
    public static void checkNetWork(Context context,View view) {
        if (TANetWorkUtil.isNetworkAvailable(context)) {
            TANetWorkUtil.netType type = TANetWorkUtil.getAPNType(context);
            if (type != TANetWorkUtil.netType.wifi) {
                if (!MyApplication.isCMWapPlay) {
                    showTip(context,view);
                }
            }
        }
    }
    private static void showTip(Context context, View view) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.net_tip, null);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static field at click time and dismisses whichever popup it then
                // holds.
                popupWindow.dismiss();
            }
        });

        // Full-screen and focusable (the last argument), so it takes key and touch input while
        // shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setContentView(contentView);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setOutsideTouchable(true);

        // An empty drawable still counts as a background, which lets outside touches and back
        // dismiss the popup on older platform versions.
        BitmapDrawable drawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(drawable);

        popupWindow.setAnimationStyle(R.style.popwin_updown_anim);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
