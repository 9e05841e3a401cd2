/*
 * Tests what happens on the first run, when no content is yet on the device. The launcher opens
 * the intro, which downloads the content and all its media. Only then does it show Get started,
 * which opens the dashboard. On mobile data with no Wi-Fi the intro first asks, and downloads only
 * once the answer is stored.
 */
package com.jalnenor.identificationapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.IntroScreenActivity;
import com.jalnenor.identificationapp.activities.MainActivity;
import com.jalnenor.identificationapp.fragments.IntroScreenMovieFragment;
import com.jalnenor.identificationapp.services.Storage;
import com.jalnenor.identificationapp.utils.Preference;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first run downloads the content and its media, then opens the dashboard. */
public class FirstRunTest extends AppTestBase {

    @Test
    public void firstRunDownloadsEverythingThenGetStartedOpensTheDashboard() {
        MainActivity main = start(MainActivity.class, new Intent());
        // With no first run recorded, the launcher goes to the intro.
        IntroScreenActivity intro = follow(main, IntroScreenActivity.class);
        View getStarted = intro.findViewById(R.id.getStarted);

        waitFor("the download to finish", () -> getStarted.getVisibility() == View.VISIBLE);

        assertTrue(Preference.getInitialDownloadComplete());
        // After a first run the previous update date is still "false" while the current one is
        // set.
        assertEquals("false", Preference.getLastLastUpdatedDate());
        assertNotEquals("false", Preference.getLastUpdatedDate());
        // Every media item is counted as finished or failed, so progress equals the media count.
        assertEquals(app.mContent.getMedia().size(), Storage.getProgressed());
        // newInstance returns the fragment already held at that index of the static list rather
        // than a new one.
        assertSame(IntroScreenMovieFragment.fragmentList.get(2), IntroScreenMovieFragment.newInstance(2));
        getStarted.performClick();
        follow(intro, DashboardActivity.class);
    }

    @Test
    public void onMobileDataTheIntroAsksBeforeDownloading() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // A device without Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        IntroScreenActivity intro = start(IntroScreenActivity.class, new Intent());

        waitFor("the mobile data question", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The preference stays off until the question is answered.
        assertFalse(Preference.getDownloadOver3G());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive answer turns the preference on, and only then does the download go ahead.
        waitFor("the answer to be stored", Preference::getDownloadOver3G);
        waitFor("the download to finish", () -> intro.findViewById(R.id.getStarted).getVisibility() == View.VISIBLE);
    }
}
