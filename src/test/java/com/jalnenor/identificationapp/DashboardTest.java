/*
 * Opens the dashboard on loaded content and checks it end to end. The news pager fills with four
 * pages, and the page numbered 0 shows the newest title. Tapping it opens the article link with a
 * source parameter added. Each of the six tiles opens the section named at the same index of
 * TITLES, and back returns to the dashboard.
 */
package com.jalnenor.identificationapp;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.fragments.NewsPageFragment;
import com.jalnenor.identificationapp.services.Storage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's tiles open their sections and its pager shows the latest news, whose tap opens the link. */
public class DashboardTest extends AppTestBase {
    /**
     * TILES and TITLES are paired by index, so both arrays must keep the same length and order.
     */
    private static final int[] TILES = {R.id.dashboard_tile_1, R.id.dashboard_tile_2, R.id.dashboard_tile_3,
            R.id.dashboard_tile_4, R.id.dashboard_tile_5, R.id.dashboard_tile_6};
    private static final String[] TITLES = {"Weeds", "Pests", "Diseases", "Products", "Product alerts", "Contact us"};

    @Test
    public void newsPagerShowsTheLatestNewsAndTilesOpenTheirSections() {
        loadContent();
        Storage.updateLastUpdatedDateWithNow();
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent());
        ViewPager pager = dashboard.findViewById(R.id.dashboard_news_pager);

        // The news arrives after the start, so the pager count is polled until it reaches four
        // pages.
        waitFor("the latest news", () -> pager.getAdapter().getCount() == 4);
        Fragment newest = null;
        // The pager's pages are children of the fragment in the container; their order in that
        // list need not follow page number, so page 0 is looked up by number.
        for (Fragment page : dashboard.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments()) {
            if (((NewsPageFragment) page).getPageNumber() == 0) {
                newest = page;
            }
        }
        assertEquals("Septoria risk after a wet spring", text(newest.getView().findViewById(R.id.newsTitle)));
        newest.getView().performClick();
        assertEquals("https://www.example.com/news/4?source=app",
                shadowOf(dashboard).getNextStartedActivity().getDataString());

        for (int i = 0; i < TILES.length; i++) {
            dashboard.findViewById(TILES[i]).performClick();
            // idle runs the pending fragment change, so the toolbar title is read only after it
            // has switched.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(TITLES[i], text(dashboard.findViewById(R.id.toolbar_title)));
            dashboard.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Dashboard", text(dashboard.findViewById(R.id.toolbar_title)));
        }
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
