/*
 * Boots the rewards server, optionally plants a session cookie for the auth endpoint, then
 * launches the package's launcher activity through open, which builds it up to resume and drains
 * the main looper. The splash is polled until it starts another activity. That intent is opened
 * the same way, background AsyncTask work is waited out, and the screen's decor view is drawn into
 * a bitmap. Robolectric keeps the main looper paused, so every wait here moves it on by hand with
 * idle or idleFor.
 */
package com.ralretra.redroyalty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import com.ralretra.rewards.RewardsServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start: the sign-in stand-in, the session cookie a signed-in web view would
 * hold, then the launcher activity and the screen it opens, printed and written to
 * target/screen-NAME.png. Run: mvn -q test -Dtest=Start [-Dscreen=games] [-Dcookie=SESSION]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        RewardsServer.start();
        Context app = RuntimeEnvironment.getApplication();
        String cookie = System.getProperty("cookie");
        if (cookie != null) {
            // The value goes after the app's cookie prefix and web=, so -Dcookie=abc stores the
            // prefix followed by web=abc for the auth endpoint.
            CookieManager.getInstance().setCookie(RRApplication.getAuthEndpoint(),
                    RRApplication.getAuthCookiePrefix() + "web=" + cookie);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String screen = System.getProperty("screen");
        if (screen != null) {
            // Without -Dscreen the intent carries no data.screen extra at all.
            launcher.putExtra("data.screen", screen);
        }
        Activity splash = open(launcher);
        Intent next = null;
        // At most 100 rounds. Each round sleeps 20 ms so background threads can run, then moves
        // the looper 100 ms on, which comes to about 2 s of real time and 10 s of looper time in
        // all.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Stays null until the splash calls startActivity, and reading it takes the intent off
            // the queue.
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            // Returns without failing, so a splash that never moves on still passes.
            System.out.println("Screen: none opened (still " + splash.getClass().getSimpleName() + ")");
            return;
        }
        Activity shown = open(next);
        // Let the screen's own requests (Home's sign-in check) finish before the picture.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The i == 0 test forces one round even when no task is active yet, since a freshly
        // submitted task may not count as active. Each idle then runs what finished tasks posted
        // back to the main thread.
        for (int i = 0; i < 100 && (i == 0 || tasks.getActiveCount() > 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String name = shown.getClass().getSimpleName();
        System.out.println("Screen: " + name);
        View decor = shown.getWindow().getDecorView();
        // createBitmap throws if the decor has zero width or height, so setup must already have
        // given the window a size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen-" + name + ".png");
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name its component. An implicit intent gives a null component here, and
        // the next call fails.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume, and makes the window visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
