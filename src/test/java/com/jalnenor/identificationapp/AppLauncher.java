/*
 * Drives the app through its start without a device. The one test method sets the shadow
 * connectivity manager to a connected Wi-Fi network and builds the launcher activity. It then
 * loops, moving the main looper and real time on in 50 ms steps and building each activity that
 * the current one starts. save lays the last window out at display size and draws it into a PNG.
 */
package com.jalnenor.identificationapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: launches the manifest's launcher activity under Robolectric on a Wi-Fi
 * network, against the replacement server already running on localhost, follows the activities
 * that the app starts for a while (-Dlaunch.seconds, 20 by default), then prints the screen reached
 * and saves its picture as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        // Integer.getInteger reads the system property, so -Dlaunch.seconds=5 gives a 5000 ms
        // window.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("launch.seconds", 20);
        while (System.currentTimeMillis() < end) {
            // idleFor runs looper tasks that fall due in the next 50 ms of looper time; the real
            // sleep gives work on other threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // Only the activity started last is followed; an intent without a component is skipped
            // and the current screen stays.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
        }
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + " - " + activity.getTitle());
        save(activity, new File("target/screen.png"));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The component names the class, so reflection loads it; a class that is not an Activity
        // makes asSubclass throw ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + type.getSimpleName());
        // setup takes the new activity through create, start, post-create, resume and becoming
        // visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out at the exact display size gives the view tree real bounds
        // before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs makes target when it is missing; its result is not checked, and FileOutputStream
        // throws if the folder still does not exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture saved: " + file.getAbsolutePath());
    }
}
