/*
 * Robolectric tests of SchoolFragment, page 0 of MainActivity's pager. They cover loading the home
 * answer from the API and from its disk cache, the header views and rows it draws, pull to
 * refresh, and the empty view that retries. They also cover taps and keys that start other
 * screens, the banner's auto-turn, and answers that arrive after the activity is gone. open keeps
 * the ActivityController so tests can pause, resume or destroy the activity and read started
 * intents. The list adapter is a HeaderViewListAdapter, so list positions count headers before
 * rows; rows unwraps it to the SchoolAdapter.
 */
package com.nornezo.hdfilm.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nornezo.common.utils.DataBaseHelper;
import com.nornezo.common.utils.DiskCacheHelper;
import com.nornezo.hdfilm.AppTest;
import com.nornezo.hdfilm.MainActivity;
import com.nornezo.hdfilm.R;
import com.nornezo.hdfilm.WasuDetailActivity;
import com.nornezo.hdfilm.WasuDetailPlayerActivity;
import com.nornezo.hdfilm.adapter.SchoolAdapter;
import com.nornezo.hdfilm.components.HistoryItemView;
import com.nornezo.models.datas.AssetItem;
import com.nornezo.models.item.PlayHistoryDO;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiServer;

public class SchoolFragmentTest extends AppTest {
    /**
     * Key under which the home answer is cached, so tests can seed or read the cache.
     */
    private static final String HOME = "http://api.kidsvideo.example/Child/home";

    private ActivityController<MainActivity> controller;
    private SchoolFragment school;

    private ListView open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The school page is the first fragment the activity's manager holds.
        school = (SchoolFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        return school.listView;
    }

