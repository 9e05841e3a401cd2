/*
 * Tests the update check that a dashboard start runs once content is loaded. In the first case an
 * old stored date and mobile data lead to a question; accepting it stores the choice, processes
 * every media item, replaces the content object, keeps the old date as the previous one and posts
 * one documents notification. In the second case the stored date is the feed file's modification
 * time, so the check only moves the date on and leaves content, downloads and notifications as
 * they were.
 */
package com.jalnenor.identificationapp;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.DocumentUpdatesActivity;
import com.jalnenor.identificationapp.models.Content;
import com.jalnenor.identificationapp.services.Storage;
import com.jalnenor.identificationapp.utils.Preference;
import com.jalnenor.identificationapp.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dashboard start after a first run checks the feed and takes in new content. */
public class ContentUpdateTest extends AppTestBase {

    @Test
    public void newContentIsDownloadedAfterTheMobileDataQuestionThenSwappedAndNotified() {
        loadContent();
        Content old = app.mContent;
        // A date far in the past makes the feed look newer than what the app holds.
        Preference.setLastUpdatedDate("2000-01-01 00:00:00 Z");
        // Mobile data rather than Wi-Fi is what makes the app ask before downloading.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        start(DashboardActivity.class, new Intent());

        waitFor("the mobile data question", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Compares references: the update must install a new Content object, not change the old
        // one.
        waitFor("the new content", () -> app.mContent != old);

        assertTrue(Preference.getDownloadOver3G());
        assertNotSame(old, app.mContent);
        // The progress counter must equal the media count, so every media item has been processed.
        assertEquals(app.mContent.getMedia().size(), Storage.getProgressed());
        assertEquals("2000-01-01 00:00:00 Z", Preference.getLastLastUpdatedDate());
        assertNotEquals("2000-01-01 00:00:00 Z", Preference.getLastUpdatedDate());
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("Product documents have been updated.", shadowOf(posted.get(0)).getContentText());
        // The notification's pending intent must open the document updates list, not the
        // dashboard.
        assertEquals(DocumentUpdatesActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anUpToDateAppOnlyMovesItsStoredDateOn() {
        loadContent();
        Content current = app.mContent;
        // Formats content.json's modification time in the stored-date pattern to give the date the
        // test treats as current for this feed.
        String stored = TimeUtils.convertMillisecondsToTime(new File("stubs/server/data/content.json").lastModified(),
                "yyyy-MM-dd HH:mm:ss 'Z'");
        Preference.setLastUpdatedDate(stored);
        start(DashboardActivity.class, new Intent());

        // The check counts as finished once mUpdateModeEnabled is false.
        waitFor("the update check", () -> !App.mUpdateModeEnabled);
        assertNotEquals(stored, Preference.getLastUpdatedDate());
        assertSame(current, app.mContent);
        // No downloads list means nothing was queued for download.
        assertNull(Storage.downloads);
        assertTrue(notifications().isEmpty());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
