/*
 * Robolectric tests for the storage layer: the xUtils database that DataBaseHelper opens and
 * upgrades, and the AssertUtils rules for favourites, downloads and play history that are built on
 * it. They also cover the asset and video-id helpers, NetCheckReceiver's handling of connectivity
 * broadcasts, and SharedPreferencesUtils together with the JSON model constructors. Each test gets
 * its DbUtils from DataBaseHelper.getInstance, and AppTest clears that singleton after every test,
 * so each test opens its own instance. The small builders below fold several fields into one
 * string, so that one assertEquals checks them all.
 */
package com.nornezo.common.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.nornezo.hdfilm.AppTest;
import com.nornezo.hdfilm.model.AssertData;
import com.nornezo.hdfilm.model.ColumnDataItem;
import com.nornezo.hdfilm.model.ColumnItem;
import com.nornezo.hdfilm.receivers.NetCheckReceiver;
import com.nornezo.models.datas.AssetItem;
import com.nornezo.models.datas.CategoryDO;
import com.nornezo.models.datas.CollectDO;
import com.nornezo.models.datas.VodDetailInfo;
import com.nornezo.models.item.DownloadStoreDO;
import com.nornezo.models.item.DownloadStoreSubDO;
import com.nornezo.models.item.PlayHistoryDO;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StorageTest extends AppTest {
    /**
     * Builds a VodDetailInfo whose name and pic are the id with an n or p prefix, and whose
     * related URL ends in /vodinfo/id/ followed by the id. The video-id checks rely on that
     * trailing id: video("3").related yields "3".
     */
    private static VodDetailInfo video(String id) {
        VodDetailInfo video = new VodDetailInfo();
        video.name = "n" + id;
        video.pic = "p" + id;
        video.related = "http://api.kidsvideo.example/Phone/vodinfo/id/" + id;
        return video;
    }

    /**
     * Fixed category. Its cid 7 and isCharge 1 reappear in a saved CollectDO as type and charge,
     * as the series favourite check expects ("... 7 1").
     */
    private static CategoryDO category() {
        CategoryDO category = new CategoryDO();
        category.cid = "7";
        category.isCharge = 1;
        return category;
    }

    /**
     * Returns "gone" when getStoreDO finds no row. A row whose process is null gives "null"
     * through string concatenation instead, so a deleted download can be told apart from an unset
     * one.
     */
    private static String process(DbUtils db, String cid) {
        DownloadStoreDO row = AssertUtils.getStoreDO(db, cid);
        return row == null ? "gone" : row.process;
    }

    /**
     * Concatenates the cids in list order, so "b" means the list held exactly one row, with cid b.
     */
    private static String cids(List<DownloadStoreDO> rows) {
        StringBuilder cids = new StringBuilder();
        for (DownloadStoreDO row : rows) {
            cids.append(row.cid);
        }
        return cids.toString();
    }

    /**
     * Builds a version 1 xUtils.db by hand with the four tables under their old names and one
     * PlayHistoryDO row. The helper is then expected to carry that row into the new tables, add
     * pid and pName to tb_download_store_sub, and set user_version to 2.
     */
    @Test
    public void versionOneFileIsRenamedAndGetsTheNewColumns() throws Exception {
        SQLiteDatabase old = app.openOrCreateDatabase("xUtils.db", 0, null);
        for (String model : new String[]{"PlayHistoryDO", "CollectDO", "DownloadStoreDO", "DownloadStoreSubDO"}) {
            old.execSQL("CREATE TABLE com_nornezo_wasuvideoplayer_model_" + model + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        }
        old.execSQL("INSERT INTO com_nornezo_wasuvideoplayer_model_PlayHistoryDO (name) VALUES ('old')");
        old.setVersion(1);
        // The file is closed before getInstance, so the helper opens it itself rather than sharing
        // this handle.
        old.close();
        DbUtils db = DataBaseHelper.getInstance(app);
        assertSame(db, DataBaseHelper.getInstance(app));
        assertEquals("old", db.findFirst(PlayHistoryDO.class).name);
        // "WHERE 0" returns no rows, but the cursor still reports column names. The two added
        // columns come after the original id and name.
        Cursor cursor = db.execQuery("SELECT * FROM tb_download_store_sub WHERE 0");
        assertEquals(Arrays.asList("id", "name", "pid", "pName"), Arrays.asList(cursor.getColumnNames()));
        cursor.close();
        cursor = db.execQuery("PRAGMA user_version");
        cursor.moveToFirst();
        assertEquals(2, cursor.getInt(0));
        cursor.close();
    }

    /**
     * Exercises the favourites cap: repeat adds of one key share a row, the count stops at 50 by
     * dropping the oldest row, and a remove call returns false and shows the cancel toast.
     */
    @Test
    public void favouritesKeepOneRowAKeyAndAtMostFifty() throws Exception {
        DbUtils db = DataBaseHelper.getInstance(app);
        assertTrue(AssertUtils.addFav(db, false, category(), "0", null, video("1"), app));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AssertUtils.isFavor(db, video("1")));
        // The three-argument check with a null first argument does not match the row added with
        // "0". Only after the same video is added again with "1" does it match.
        assertFalse(AssertUtils.isFavor(db, null, video("1")));
        AssertUtils.addFav(db, false, category(), "1", null, video("1"), app);
        assertTrue(AssertUtils.isFavor(db, null, video("1")));
        // Series favourite: name and cid come from the first VodDetailInfo (n9, 9), while type and
        // charge come from the category.
        AssertUtils.addFav(db, false, category(), "0", video("9"), video("1"), app);
        // Two rows so far: both adds of video 1 share one row, plus the series row.
        assertEquals(2, db.count(CollectDO.class));
        CollectDO series = db.findFirst(Selector.from(CollectDO.class).where("episode", "=", "zhj1"));
        assertEquals("n9 9 7 1", series.name + " " + series.cid + " " + series.type + " " + series.charge);
        // i runs from 2 to 49, adding 48 rows to the existing 2, for exactly 50.
        for (int i = 2; i < 50; i++) {
            AssertUtils.addFav(db, false, category(), "1", null, video("" + i), app);
        }
        assertEquals(50, db.count(CollectDO.class));
        // The 51st add keeps the count at 50 by dropping the oldest row, the plain video 1 row,
        // which was saved before the series row.
        AssertUtils.addFav(db, false, category(), "1", null, video("50"), app);
        assertEquals(50, db.count(CollectDO.class));
        assertFalse(AssertUtils.isFavor(db, null, video("1")));
        // With the first argument true, the call removes instead of adding and returns false.
        assertFalse(AssertUtils.addFav(db, true, category(), "1", null, video("2"), app));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(AssertUtils.isFavor(db, null, video("2")));
        // The two-argument check still finds video 1, now only through the series row saved with
        // it.
        assertTrue(AssertUtils.isFavor(db, video("1")));
        // 50 rows minus the removed video 2.
        assertEquals(49, db.count(CollectDO.class));
    }

    @Test
    public void downloadsAreReplacedPausedAndSplitByState() throws Exception {
        DbUtils db = DataBaseHelper.getInstance(app);
        // "a" is added twice. Every call returns true, but the second replaces the first, leaving
        // 3 rows.
        for (String cid : new String[]{"a", "a", "b", "c"}) {
            assertTrue(AssertUtils.addDownload(app, db, cid, "name", "pic", "url", "s1", "series"));
        }
        assertEquals(3, db.count(DownloadStoreDO.class));
        assertTrue(AssertUtils.isDownloaded(db, null, null, video("a")));
        assertFalse(AssertUtils.isDownloaded(db, null, null, video("z")));
        DownloadStoreDO done = AssertUtils.getStoreDO(db, "b");
        done.process = "下载已完成";
        db.saveOrUpdate(done);
        // c's process is set to NULL through raw SQL, so the next step can show that setPauseAll
        // leaves a null process untouched.
        db.execNonQuery("UPDATE tb_download_store SET process = NULL WHERE cid = 'c'");
        // Only a, still in its initial state from addDownload, becomes "暂停中". The completed row b
        // keeps "下载已完成" and c stays null.
        AssertUtils.setPauseAll(db);
        assertEquals("暂停中 下载已完成 null", process(db, "a") + " " + process(db, "b") + " " + process(db, "c"));
        List<String> ids = Arrays.asList("a", "b", "c");
        // Of the three ids, only the completed b counts as downloaded and only a as still
        // downloading. c, with a null process, is in neither list.
        assertEquals("b", cids(AssertUtils.getDownloadeds(db, ids)));
        assertEquals("a", cids(AssertUtils.getDownloadedings(db, ids)));
        // Both calls share the second argument "s1". The result is one row holding the latest
        // pName, so this key is what makes rows unique.
        AssertUtils.addDownloadSub(db, "series", "s1");
        AssertUtils.addDownloadSub(db, "series 2", "s1");
        assertEquals(1, db.count(DownloadStoreSubDO.class));
        assertEquals("series 2", db.findFirst(DownloadStoreSubDO.class).pName);
    }

    /**
     * The last two arguments are duration and position. addHistory returns the position stored by
     * the previous call for the same episode, or 0 when there was none.
     */
    @Test
    public void historyGivesTheUnfinishedPositionAndKeepsUnderFifty() throws Exception {
        DbUtils db = DataBaseHelper.getInstance(app);
        // The first play of e1 has nothing stored, so it returns 0. The next call returns the 40
        // saved here.
        assertEquals(0, AssertUtils.addHistory(db, "n", "p", "c", "e1", 100, 40));
        assertEquals(40, AssertUtils.addHistory(db, "n", "p", "c", "e1", 100, 70));
        AssertUtils.addHistory(db, "n", "p", "c", "e2", 100, 100);
        // e2 was stored at 100 of 100, which counts as finished, so 0 comes back instead of 100.
        assertEquals(0, AssertUtils.addHistory(db, "n", "p", "c", "e2", 100, 50));
        // i runs from 3 to 50, so episodes e1 to e50 exist, 50 in all. The table is expected to
        // hold 49 of them, having dropped e1, the oldest.
        for (int i = 3; i <= 50; i++) {
            AssertUtils.addHistory(db, "n", "p", "c", "e" + i, 100, 0);
        }
        assertEquals(49, db.count(PlayHistoryDO.class));
        assertNull(db.findFirst(Selector.from(PlayHistoryDO.class).where("episode", "=", "e1")));
    }

    @Test
    public void assetHelpersFollowTheirRules() throws Exception {
        assertTrue(AssertUtils.isVipAssert("0"));
        // The comparison is exact: a leading space makes "0" no longer match.
        assertFalse(AssertUtils.isVipAssert(" 0"));
        // The second argument is compared with the first. When it is below the total, the result
        // is "更新至12集"; when equal, it is "20集全". A null total with 0 gives "0集全".
        assertEquals("更新至12集", AssertUtils.getDramadataString("20", 12));
        assertEquals("20集全", AssertUtils.getDramadataString("20", 20));
        assertEquals("0集全", AssertUtils.getDramadataString(null, 0));
        // contentimg maps to pic and logo to ad_extends.ad_logo. The JSON null desc and the absent
        // ad_text both print as null.
        AssetItem item = AssertUtils.getAssetItem(new JSONObject("{\"title\": \"t\", \"desc\": null, \"contentimg\": \"c\", \"logo\": \"l\"}"));
        assertEquals("t null c l null", item.title + " " + item.desc + " " + item.pic + " " + item.ad_extends.ad_logo + " " + item.ad_extends.ad_text);
        VodDetailInfo noId = new VodDetailInfo();
        // A third VodDetailInfo that has no id wins over the second and yields "". With the third
        // null, the id comes from the second one's related URL.
        assertEquals("", AssertUtils.getVideoId(null, video("2"), noId));
        assertEquals("2", AssertUtils.getVideoId(null, video("2"), null));
        // With column_url and info set on the AssetItem, the id is taken from info, here video 3's
        // URL.
        item.column_url = "http://api.kidsvideo.example/Phone/column";
        item.info = video("3").related;
        assertEquals("3", AssertUtils.getVideoId(item, null, null));
        assertEquals("", Tools.getVideoIdFromUrl(null));
    }

    /**
     * Sends the broadcast with EXTRA_NO_CONNECTIVITY set, then idles the main looper so registered
     * receivers have run before anything is asserted.
     */
    private void broadcast(String action, boolean lost) {
        app.sendBroadcast(new Intent(action).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, lost));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mobileReconnectAfterALossWarnsOncePausesAndNotifies() throws Exception {
        DbUtils db = DataBaseHelper.getInstance(app);
        // Four downloads, one per process state. The raw UPDATE overwrites whatever state
        // addDownload set.
        String[][] rows = {{"a", "正在下载"}, {"b", "下载已完成"}, {"c", "文件不存在"}, {"d", "等待下载"}};
        for (String[] row : rows) {
            AssertUtils.addDownload(app, db, row[0], "name", "pic", "url", "s1", "series");
            db.execNonQuery("UPDATE tb_download_store SET process = '" + row[1] + "' WHERE cid = '" + row[0] + "'");
        }
        // A one-element array so the lambda can increment the count. AppTest clears mListeners
        // after the test.
        int[] calls = {0};
        NetCheckReceiver.mListeners.add(() -> ++calls[0]);
        // Loses the network first. A Wi-Fi reconnect then shows no dialog and leaves a still
        // downloading.
        network(-1);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION, true);
        network(ConnectivityManager.TYPE_WIFI);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION, false);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals("正在下载", process(db, "a"));
        // On a mobile network, two broadcasts with different actions are sent. Only one dialog and
        // one listener call are expected in total.
        network(ConnectivityManager.TYPE_MOBILE);
        broadcast("ta.android.net.conn.CONNECTIVITY_CHANGE", false);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION, false);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("尊敬的用户，您正在使用数据网络，有流量产生!", shadowOf(tip).getMessage());
        assertEquals(1, calls[0]);
        // Active and waiting downloads become paused, the completed one is left alone, and the
        // "文件不存在" row is deleted.
        assertEquals("暂停中 下载已完成 gone 暂停中", process(db, "a") + " " + process(db, "b") + " " + process(db, "c") + " " + process(db, "d"));
    }

    @Test
    public void preferencesAndModelsBehaveAsTheirCommentsSay() throws Exception {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(app);
        // A JSONObject is stored as its toString.
        assertTrue(prefs.put("json", new JSONObject("{\"a\": 1}")));
        assertEquals("{\"a\":1}", prefs.get("json"));
        // The instance put rejects a double, returns false and stores nothing. The static put
        // below does store it.
        assertFalse(prefs.put("double", 1.5d));
        assertFalse(prefs.contains("double"));
        prefs.put("int", 3);
        assertEquals(3, prefs.get("int", 0));
        assertNull(prefs.get("absent"));
        assertTrue(prefs.remove("json"));
        assertFalse(prefs.contains("json"));
        SharedPreferencesUtils.put(app, "double", 2.5d);
        // The static get returns the stored double as the string "2.5" when the default is "".
        // With a null default it returns null, even though the key exists.
        assertEquals("2.5", SharedPreferencesUtils.get(app, "double", ""));
        assertNull(SharedPreferencesUtils.get(app, "double", null));
        SharedPreferencesUtils.remove(app, "double");
        assertFalse(prefs.contains("double"));

        // A numeric title is turned into "3" and a JSON null pic into "".
        ColumnItem item = new ColumnItem(new JSONObject("{\"title\": 3, \"pic\": null}"));
        assertEquals("3", item.title);
        assertEquals("", item.pic);
        // Of the three datas entries, only the object with a title is kept: both the number and
        // the empty object are left out.
        AssertData data = new AssertData(new JSONObject("{\"title\": \"t\", \"datas\": [{\"title\": \"x\"}, 5, {}]}"));
        assertEquals(1, data.datas.size());
        assertNull(data.icon);
        // An empty datas array leaves datas null rather than an empty list.
        assertNull(new AssertData(new JSONObject("{\"datas\": []}")).datas);
        // Here an empty object is kept, while the string banner "x" is left out.
        ColumnDataItem home = new ColumnDataItem(new JSONObject("{\"banners\": [{}, \"x\"], \"datas\": [{}, {}]}"));
        assertEquals(1, home.banners.size());
        assertEquals(2, home.datas.size());
        assertNull(new ColumnDataItem(null).banners);
    }
}
