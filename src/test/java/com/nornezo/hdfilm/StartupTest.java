/*
 * Tests of what start-up leaves behind and of the first-start flow. onCreateSetsUpTheApp checks
 * the constants, AppConfig, Fresco, Realm's configuration and the DOWNLOAD_COMPLETE receiver. The
 * download-path test re-runs app.onCreate to show that the directory is chosen once and kept under
 * DOWNLOAD_PATH until that key is removed. The isFirstIn preference links the launcher and guide
 * tests: while it is unset, the launcher opens the guide, and the guide writes FALSE before it
 * opens MainActivity.
 */
package com.nornezo.hdfilm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nornezo.common.WasuPlayUtil;
import com.nornezo.common.utils.Constants;
import com.nornezo.common.utils.SharedPreferencesUtils;
import com.nornezo.hdfilm.components.GuideItemView;
import com.nornezo.hdfilm.receivers.UpdateCompleteReceiver;
import com.nornezo.hdfilm.utils.CrashHandler;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.wlf.filedownloader.FileDownloader;

import shared.local.data.AppConfig;

public class StartupTest extends AppTest {
    @Test
    public void onCreateSetsUpTheApp() {
        assertEquals("1.0", Constants.versionName);
        assertEquals(1, Constants.versionCode);
        assertEquals("kidsvideo_umeng_appkey", Constants.appkey);
        assertEquals("kidsvideo_umeng_message_secret", Constants.secretkey);
        assertEquals(10000, Constants.channel);
        AppConfig config = AppConfig.get();
        assertEquals("1000000 10000 内部测试渠道", config.appId + " " + config.channel + " " + config.channelName);
        // The player utility holds the same AppConfig instance, not a copy.
        assertSame(config, WasuPlayUtil.getInstance(app).mConfig);
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals("config.realm", Realm.getDefaultInstance().getConfiguration().getRealmFileName());
        assertEquals(1, Realm.getDefaultInstance().getConfiguration().getSchemaVersion());
        // The first receiver registered for ACTION_DOWNLOAD_COMPLETE must be an
        // UpdateCompleteReceiver.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                .get(0) instanceof UpdateCompleteReceiver);
    }

    @Test
    public void crashIsWrittenThenHandedOn() throws Exception {
        Throwable[] handedOn = new Throwable[1];
        // The default handler is set before init, so CrashHandler finds it as the one to hand on
        // to. The crash is then sent to whatever handler init installed.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        CrashHandler.getInstance().init(app);
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
        // The log goes to the files dir under a name starting with crash-, and its text includes
        // the exception and message.
        File[] logs = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("RuntimeException: boom"));
    }

    @Test
    public void downloadPathIsChosenOnFirstStartOnly() {
        // Before external storage is mounted, the first start picks the internal files dir,
        // creates it and saves it under DOWNLOAD_PATH.
        String internal = app.getFilesDir().getAbsolutePath() + "/wasu/download/";
        assertEquals(internal, SharedPreferencesUtils.getInstance(app).get("DOWNLOAD_PATH"));
        assertEquals(internal, FileDownloader.getFileDownloadConfiguration().getFileDownloadDir());
        assertTrue(new File(internal).isDirectory());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage now mounted, re-running onCreate still keeps the saved internal path.
        app.onCreate();
        assertEquals(internal, FileDownloader.getFileDownloadConfiguration().getFileDownloadDir());
        // Once the key is gone, the next onCreate chooses again and now picks external storage.
        SharedPreferencesUtils.getInstance(app).remove("DOWNLOAD_PATH");
        app.onCreate();
        String external = Environment.getExternalStorageDirectory() + "/wasu/download/";
        assertEquals(external, SharedPreferencesUtils.getInstance(app).get("DOWNLOAD_PATH"));
        assertEquals(external, FileDownloader.getFileDownloadConfiguration().getFileDownloadDir());
    }

    @Test
    public void launcherOpensGuideFirstThenMain() {
        // With isFirstIn unset, the launcher starts the guide and finishes. After FALSE is stored,
        // it starts MainActivity instead.
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        assertEquals(GuideActivity.class.getName(), nextStarted(launcher));
        assertTrue(launcher.isFinishing());
        SharedPreferencesUtils.getInstance(app).put("isFirstIn", "FALSE");
        assertEquals(MainActivity.class.getName(), nextStarted(Robolectric.setupActivity(LauncherActivity.class)));
    }

    @Test
    public void guideTurnsByItselfThenOpensMain() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        ImageView first = guide.findViewById(R.id.imgv_guide);
        assertEquals(R.mipmap.guide_img_1, shadowOf(first.getBackground()).getCreatedFromResId());
        assertTrue(guide.findViewById(R.id.btn_enter).getParent() instanceof GuideItemView);
        // The guide stays on page 0 at 1.9 seconds and reaches page 1 by 2.1 seconds. One more
        // second starts MainActivity, finishes the guide and stores isFirstIn FALSE.
        shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(guide.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted(guide));
        assertTrue(guide.isFinishing());
        assertEquals("FALSE", SharedPreferencesUtils.getInstance(app).get("isFirstIn"));
    }

    /**
     * The enter button skips the timed pages and does the same hand-off at once.
     */
    @Test
    public void enterButtonOpensMainAtOnce() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.btn_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStarted(guide));
        assertTrue(guide.isFinishing());
        assertEquals("FALSE", SharedPreferencesUtils.getInstance(app).get("isFirstIn"));
    }
}
