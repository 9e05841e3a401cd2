/*
 * Tests how Storage tracks media downloads. Storage.downloads holds one int per media item. The
 * first test shows that 1 and -1 both count as progressed, that 0 does not, and that the items at
 * -1 are the failed ones. Three more tests point one document at a path the server lacks and count
 * the "Storage" log lines for it, whether the download comes from an update or from the first run.
 * Each flow must try it four times, the first try plus three retries, and then still complete. On
 * mobile data the update must wait for the user's answer, and the one confirmed must be the one
 * downloaded.
 */
package com.jalnenor.identificationapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.IntroScreenActivity;
import com.jalnenor.identificationapp.models.Content;
import com.jalnenor.identificationapp.models.Media;
import com.jalnenor.identificationapp.services.Storage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Rules of the media downloads: progress, failures, and the retry of failed downloads. */
public class DownloadRulesTest extends AppTestBase {

    @Test
    public void progressCountsFinishedAndFailedItemsAndFailuresMapToTheirMedia() {
        loadContent();
        // The first three media items are copied into a list, one for each slot of the state array
        // below.
        ArrayList<Media> media = new ArrayList<>(app.mContent.getMedia().subList(0, 3));
        Storage.downloads = new int[]{1, -1, 0};

        // The states are 1, -1 and 0: the finished and the failed items count, the pending one
        // does not, giving 2.
        assertEquals(2, Storage.getProgressed());
        // Only index 1 holds -1, so only the second media item is reported as failed.
        assertEquals(Collections.singletonList(media.get(1)), Storage.getFailedArray(media));
    }

    @Test
    public void aFailingUpdateDownloadIsRetriedThreeTimesThenTheUpdateCompletes() {
        loadContent();
        Storage.updateLastUpdatedDateWithNow();
        // The fetch gives a fresh Content object, separate from app.mContent, so the identity
        // check below tells when it has been installed.
        Content update = app.api.getMobileAppContentsSynchronously("false");
        loseFirstDocument(update);
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent());

        dashboard.contentAvailableCallback(update);
        // The update becomes app.mContent only once its downloads are done, so this waits out
        // every retry.
        waitFor("the update to complete", () -> app.mContent == update);
        // Four requests are one first try plus three retries.
        assertEquals(4, attempts());
    }

    @Test
    public void onMobileDataTheUpdateConfirmedIsTheOneDownloaded() {
        loadContent();
        Storage.updateLastUpdatedDateWithNow();
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent());
        dashboard.contentAvailableCallback(app.api.getMobileAppContentsSynchronously("false"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Content update = app.api.getMobileAppContentsSynchronously("false");
        loseFirstDocument(update);
        // A second update, this one with the lost document, is offered and accepted; four attempts
        // on the lost path show that the accepted update, not the declined one, was downloaded.
        dashboard.contentAvailableCallback(update);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the update to complete", () -> app.mContent == update);
        assertEquals(4, attempts());
    }

    @Test
    public void aFailingFirstRunDownloadIsRetriedThreeTimesBeforeGetStarted() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        IntroScreenActivity intro = start(IntroScreenActivity.class, new Intent());
        waitFor("the mobile data question", () -> ShadowDialog.getLatestDialog() != null);
        // The intro has loaded its content by the time it asks, so the document is lost before the
        // answer starts the download.
        loseFirstDocument(app.mContent);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("get started", () -> intro.findViewById(R.id.getStarted).getVisibility() == View.VISIBLE);
        assertEquals(4, attempts());
    }

    /** Points the content's first document at a file that the server does not have. */
    private static void loseFirstDocument(Content content) {
        for (Media media : content.getMedia()) {
            if (media.getIs_document()) {
                media.setPath("docs/missing.pdf");
                // Returning after the first match leaves exactly one document lost.
                return;
            }
        }
    }

    /** How many times the lost document was asked for. */
    private static long attempts() {
        // Each request for the lost path logs one error starting with this text, so the count of
        // those lines is the count of attempts.
        return ShadowLog.getLogsForTag("Storage").stream()
                .filter(log -> log.msg.startsWith("download documents error: docs/missing.pdf")).count();
    }
}
