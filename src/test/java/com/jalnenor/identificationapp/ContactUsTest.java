/*
 * Checks the Contact us section built from the stub feed. Each expected row gives the title, the
 * value shown, the action of the intent its tap starts, and that intent's data as scheme and
 * scheme-specific part. The website row shows that the link opened on a tap gains a source query
 * that the value shown lacks.
 */
package com.jalnenor.identificationapp;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.services.Storage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Contact us (drawer 6) shows the content's contact details, and a tap on each one uses it. */
public class ContactUsTest extends AppTestBase {

    @Test
    public void eachContactDetailIsShownAndATapDialsWritesOrOpensIt() {
        loadContent();
        assertRows(new String[][]{
                {"Technical helpline", "01234 567890", Intent.ACTION_DIAL, "tel:01234 567890"},
                {"Technical email", "technical@example.com", Intent.ACTION_SENDTO, "mailto:technical@example.com"},
                {"Emergency helpline", "0800 000 111", Intent.ACTION_DIAL, "tel:0800 000 111"},
                {"General enquiries", "01234 567891", Intent.ACTION_DIAL, "tel:01234 567891"},
                {"Website", "https://www.example.com/contact", Intent.ACTION_VIEW,
                        "https://www.example.com/contact?source=app"}});
    }

    /** Opens Contact us from the drawer position and checks each row: title, value, and the intent of its tap. */
    private void assertRows(String[][] rows) {
        // Setting the last-updated date to now keeps the dashboard's start from treating the
        // loaded content as out of date.
        Storage.updateLastUpdatedDateWithNow();
        // The fragment extra 6 opens Contact us directly, without going through the drawer.
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent().putExtra("fragment", 6));
        LinearLayout list = dashboard.findViewById(R.id.contact_us_list);
        // The row count must match exactly, so an extra or missing contact fails here before any
        // row is checked.
        assertEquals(rows.length, list.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(list.getChildAt(i), R.id.basicTitleDescriptionBlock_title));
            assertEquals(rows[i][1], text(list.getChildAt(i), R.id.basicTitleDescriptionBlock_description));
            list.getChildAt(i).performClick();
            Intent used = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(rows[i][2], used.getAction());
            // getSchemeSpecificPart gives the decoded form, so a phone number compares with its
            // spaces as plain text.
            assertEquals(rows[i][3], used.getData().getScheme() + ":" + used.getData().getSchemeSpecificPart());
        }
    }

    private static String text(android.view.View block, int id) {
        return ((TextView) block.findViewById(id)).getText().toString();
    }
}
