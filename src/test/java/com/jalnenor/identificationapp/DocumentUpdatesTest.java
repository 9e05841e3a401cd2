/*
 * Tests the "documents updated" notification from the notification to the opened document.
 * openFromNotification loads the content and stores a last-updated date. It then posts the
 * notification and starts DocumentUpdatesActivity with the intent saved in the notification's
 * PendingIntent, so the screen opens just as a tap on the notification would open it. tapAndWait
 * clicks a row and returns the next activity it starts. With a PDF app present, that is an
 * ACTION_VIEW on the downloaded file. When no activity resolves such intents, it is the app's own
 * PDFViewerActivity.
 */
package com.jalnenor.identificationapp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.DocumentUpdatesActivity;
import com.jalnenor.identificationapp.activities.PDFViewerActivity;
import com.jalnenor.identificationapp.utils.Notifications;
import com.jalnenor.identificationapp.utils.Preference;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "documents updated" notification lists the updated documents; a tap downloads and opens one. */
public class DocumentUpdatesTest extends AppTestBase {

    @Test
    public void notificationListsUpdatedDocumentsAndATapOpensTheDownloadedPdf() throws Exception {
        DocumentUpdatesActivity updates = openFromNotification();
        ListView list = updates.findViewById(R.id.updated_documents_listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through getView with no recycled view, so every title is read in
            // adapter order whether or not it is on screen.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.doc_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Grassbane Labels", "Broadguard MSDS", "Blightshield Tank Mix"), titles);
        // The text is formatted from the date stored in openFromNotification.
        assertEquals("Last updated: Thu, 5 Mar 2026, 14:07",
                ((TextView) updates.findViewById(R.id.last_updated_text_view)).getText().toString());

        Intent opened = tapAndWait(updates, 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        // The downloaded file must match the stub server's source file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/docs/broadguard-msds.pdf").toPath()),
                Files.readAllBytes(new File(opened.getData().getPath()).toPath()));
    }

    @Test
    public void withNoPdfAppTheDocumentOpensInTheAppsOwnViewer() {
        // With checkActivities on, Robolectric fails startActivity for any intent no registered
        // activity resolves, so no app can take the PDF view.
        shadowOf(app).checkActivities(true);
        DocumentUpdatesActivity updates = openFromNotification();

        Intent opened = tapAndWait(updates, 0);
        assertEquals(PDFViewerActivity.class.getName(), opened.getComponent().getClassName());
        PDFViewerActivity viewer = start(PDFViewerActivity.class, opened);
        // The viewer's message is shown when it is started with this intent.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.pdf_viewer_message).getVisibility());
    }

    private DocumentUpdatesActivity openFromNotification() {
        loadContent();
        // This stored date is what the screen's last-updated line is built from.
        Preference.setLastUpdatedDate("2026-03-05 14:07:00 Z");
        Notifications.createDocumentUpdatedNotification(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken, and its content intent is read from the
        // PendingIntent's shadow.
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        return start(DocumentUpdatesActivity.class, open);
    }

    private static Intent tapAndWait(DocumentUpdatesActivity updates, int row) {
        ListView list = updates.findViewById(R.id.updated_documents_listview);
        // The row index serves as both position and id of the click.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Peek leaves the started intent in place for the get below to take.
        waitFor("the document to open", () -> shadowOf(updates).peekNextStartedActivity() != null);
        return shadowOf(updates).getNextStartedActivity();
    }
}
