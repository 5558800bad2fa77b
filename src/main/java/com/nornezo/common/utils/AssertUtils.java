/*
 * Static helpers that turn server data into display strings and AssetItem objects, and keep the
 * xUtils-backed favourites, download and play-history tables in step with the player screens.
 * Favourites are keyed by an episode string built from the video id that Tools.getVideoIdFromUrl
 * extracts, with a "zhj" prefix when isFrom is "0", so both isFavor methods, addFav and its cancel
 * branch must follow the same prefix rule to find the same row. Downloads are keyed by cid and
 * carry a process status string: addDownload writes "等待下载", setPauseAll rewrites unfinished rows
 * to "暂停中", and getDownloadeds and getDownloadedings split rows on "下载已完成". Database errors are
 * caught and printed, so callers get a default result instead of an exception.
 */
package com.nornezo.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nornezo.models.datas.AssetItem;
import com.nornezo.models.datas.CategoryDO;
import com.nornezo.models.datas.CollectDO;
import com.nornezo.models.datas.VodDetailInfo;
import com.nornezo.models.item.AdExtendsItem;
import com.nornezo.models.item.DownloadStoreDO;
import com.nornezo.models.item.DownloadStoreSubDO;
import com.nornezo.models.item.PlayHistoryDO;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssertUtils {
    /**
     * 是否是免费视频
     */
    public static boolean isVipAssert(String fee) {
        // True only when fee is exactly the string "0"; null or any other text, such as "0.0",
        // gives false.
        return "0".equals(fee);
    }

    public static String getDramadataString(String total_count, int count) {
        // Stays 0 when total_count is null or not an integer, so in that case only a count of 0 is
        // reported as complete.
        int total = 0;
        try {
            total = Integer.parseInt(total_count);
        } catch (NumberFormatException e) {
        }

        String content = "更新至" + count + "集";
        // Example: total_count "20" with count 20 gives "20集全", while count 12 gives "更新至12集".
        if (total == count) {// 表示连续剧已经更新完毕
            content = count + "集全";
        }

        return content;
    }

    public static AssetItem getAssetItem(JSONObject jsonObject) {
        AssetItem rObj = null;
        try {
            // Created before any read, so a JSONException returns the fields filled so far rather
            // than null.
            rObj = new AssetItem();
            // Each key is copied only when it is present and not JSON null; missing keys leave the
            // AssetItem defaults in place.
            if (jsonObject.has("title") && !jsonObject.isNull("title")) {
                rObj.title = jsonObject.getString("title");
            }

            if (jsonObject.has("desc") && !jsonObject.isNull("desc")) {
                rObj.desc = jsonObject.getString("desc");
            }

            if (jsonObject.has("contentimg") && !jsonObject.isNull("contentimg")) {
                rObj.pic = jsonObject.getString("contentimg");
            }

            // ad_extends is allocated whether or not logo or btntext is present.
            rObj.ad_extends = new AdExtendsItem();
            if (jsonObject.has("logo") && !jsonObject.isNull("logo")) {
                rObj.ad_extends.ad_logo = jsonObject.getString("logo");
            }

            if (jsonObject.has("btntext") && !jsonObject.isNull("btntext")) {
                rObj.ad_extends.ad_text = jsonObject.getString("btntext");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rObj;
    }

    /**
     * 是否已收藏
     */
    public static boolean isFavor(DbUtils dbUtils, VodDetailInfo detailSubset) {
        boolean isFavored = false;
        String videoId = null;
        if (detailSubset != null) {
            // The id comes from the subset's related URL; a null subset or an empty id leaves the
            // result false without querying the database.
            videoId = Tools.getVideoIdFromUrl(detailSubset.related);
        }

        try {
            if (!StringUtils.isEmpty(videoId)) {
                // Looks up the prefixed key that addFav writes when isFrom is "0" (id "123"
                // becomes episode "zhj123") and also requires the stored isFrom to be "0".
                CollectDO cdo_zhj = dbUtils.findFirst(Selector.from(CollectDO.class).where("episode", "=", "zhj" + videoId));
                if (cdo_zhj != null && cdo_zhj.isFrom.equals("0")) {
                    isFavored = true;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isFavored;
    }

    /**
     * 是否已收藏
     */
    public static boolean isFavor(DbUtils dbUtils, VodDetailInfo detailSeries,VodDetailInfo detailSubset) {
        boolean isFavored = false;
        String videoId = null;
        if (detailSubset != null) {
            videoId =Tools.getVideoIdFromUrl(detailSubset.related);
        }


        try {
            if (!StringUtils.isEmpty(videoId)) {
                // Matches the unprefixed key that addFav writes for any isFrom other than "0"; the
                // stored isFrom is not checked.
                CollectDO cdo = dbUtils.findFirst(Selector.from(CollectDO.class).where("episode", "=", videoId));

                if (cdo != null) {
                    isFavored = true;
                } else {
                    isFavored = false;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isFavored;
    }


    /**
     * 收藏(取消)
     */
    public static boolean addFav(DbUtils dbUtils, boolean isFavored, CategoryDO categoryType, String isFrom, VodDetailInfo detailSeries,VodDetailInfo detailSubset, Context context) {
        // True only for a successful add; the cancel branch and a null detailSubset both return
        // false.
        boolean isAddedOk = false;

        if (!isFavored) {// 加入收藏
            if (detailSubset != null) {
                // Set before any database work; a DbException below is logged and returns false
                // without the success message.
                isAddedOk = true;
                CollectDO coll = new CollectDO();
                if (categoryType.isCharge == 1) {
                    coll.charge = 1;
                }

                String videoId = Tools.getVideoIdFromUrl(detailSubset.related);
                String cid = "";
                // The episode key always uses the subset's id, while cid uses the series id when a
                // series is given and the subset's id otherwise.
                if (detailSeries != null) {
                    cid = Tools.getVideoIdFromUrl(detailSeries.related);
                } else {
                    cid = Tools.getVideoIdFromUrl(detailSubset.related);
                }
                String pic = detailSubset.intropic;
                // Prefers the intro picture and falls back to the subset's plain pic when that is
                // empty.
                if (StringUtils.isEmpty(pic)) {
                    pic = detailSubset.pic;
                }
                // isFrom "0" gets the "zhj" prefix and the series name when a series is given; any
                // other isFrom stores the bare id under the subset's own name.
                if (isFrom.equals("0")) {
                    if (detailSeries != null) {
                        coll.name = detailSeries.name;
                        coll.episode = "zhj" + videoId;
                    } else {
                        coll.name = detailSubset.name;
                        coll.episode = "zhj" + videoId;
                    }
                } else {
                    coll.name = detailSubset.name;
                    coll.episode = videoId;
                }
                coll.type = categoryType.cid;
                coll.pic = pic;
                coll.cid = cid;
                coll.isFrom = isFrom;
                try {
                    // With an empty id the duplicate and size checks are skipped and the row is
                    // saved directly.
                    if (!StringUtils.isEmpty(videoId)) {
                        CollectDO c = dbUtils.findFirst(Selector.from(CollectDO.class).where("episode", "=", videoId));
                        CollectDO c2 = dbUtils.findFirst(Selector.from(CollectDO.class).where("episode", "=", "zhj" + videoId));

                        // An existing row with the same key is deleted so the save replaces it;
                        // only when none exists is the table trimmed, by deleting the row
                        // findFirst returns once 50 or more rows are stored.
                        if (isFrom.equals("0")) {
                            if (c2 != null) {
                                dbUtils.deleteById(CollectDO.class, c2.id);
                            } else {
                                if (dbUtils.count(CollectDO.class) >= 50) {
                                    dbUtils.delete(dbUtils.findFirst(CollectDO.class));
                                }
                            }
                        } else {
                            if (c != null) {
                                dbUtils.deleteById(CollectDO.class, c.id);
                            } else {
                                if (dbUtils.count(CollectDO.class) >= 50) {
                                    dbUtils.delete(dbUtils.findFirst(CollectDO.class));
                                }
                            }
                        }

                    }

                    dbUtils.save(coll);

                } catch (DbException e) {
                    e.printStackTrace();
                    return false;
                }
                // Reached only after save succeeds, because the catch returns first.
                ShowMessage.toastMsg(context, "收藏成功");
            }
        } else {// 取消收藏
            isAddedOk = false;
            try {
                // Deletes only the row under the key that matches isFrom, using the same prefix
                // rule as the add branch.
                String videoId = Tools.getVideoIdFromUrl(detailSubset.related);
                if (isFrom.equals("0")) {
                    if (!StringUtils.isEmpty(videoId)) {
                        CollectDO c = dbUtils.findFirst(Selector.from(CollectDO.class).where("episode", "=", "zhj" + videoId));
                        if (c != null) {
                            dbUtils.deleteById(CollectDO.class, c.id);
                        }
                    }
                } else {
                    if (!StringUtils.isEmpty(videoId)) {
                        CollectDO c = dbUtils.findFirst(Selector.from(CollectDO.class).where("episode", "=", videoId));
                        if (c != null) {
                            dbUtils.deleteById(CollectDO.class, c.id);
                        }
                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }

            // Shown even when nothing was deleted or a DbException was caught.
            ShowMessage.toastMsg(context, "取消收藏");
        }
        return isAddedOk;
    }

    /**
     * 是否已下载
     */
    public static boolean isDownloaded(DbUtils dbUtils, AssetItem assetData, VodDetailInfo detailSeries, VodDetailInfo detailSubset) {
        boolean isDownloaded = false;
        // The id is chosen in getVideoId's priority order and compared with the download table's
        // cid column.
        String videoId = getVideoId(assetData, detailSeries, detailSubset);
        if (!StringUtils.isEmpty(videoId)) {
            try {
                DownloadStoreDO c = dbUtils.findFirst(
                        Selector.from(DownloadStoreDO.class).where("cid", "=", videoId));

                if (c != null) {
                    isDownloaded = true;
                } else {
                    isDownloaded = false;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return isDownloaded;
    }

    public static void addDownloadSub(DbUtils dbUtils, String pName, String pid) {
        // Deleting every row with this pid before saving leaves one sub-record per pid, carrying
        // the latest name.
        DownloadStoreSubDO subDO = new DownloadStoreSubDO();
        subDO.pid = pid;
        subDO.pName = pName;
        try {
            List<DownloadStoreSubDO> c = dbUtils.findAll(
                    Selector.from(DownloadStoreSubDO.class).where("pid", "=", pid));
            if (c != null) {
                dbUtils.deleteAll(c);
            }
            dbUtils.save(subDO);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void setPauseAll(DbUtils dbUtils) {
        try {
            // Every row not marked "下载已完成", including waiting ones, is set to "暂停中" and saved one
            // by one.
            List<DownloadStoreDO> storeDOs = dbUtils.findAll(Selector.from(DownloadStoreDO.class).where("process", "<>", "下载已完成"));
            if (storeDOs != null) {
                for (DownloadStoreDO storeDO : storeDOs) {
                    storeDO.process = "暂停中";
                    dbUtils.saveOrUpdate(storeDO);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取影片信息
     */
    public static DownloadStoreDO getStoreDO(DbUtils dbUtils, String cid) {
        // Returns the first download row with this cid, or null when none exists or the query
        // fails.
        DownloadStoreDO storeDO = null;
        try {
            storeDO = dbUtils.findFirst(Selector.from(DownloadStoreDO.class).where("cid", "=", cid));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return storeDO;
    }

    /**
     * 开始下载
     */
    public static boolean addDownload(Context context, DbUtils dbUtils, String cid, String name, String pic, String url, String pid, String pName) {
        boolean isDownloaded = false;
        DownloadStoreDO dds = new DownloadStoreDO();
        dds.cid = cid;
        dds.url = url;
        dds.path = "";
        dds.pid = pid;
        dds.pName = pName;
        dds.process = "等待下载";
        dds.name = name;
        dds.pic = pic;
        dds.episode = "";
        try {
            // Any earlier row with the same cid is removed, so each cid is left with one row,
            // restarted as "等待下载" with an empty path and episode.
            DownloadStoreDO c = dbUtils.findFirst(Selector.from(DownloadStoreDO.class).where("cid", "=", cid));
            if (c != null) {
                dbUtils.deleteById(DownloadStoreDO.class, c.id);
            }

            dbUtils.save(dds);

            // Set only after save succeeds.
            isDownloaded = true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return isDownloaded;
    }

    public static String getVideoId(AssetItem assetData, VodDetailInfo detailSeries, VodDetailInfo detailSubset) {
        // Starts empty, so the isEmpty checks below are always true and only null-ness picks the
        // source: subset first, then series, then assetData. A non-null subset is used even if its
        // URL yields an empty id. For assetData, column_url is tried first and info only when that
        // gives an empty id; with all three null the result is "".
        String videoId = "";
        if (detailSubset != null && TextUtils.isEmpty(videoId)) {
            videoId = Tools.getVideoIdFromUrl(detailSubset.related);
        } else if (detailSeries != null && TextUtils.isEmpty(videoId)) {
            videoId = Tools.getVideoIdFromUrl(detailSeries.related);
        } else if (assetData != null) {
            videoId = Tools.getVideoIdFromUrl(assetData.column_url);
            if (TextUtils.isEmpty(videoId)) {
                videoId = Tools.getVideoIdFromUrl(assetData.info);
            }
        }

        return videoId;
    }


    public static long addHistory(DbUtils dbUtils, String name, String pic, String cid, String episode, long duration, long currenttime) {
        // Returned as the position to resume from; it stays 0 for a first play or for one that
        // already finished.
        long m_firstSeekTime = 0;
        try {
            PlayHistoryDO c = dbUtils.findFirst(Selector.from(PlayHistoryDO.class).where("episode", "=", episode));
            // A new episode is inserted with the current time and progress; an existing row is
            // only read here, not updated.
            if (c == null) {
                PlayHistoryDO c1 = new PlayHistoryDO();
                c1.name = name;
                c1.cid = cid;
                c1.episode = episode;
                c1.pic = pic;
                c1.date_time = new Date();
                c1.duration = duration;
                c1.current_time = currenttime;
                dbUtils.saveOrUpdate(c1);

            } else {
                // Resume from the stored position only when Tools.isPlayFinish reports that the
                // earlier play did not finish.
                if (!Tools.isPlayFinish(c.duration, c.current_time)) {
                    m_firstSeekTime = c.current_time;
                }
            }
            // Runs after the insert, so the count includes the new row; at 50 or more, the row
            // findFirst returns is removed, one per call.
            if (dbUtils.count(PlayHistoryDO.class) >= 50) {
                dbUtils.delete(dbUtils.findFirst(PlayHistoryDO.class));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return m_firstSeekTime;
    }


    public static List<DownloadStoreDO> getDownloadeds(DbUtils dbUtils, List<String> videoIds) {
        // A null or empty id list returns null without building an IN clause; a query error also
        // returns null.
        if (videoIds != null && videoIds.size() > 0) {
            try {
                Selector sql = Selector.from(DownloadStoreDO.class).where("cid", "in", videoIds).and("process", "=", "下载已完成");
                return dbUtils.findAll(sql);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List<DownloadStoreDO> getDownloadedings(DbUtils dbUtils, List<String> videoIds) {
        if (videoIds != null && videoIds.size() > 0) {
            try {
                // Complement of getDownloadeds: the same cid filter, but any status other than
                // "下载已完成".
                Selector sql = Selector.from(DownloadStoreDO.class).where("cid", "in", videoIds).and("process", "!=", "下载已完成");
                return dbUtils.findAll(sql);

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
