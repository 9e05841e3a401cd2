/*
 * Tests the launcher after a first run is recorded in the preferences. Online, it loads the
 * content, finishes and opens the dashboard. With the network off and the stub server stopped, it
 * must still get the content, from the HTTP cache, and reach the dashboard. With nothing cached
 * and no network it shows a message and closes without starting anything. The offline test
 * restarts the server in a finally block.
 */
package com.jalnenor.identificationapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.MainActivity;
import com.jalnenor.identificationapp.services.Storage;
import com.jalnenor.identificationapp.utils.Preference;
import com.squareup.okhttp.ConnectionPool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a first run the launcher loads the content, from the HTTP cache when offline, and opens the dashboard. */
public class LaterRunsTest extends AppTestBase {

    @Test
    public void laterRunsOpenTheDashboardWithContentOnlineAndFromTheCacheOffline() {
        Preference.setInitialDownloadComplete();
        Preference.setLastLastUpdatedDate("false");
        // These three stores stand in for a finished first run.
        Storage.updateLastUpdatedDateWithNow();

        follow(launch(), DashboardActivity.class);
        // The stub content has two product types.
        assertEquals(2, app.mContent.getProductTypes().size());

        // Offline: no network, and the server out of reach.
        app.mContent = null;
        setNetwork(-1);
        server.stop();
        try {
            DashboardActivity dashboard = follow(launch(), DashboardActivity.class);
            assertEquals(2, app.mContent.getProductTypes().size());
            assertEquals("Dashboard", ((TextView) dashboard.findViewById(R.id.toolbar_title)).getText().toString());
        } finally {
            // Pooled connections to the stopped server are dropped, and a new server is started on
            // the default port and kept in server, whether or not the checks pass.
            ConnectionPool.getDefault().evictAll();
            server = ContentServer.start(ContentServer.DEFAULT_PORT, new File("stubs/server/data"));
        }
    }

    @Test
    public void withNoContentToBeHadTheLauncherSaysSoAndCloses() {
        Preference.setInitialDownloadComplete();
        setNetwork(-1);
        // A first run is recorded, yet no content was ever fetched, so offline there is nothing to
        // load.
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));

        waitFor("the message", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the launcher to close", main::isFinishing);
        // Closing from the message starts no dashboard.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private MainActivity launch() {
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Peeking leaves the started intent for follow to take.
        waitFor("the content to load", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(main.isFinishing());
        return main;
    }
}
