/*
 * Drives the app under Robolectric on one test thread: each activity is built from the intent the
 * previous one started, the main looper is advanced by hand so posted work and timers run, and
 * save draws the window's decor view into a bitmap that is written as PNG.
 */
package com.nornezo.hdfilm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.api.ApiServer;

/**
 * The start (README: mvn -B test -Dtest=StartApp): the host's part only. It serves the sample data
 * with the API stand-in, opens the launcher as a first-time user, lets the guide's countdown run to
 * the main screen, taps each tab, and saves a screenshot of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServer.start(ApiServer.SAMPLE_DATA);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher has already started its next activity and finished; that intent,
        // GuideActivity for a first-time user, is built here directly.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next(launcher)).setup().get();
        save(guide, "1-guide");
        Intent main = null;
        // Advances the paused main-looper clock one second at a time until the guide starts
        // another activity.
        while (main == null) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            main = shadowOf(guide).getNextStartedActivity();
        }
        save(guide, "2-guide-last-page");
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ListView list = home.findViewById(R.id.listview_recomm);
        // Up to 500 rounds of idle plus a 20 ms sleep, about 10 s, for the home data to arrive off
        // the main thread and set the adapter; the screenshot follows either way.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        save(home, "3-main-home");
        home.findViewById(R.id.tab_post_icon).performClick();
        save(home, "4-main-cartoon");
        home.findViewById(R.id.tab_mine).performClick();
        save(home, "5-main-mine");
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void save(Activity activity, String name) throws Exception {
        // Runs pending main-thread work first, so layout and posted updates are drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
