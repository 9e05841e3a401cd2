package com.jalnenor.identificationapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.IntroScreenActivity;
import com.jalnenor.identificationapp.fragments.IntroScreenMovieFragment;
import com.jalnenor.identificationapp.services.Storage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.ContentServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the replacement server runs in-process on the port that the app's
 * settings name, the device is on Wi-Fi, and the app's own static state starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ContentServer server;

    protected App app;

    @Before
    public void setUpApp() {
        if (server == null) {
            server = ContentServer.start(ContentServer.DEFAULT_PORT, new File("stubs/server/data"));
        }
        server.hits.clear();
        server.preferences.clear();
        IntroScreenActivity.appInstallFinished = false;
        App.mUpdateModeEnabled = false;
        Storage.downloads = null;
        IntroScreenMovieFragment.fragmentList.clear();
        app = App.getInstance();
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** Puts the device on Wi-Fi, mobile data, or (with -1) no network. */
    protected void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(type == ConnectivityManager.TYPE_WIFI
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, type == ConnectivityManager.TYPE_WIFI
                        ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(type == ConnectivityManager.TYPE_WIFI ? wifi
                : type == ConnectivityManager.TYPE_MOBILE ? mobile : null);
    }

    /** Runs the main looper, moving its clock on, until the condition holds; fails after 20 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Loads the content feed into the app as a first run leaves it. */
    protected void loadContent() {
        app.mContent = app.api.getMobileAppContentsSynchronously("false");
    }

    /** Opens the dashboard on a drawer position, the content loaded as a first run in this process leaves it. */
    protected DashboardActivity openSection(int position) {
        loadContent();
        IntroScreenActivity.appInstallFinished = true;
        return start(DashboardActivity.class, new Intent().putExtra("fragment", position));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The request that openForResult started last, to hand its result back. */
    protected IntentForResult opened;

    /** Taps the view and starts the activity that it asked a result of. */
    protected <T extends Activity> T openForResult(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        opened = shadowOf(from).getNextStartedActivityForResult();
        return start(type, opened.intent);
    }

    /** Starts the activity that the given one asked for last, and checks its type. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started from " + from, next != null);
        assertTrue("started " + next.getComponent() + " instead of " + type,
                type.getName().equals(next.getComponent().getClassName()));
        return start(type, next);
    }
}
