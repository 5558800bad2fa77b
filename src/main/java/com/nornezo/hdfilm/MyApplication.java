/*
 * Runs once per process to set up shared state before any activity starts. attachBaseContext
 * installs MultiDex. onCreate sets the static context, DisplayUtil screen metrics and the manifest
 * version and metadata in Constants. It also configures the player helper, analytics, Fresco and
 * the default Realm configuration. It then resolves and persists the download directory,
 * initialises FileDownloader with it and registers UpdateCompleteReceiver for download-complete
 * broadcasts. Other classes read the static fields directly, as MainActivity does with mContext
 * and isCMWapPlay.
 */
package com.nornezo.hdfilm;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;
import com.nornezo.common.WasuPlayUtil;
import com.nornezo.common.configs.ImageConfigConstants;
import com.nornezo.common.utils.Constants;
import com.nornezo.common.utils.DisplayUtil;
import com.nornezo.common.utils.LogUtil;
import com.nornezo.common.utils.SharedPreferencesUtils;
import com.nornezo.common.utils.StorageUtil;
import com.nornezo.hdfilm.receivers.UpdateCompleteReceiver;
import com.nornezo.hdfilm.utils.CrashHandler;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

import shared.local.data.AppConfig;

public class MyApplication extends Application {
    /**
     * Set to this application in onCreate and null before then, so readers must run after the
     * application is created.
     */
    public static Context mContext;
    public static WasuDetailPlayerActivity mWasuDetailPlayerActivity = null;

    /**
     * Read by MainActivity.checkNetWork: while true, the non-Wi-Fi notice is not shown.
     */
    public static boolean isCMWapPlay = false;

    UpdateCompleteReceiver updateCompleteReceiver;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs as soon as the base context is attached, before content providers and onCreate, so
        // classes from secondary dex files are loadable for everything that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CrashHandler.getInstance().init(getApplicationContext());

        // Assigned before the setup below, so any of it that reads MyApplication.mContext sees a
        // value.
        mContext = this;

        // Realm.init must come before building a RealmConfiguration, which initSystem does, and
        // before any Realm.getDefaultInstance call such as MainActivity's.
        Realm.init(this);
        // 生成环境设置为false，测试为true
        LogUtil.isDebug = false;
        // 获取屏幕信息
        DisplayUtil.screen_width = this.getResources().getDisplayMetrics().widthPixels;
        DisplayUtil.screen_height = this.getResources().getDisplayMetrics().heightPixels;
        // Pixel width, height and density of the display when the process starts; they are not
        // refreshed here later.
        DisplayUtil.density = this.getResources().getDisplayMetrics().density;

        // 获取应用程序的版本
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            // GET_META_DATA is needed for applicationInfo.metaData to be filled. If the lookup
            // fails, info stays null and the Constants fields are not assigned here.
            info = manager.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        if (info != null) {
            Constants.versionName = info.versionName;
            Constants.versionCode = info.versionCode;
            if (info.applicationInfo != null) {
                Constants.appkey = info.applicationInfo.metaData.getString("UMENG_APPKEY");
                Constants.secretkey = info.applicationInfo.metaData.getString("UMENG_MESSAGE_SECRET");
                // Stored as an int; it picks the label in getChannelName and is passed on as a
                // string below.
                Constants.channel = info.applicationInfo.metaData.getInt("UMENG_CHANNEL");
            }

        }

        // Called after the metadata block so the channel code and name come from the manifest; +
        // "" turns a code like 10007 into "10007".
        AppConfig.instance(this, "1000000", Constants.channel + "", getChannelName());

        // 播放相关的
        WasuPlayUtil.getInstance(getApplicationContext()).initConfig();

        // 初始化统计、图片加载和数据库配置
        initSystem();

        String download;
        // The first launch picks a directory and stores it. Later launches reuse the stored path,
        // so the choice does not change when external storage comes or goes.
        if (!SharedPreferencesUtils.getInstance(this).contains(SharedPreferencesUtils.DOWNLOAD_PATH)) {
            if (StorageUtil.externalMemoryAvailable()) {
                // With external storage present the path is <external root>/wasu/download/;
                // otherwise it sits under the app's private files directory.
                download = Environment.getExternalStorageDirectory().toString() + "/wasu/download/";
                SharedPreferencesUtils.getInstance(this).put(SharedPreferencesUtils.DOWNLOAD_PATH, download);
            } else {
                download = getFilesDir().getAbsolutePath() + "/wasu/download/";
            }
            SharedPreferencesUtils.getInstance(this).put(SharedPreferencesUtils.DOWNLOAD_PATH, download);
        }else{
            download = SharedPreferencesUtils.getInstance(this).get(SharedPreferencesUtils.DOWNLOAD_PATH);
        }

        // Must follow path resolution, since FileDownloader is configured with this directory.
        initDownload(download);

