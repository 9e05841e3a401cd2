/*
 * Tests the navigation drawer's rows and its terms link. For each row, in order, a fresh terms
 * screen is started and the row is tapped. That screen must finish and start a dashboard whose
 * toolbar shows the row's title. A row tapped on the dashboard itself then switches the section in
 * place without starting an activity. Last, the drawer's terms link opens the terms screen.
 */
package com.jalnenor.identificationapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.TermsAndConditionsActivity;
import com.jalnenor.identificationapp.services.Storage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each drawer row shows its section, from any screen; the terms link opens the terms. */
public class DrawerTest extends AppTestBase {
    /**
     * Titles are in drawer row order, position 0 to 6.
     */
    private static final String[] TITLES = {"Dashboard", "Weeds", "Pests", "Diseases", "Products", "Product alerts",
            "Contact us"};

    @Test
    public void rowsShowTheirSectionsAndTheTermsLinkOpensTheTerms() {
        loadContent();
        Storage.updateLastUpdatedDateWithNow();
        DashboardActivity dashboard = null;
        for (int row = 0; row < TITLES.length; row++) {
            // Each tap finishes its terms screen, so every row gets a new one.
            TermsAndConditionsActivity terms = start(TermsAndConditionsActivity.class, new Intent());
            tapRow(terms, row);
            assertTrue(terms.isFinishing());
            dashboard = follow(terms, DashboardActivity.class);
            assertEquals(TITLES[row], title(dashboard));
        }

        tapRow(dashboard, 1);
        // The section change on the dashboard itself is only applied once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Weeds", title(dashboard));
        // No new activity is started for a row tapped on the dashboard.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        dashboard.findViewById(R.id.drawerTermsConditions).performClick();
        assertEquals("Terms and conditions", title(follow(dashboard, TermsAndConditionsActivity.class)));
    }

    private static void tapRow(Activity activity, int row) {
        RecyclerView rows = activity.findViewById(R.id.drawerList);
        // A row has no view holder until it is laid out, so the list is scrolled to it and the
        // looper run before the holder is looked up.
        rows.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