    private ListView openAndLoad() throws Exception {
        ListView list = open();
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static SchoolAdapter rows(ListView list) {
        return (SchoolAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Positions below the header count give header views. The footer comes after the last row.
     */
    private static View header(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Saves the row directly rather than through AssertUtils, so date_time alone sets the order,
     * and no cap or merging applies.
     */
    private void addHistory(String name, String cid, String episode, long time) throws Exception {
        PlayHistoryDO history = new PlayHistoryDO();
        history.name = name;
        history.cid = cid;
        history.episode = episode;
        history.date_time = new Date(time);
        DataBaseHelper.getInstance(app).save(history);
    }

    /**
     * Gives the started screen's short class name, followed by the given extra's value when one is
     * named.
     */
    private String started(String extra) {
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        return started.getComponent().getShortClassName() + (extra == null ? "" : " " + started.getExtras().get(extra));
    }

    @Test
    public void firstOpenFetchesCachesAndDrawsTheHomePage() throws Exception {
        ListView list = openAndLoad();
        // A ProgressDialog was shown while loading and has been dismissed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String sample = new String(Files.readAllBytes(new File(ApiServer.SAMPLE_DATA, "Child/home").toPath()), "UTF-8");
        // The cache holds the answer as JSONObject text, so the sample is passed through
        // JSONObject for the same formatting.
        assertEquals(new JSONObject(sample).toString(), DiskCacheHelper.getInstance(app).getDataFromCache(HOME));
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // With no history there are three headers, the history header being absent.
        assertEquals(3, adapter.getHeadersCount());
        assertEquals(1, adapter.getFootersCount());
        assertEquals(2, ((ViewPager) school.mBannerView.getChildAt(0)).getAdapter().getCount());
        assertNotNull(header(list, 1).findViewById(R.id.column_qs));
        assertEquals(3, rows(list).getCount());
        TextView title = rows(list).getView(2, null, list).findViewById(R.id.item_title);
        assertEquals("睡前故事", title.getText().toString());
        assertEquals(View.GONE, school.empty_view.getVisibility());
        // Position 3 is the first row, after three headers, and opens the column list for id 201.
        list.performItemClick(null, 3, 0);
        assertEquals(".ColumnListActivity http://api.kidsvideo.example/Phone/column/id/201", started("info"));
    }

    @Test
    public void laterOpensShowTheCacheAndPullingRefreshes() throws Exception {
        // The cache is seeded and the home file removed, so the cached title shows at once, and a
        // refresh can only fail.
        DiskCacheHelper.getInstance(app).saveDataToCache(HOME, "{\"datas\": [{\"title\": \"缓存\"}]}");
        serve("Child/home", null);
        ListView list = open();
        assertEquals("缓存", rows(list).getItem(0).title);
        PtrFrameLayout ptr = school.getView().findViewById(R.id.ptr_recommend);
        // The pull handler is a private field of PtrFrameLayout, so it is read reflectively to
        // start a refresh without a touch gesture.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        PtrHandler pull = (PtrHandler) handler.get(ptr);
        pull.onRefreshBegin(ptr);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.data_loading_error), ShadowToast.getTextOfLatestToast());
        assertEquals("缓存", rows(list).getItem(0).title);
        ApiServer.start(ApiServer.SAMPLE_DATA);
        pull.onRefreshBegin(ptr);
        // After the sample data is served again, a pull replaces the cached row with the three
        // sample rows.
        waitFor(() -> rows(list).getCount() == 3);
    }

    @Test
    public void failedOrEmptyAnswerLeavesTheEmptyViewForARetry() throws Exception {
        // An empty answer leaves the empty view showing, with a toast.
        serve("Child/home", "{}");
        open();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(View.VISIBLE, school.empty_view.getVisibility());
        // The toast is reset so the next waitFor sees a new one.
        ShadowToast.reset();
        serve("Child/home", null);
        school.empty_view.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.data_loading_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, school.empty_view.getVisibility());
        ApiServer.start(ApiServer.SAMPLE_DATA);
        school.empty_view.performClick();
        waitFor(() -> school.listView.getAdapter() != null);
        assertEquals(View.GONE, school.empty_view.getVisibility());
    }

    /**
     * Ten histories at times 0 to 9000 ms add a fourth header.
     */
    @Test
    public void recentPlaysShowTheNewestNineAndShiftTheRows() throws Exception {
        for (int i = 0; i < 10; i++) {
            addHistory("h" + i, "c" + i, "e" + i, 1000L * i);
        }
        ListView list = openAndLoad();
        assertEquals(4, ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount());
        LinearLayout row = header(list, 2).findViewById(R.id.ll_history);
        // Ten children: nine history items, newest first from h9 to h1 (h0 is left out), then one
        // last child that is not a HistoryItemView.
        assertEquals(10, row.getChildCount());
        assertEquals("h9", ((TextView) row.getChildAt(0).findViewById(R.id.history_name)).getText().toString());
        assertEquals("h1", ((TextView) row.getChildAt(8).findViewById(R.id.history_name)).getText().toString());
        assertFalse(row.getChildAt(9) instanceof HistoryItemView);
        // With four headers, the first row is now at position 4.
        list.performItemClick(null, 4, 0);
        assertEquals(".ColumnListActivity http://api.kidsvideo.example/Phone/column/id/201", started("info"));
    }

    @Test
    public void tapsOpenTheirScreens() throws Exception {
        // Of these two histories, the one with a cid is newer, so it is child 0. The one with an
        // empty cid is child 1 and builds its detail URL from its episode instead.
        addHistory("by cid", "c1", "e1", 2000);
        addHistory("by episode", "", "e2", 1000);
        ListView list = openAndLoad();
        header(list, 1).findViewById(R.id.column_math).performClick();
        assertEquals(".AssertListActivity 数学", started("CATEGORY"));
        LinearLayout row = header(list, 2).findViewById(R.id.ll_history);
        row.getChildAt(0).performClick();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WasuDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://api.kidsvideo.example/Phone/vodinfo/id/c1 e1",
                detail.getStringExtra("DETAIL_URL") + " " + detail.getStringExtra("mSelectId"));
        row.getChildAt(1).performClick();
        assertEquals(".WasuDetailActivity http://api.kidsvideo.example/Phone/vodinfo/id/e2", started("DETAIL_URL"));
        header(list, 2).findViewById(R.id.iv_history_icon).performClick();
        assertEquals(".PlayHistoryActivity", started(null));
        ViewPager banner = (ViewPager) school.mBannerView.getChildAt(0);
        banner.getChildAt(0).performClick();
        Intent player = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WasuDetailPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://api.kidsvideo.example/Phone/vodinfo/id/101", ((AssetItem) player.getSerializableExtra("DETAIL")).info);
        assertTrue(player.getBooleanExtra("home", false));
        // The list is scrolled away first, so the footer image's jump back to position 0 can be
        // seen.
        list.smoothScrollToPosition(5);
        // Four headers plus three rows put the footer at position 7.
        header(list, 4 + 3).findViewById(R.id.imgvRecommendFoot).performClick();
        assertEquals(0, shadowOf(list).getSmoothScrolledPosition());
        // Selects position 6, the third row. DPAD_DOWN then DPAD_CENTER is expected to open column
        // 203.
        list.setSelection(4 + 2);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals(".ColumnListActivity http://api.kidsvideo.example/Phone/column/id/203", started("info"));
    }

    @Test
    public void bannerTurnsByItselfUntilThePagePauses() throws Exception {
        openAndLoad();
        ViewPager banner = (ViewPager) school.mBannerView.getChildAt(0);
        // Within 4 seconds the banner turns to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(4000, TimeUnit.MILLISECONDS);
        assertEquals(1, banner.getCurrentItem());
        // While the activity is paused, 8 more seconds leave the banner where it was.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(8000, TimeUnit.MILLISECONDS);
        assertEquals(1, banner.getCurrentItem());
        // Resuming draws a new ViewPager, which turns on its own, while the old one stays on page
        // 1.
        controller.resume();
        ViewPager redrawn = (ViewPager) school.mBannerView.getChildAt(0);
        assertNotSame(banner, redrawn);
        shadowOf(Looper.getMainLooper()).idleFor(4000, TimeUnit.MILLISECONDS);
        assertEquals(1, redrawn.getCurrentItem());
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void answersAfterThePageIsGoneAreDropped() throws Exception {
        addHistory("h", "c", "e", 1000);
        openAndLoad();
        // After destroy, the retry, failure and success messages on the response handler must show
        // no toast.
        controller.pause().stop().destroy();
        school.homeDataResponseHandler.sendRetryMessage();
        school.homeDataResponseHandler.sendFailureMessage(404, null, null, new IOException());
        school.homeDataResponseHandler.sendSuccessMessage(200, null, "{\"datas\": []}".getBytes());
        idleAWhile();
        assertNull(ShadowToast.getLatestToast());
    }
}
