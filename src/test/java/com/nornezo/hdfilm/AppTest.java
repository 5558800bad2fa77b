package com.nornezo.hdfilm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nornezo.common.components.MyProgressDialog;
import com.nornezo.common.utils.DataBaseHelper;
import com.nornezo.common.utils.SharedPreferencesUtils;
import com.nornezo.hdfilm.receivers.NetCheckReceiver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.api.ApiServer;

/** Runs each test as a new process would: the API stand-in serves the sample data, statics start empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected MyApplication app;

    @Before
    public void startApi() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ApiServer.start(ApiServer.SAMPLE_DATA);
    }

    @After
    public void dropStatics() throws Exception {
        setStatic(DataBaseHelper.class, "mDb", null);
        setStatic(SharedPreferencesUtils.class, "mInstance", null);
        setStatic(MyProgressDialog.class, "mDialog", null);
        setStatic(NetCheckReceiver.class, "isTip", false);
        NetCheckReceiver.mListeners.clear();
        com.android.buriedpoint.api.MobclickAgent.events.clear();
    }

    /** Serves the sample data with path's file replaced by json, or removed for null json. */
    protected void serve(String path, String json) throws Exception {
        File dir = temp.newFolder();
        for (String sample : new String[]{"Child/home", "Child/version"}) {
            new File(dir, sample).getParentFile().mkdirs();
            Files.copy(new File(ApiServer.SAMPLE_DATA, sample).toPath(), new File(dir, sample).toPath());
        }
        Files.delete(new File(dir, path).toPath());
        if (json != null) {
            Files.write(new File(dir, path).toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        ApiServer.start(dir);
    }

    /** Runs the main looper until done holds, as answers arrive from the API's threads. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for half a second, for answers whose arrival nothing on screen shows. */
    protected static void idleAWhile() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Makes the active network one of the given ConnectivityManager type, or none for -1. */
    protected void network(int type) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