        updateCompleteReceiver = new UpdateCompleteReceiver();
        // Registered on the application, so DownloadManager completion broadcasts reach
        // UpdateCompleteReceiver while the process lives.
        registerReceiver(updateCompleteReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    private void initSystem() {
        // Turns on analytics debug mode regardless of LogUtil.isDebug.
        MobclickAgent.setDebugMode(true);
        // Fresco must be initialised before any of its drawee views are inflated, so it happens at
        // process start.
        Fresco.initialize(getApplicationContext(),
                ImageConfigConstants.getImagePipelineConfig(getApplicationContext()));
        // Becomes the configuration behind Realm.getDefaultInstance. Changing stored model classes
        // requires raising schemaVersion with a migration, or opening the existing config.realm
        // file fails.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("config.realm")
                .schemaVersion(1)
                .build();
        Realm.setDefaultConfiguration(realmConfig);
    }

    private void initDownload(String download) {
        // 设置下载配置
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        // 配置下载路径
        builder.configFileDownloadDir(download);
        // 配置最大下载数量
        builder.configDownloadTaskSize(1);
        // 配置失败时尝试重试的次数，当某任务下载失败时，会再进行N次尝试
        builder.configRetryDownloadTimes(1);
        // 配置调试模式
        builder.configDebugMode(false);
        // 配置连接超时时间
        builder.configConnectTimeout(25000);// 25秒

        // 使用配置文件初始化FileDownloader
        FileDownloadConfiguration configuration = builder.build();
        // Called once, from onCreate, with the fully built configuration.
        FileDownloader.init(configuration);
    }

    /**
     * Maps Constants.channel to a display name for AppConfig. Codes 10001 to 10050 each have their
     * own label. 10000, 10051, 10052 and every value outside the listed cases get the
     * internal-test label.
     */
    private String getChannelName() {
        // The initial value equals the default label, so the result is never null.
        String channelName = "内部测试渠道";
        switch (Constants.channel) {
            case 10000:
                channelName = "内部测试渠道";
                break;
            case 10001:
                channelName = "360手机助手";
                break;
            case 10002:
                channelName = "应用宝";
                break;
            case 10003:
                channelName = "豌豆荚";
                break;
            case 10004:
                channelName = "百度手机助手";
                break;
            case 10005:
                channelName = "金立 易用汇";
                break;
            case 10006:
                channelName = "uc应用市场";
                break;
            case 10007:
                channelName = "小米商店";
                break;
            case 10008:
                channelName = "安智市场";
                break;
            case 10009:
                channelName = "搜狗手机助手";
                break;
            case 10010:
                channelName = "机锋市场";
                break;
            case 10011:
                channelName = "应用汇";
                break;
            case 10012:
                channelName = "厦门灵境信息";
                break;
            case 10013:
                channelName = "联想乐商店";
                break;
            case 10014:
                channelName = "OPPO应用商店";
                break;
            case 10015:
                channelName = "华为智汇云";
                break;
            case 10016:
                channelName = "2345手机助手";
                break;
            case 10017:
                channelName = "pp活动";
                break;
            case 10018:
                channelName = "活动推广";
                break;
            case 10019:
                channelName = "木蚂蚁";
                break;
            case 10020:
                channelName = "Camera360";
                break;
            case 10021:
                channelName = "法制新闻";
                break;
            case 10022:
                channelName = "锤子手机";
                break;
            case 10023:
                channelName = "wap播放页横幅";
                break;
            case 10024:
                channelName = "魅族商店";
                break;
            case 10025:
                channelName = "爱游戏";
                break;
            case 10026:
                channelName = "乐视应用商店";
                break;
            case 10027:
                channelName = "三星";
                break;
            case 10028:
                channelName = "爱米软件商店";
                break;
            case 10029:
                channelName = "天翼空间";
                break;
            case 10030:
                channelName = "PC网站";
                break;
            case 10031:
                channelName = "wap网页端";
                break;
            case 10032:
                channelName = "网络推广";
                break;
            case 10033:
                channelName = "tv端（互联网电视）";
                break;
            case 10034:
                channelName = "论坛";
                break;
            case 10035:
                channelName = "PC活动";
                break;
            case 10036:
                channelName = "阿里纽曼手机预装";
                break;
            case 10037:
                channelName = "云帆";
                break;
            case 10038:
                channelName = "阿里云OS合作";
                break;
            case 10039:
                channelName = "小鸟看看合作SDK";
                break;
            case 10040:
                channelName = "集客产品部直播SDK";
                break;
            case 10041:
                channelName = "储秀";
                break;
            case 10042:
                channelName = "PPTV 3D栏目合作";
                break;
            case 10043:
                channelName = "运营活动";
                break;
            case 10044:
                channelName = "和连客户端";
                break;
            case 10045:
                channelName = "华盛手机";
                break;
            case 10046:
                channelName = "市场推广";
                break;
            case 10047:
                channelName = "超多维";
                break;
            case 10048:
                channelName = "大朋";
                break;
            case 10049:
                channelName = "百度";
                break;
            case 10050:
                channelName = "vivio";
                break;
            case 10051:
                channelName = "内部测试渠道";
                break;
            case 10052:
                channelName = "内部测试渠道";
                break;
            default:
                channelName = "内部测试渠道";
                break;
        }
        return channelName;
    }
}
