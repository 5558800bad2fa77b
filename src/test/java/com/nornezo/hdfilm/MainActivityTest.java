/*
 * Robolectric tests of MainActivity: tab clicks and paging, the PLAY_ANN2 timer and back-key
 * handling, the mobile-network tip popup, and the version check that downloads and then installs a
 * newer APK. open builds the activity and runs the looper until the recommendation list has an
 * adapter, so each test starts after the home data has arrived. For the update tests, serve in
 * AppTest replaces Child/version before open to choose the case.
 */
package com.nornezo.hdfilm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nornezo.common.utils.SharedPreferencesUtils;
import com.nornezo.hdfilm.adapter.TabAdapter;
import com.nornezo.hdfilm.config.ConfigHelper;
import com.nornezo.hdfilm.fragment.CartoonFragment;
import com.nornezo.hdfilm.fragment.MineFragment;
import com.nornezo.hdfilm.fragment.SchoolFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    /**
     * The home data comes back on API threads, so waitFor keeps idling the main looper until the
     * list adapter is set.
     */
    private MainActivity open() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.listview_recomm);
        waitFor(() -> list.getAdapter() != null);
        return main;
    }

    /**
     * Compares the resource each tab icon's drawable was created from with the expected school,
     * cartoon and mine resources, in that order.
     */
    private static void assertIcons(MainActivity main, int school, int cartoon, int mine) {
        int[] ids = {R.id.tab_school, R.id.tab_post_icon, R.id.tab_mine};
        int[] expected = {school, cartoon, mine};
        for (int i = 0; i < ids.length; i++) {
            ImageView icon = main.findViewById(ids[i]);
            assertEquals(expected[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Clicking the cartoon tab twice leaves page 1 and its icons unchanged. A page change made on
     * the pager itself also updates the icons, so the icons follow the page and not only the
     * clicks.
     */
    @Test
    public void tabsSelectTheirPageAndIcons() throws Exception {
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.mViewPager);
        TabAdapter tabs = (TabAdapter) pager.getAdapter();
        assertTrue(tabs.getItem(0) instanceof SchoolFragment);
        assertTrue(tabs.getItem(1) instanceof CartoonFragment);
        assertTrue(tabs.getItem(2) instanceof MineFragment);
        main.findViewById(R.id.tab_post_icon).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertIcons(main, R.mipmap.tab_school_n, R.mipmap.tab_cartoon_p, R.mipmap.tab_mine_n);
        main.findViewById(R.id.tab_post_icon).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertIcons(main, R.mipmap.tab_school_n, R.mipmap.tab_cartoon_p, R.mipmap.tab_mine_n);
        pager.setCurrentItem(2);
        assertIcons(main, R.mipmap.tab_school_n, R.mipmap.tab_cartoon_n, R.mipmap.tab_mine_p);
        main.findViewById(R.id.tab_school).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertIcons(main, R.mipmap.tab_school_p, R.mipmap.tab_cartoon_n, R.mipmap.tab_mine_n);
    }

    @Test
    public void middleIconBouncesAwayFromPageOneAndBackAsksAgain() throws Exception {
        MainActivity main = open();
        // After 4 seconds a PLAY_ANN2 message is waiting. Once page 1 is shown, 8.1 seconds pass
        // with none queued.
        shadowOf(Looper.getMainLooper()).idleFor(4000, TimeUnit.MILLISECONDS);
        assertTrue(main.handler.hasMessages(MainActivity.PLAY_ANN2));
        main.findViewById(R.id.tab_post_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(8100, TimeUnit.MILLISECONDS);
        assertFalse(main.handler.hasMessages(MainActivity.PLAY_ANN2));
        // A first back press only shows the "press again" toast; the activity does not finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void netTipShowsOnAMobileNetworkOnly() throws Exception {
        // No network (-1) and Wi-Fi both show no popup. Only the mobile case below does, and its
        // tv_ok button dismisses it.
        for (int type : new int[]{-1, ConnectivityManager.TYPE_WIFI}) {
            network(type);
            open();
            shadowOf(Looper.getMainLooper()).idleFor(2000, TimeUnit.MILLISECONDS);
            assertNull(shadowOf(app).getLatestPopupWindow());
        }
        network(ConnectivityManager.TYPE_MOBILE);
        open();
        shadowOf(Looper.getMainLooper()).idleFor(2000, TimeUnit.MILLISECONDS);
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(R.style.popwin_updown_anim, tip.getAnimationStyle());
        tip.getContentView().findViewById(R.id.tv_ok).performClick();
        assertFalse(tip.isShowing());
    }

    /**
     * ProgressDialog extends AlertDialog, so it is excluded to find the update prompt among the
     * shown dialogs.
     */
    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsDownloadedThenInstalled() throws Exception {
        String apk = "http://api.kidsvideo.example/apk/new.apk";
        // versionCode 2 is above the app's 1, which is what makes the prompt appear.
        serve("Child/version", "{\"versionCode\": 2, \"url\": \"" + apk + "\", \"text\": \"有新版本\"}");
        open();
        waitFor(() -> updateDialog() != null);
        assertEquals("有新版本", shadowOf(updateDialog()).getMessage());
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the positive button enqueues a DownloadManager request, and its id is saved
        // under UPDATE_DOWNLOAD_ID. The -1L default makes get return a Long.
        long id = (Long) SharedPreferencesUtils.getInstance(app).get(ConfigHelper.UPDATE_DOWNLOAD_ID, -1L);
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class)).getRequest(id);
        assertEquals(Uri.parse(apk), shadowOf(request).getUri());

        // A completion for another id (id + 1) starts nothing, even once the request is marked
        // successful. Only the saved id leads to the ACTION_VIEW install intent.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(ConfigHelper.APK_MIME_TYPE, install.getType());
    }

    @Test
    public void sameOlderOrMissingVersionShowsNothing() throws Exception {
        // A version equal to the app's (1), an older one (0) and a missing file (null) all show no
        // prompt. idleAWhile is used because nothing on screen signals that the answer arrived.
        for (String version : new String[]{"{\"versionCode\": 1}", "{\"versionCode\": 0}", null}) {
            serve("Child/version", version);
            open();
            idleAWhile();
            assertNull(updateDialog());
        }
    }
}
