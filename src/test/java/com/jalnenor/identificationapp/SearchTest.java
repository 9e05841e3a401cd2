/*
 * Starts the results screen with a search intent, builds each adapter row's view to read its text,
 * and checks which rows are headers and where a tap leads. The second test runs a new search on
 * the open screen through newIntent and expects the old rows to be gone.
 */
package com.jalnenor.identificationapp;

import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.IdentificationDetailActivity;
import com.jalnenor.identificationapp.activities.ProductDetailActivity;
import com.jalnenor.identificationapp.activities.SearchResultsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A search lists matching products, weeds, pests and diseases under headers; a tap opens the match. */
public class SearchTest extends AppTestBase {

    @Test
    public void resultsAreListedUnderHeadersAndATapOpensProductOrDetail() {
        loadContent();
        // "L" matches Blightshield and Black-grass through their lower-case l, while Aphidex and
        // Chickweed drop out, so the match ignores case.
        SearchResultsActivity results = start(SearchResultsActivity.class, search("L"));
        ListView list = results.findViewById(android.R.id.list);

        assertEquals(Arrays.asList("Products", "Blightshield", "Weeds", "Black-grass", "Wild oat", "Charlock",
                "Pests", "Pollen beetle", "Grey field slug",
                "Diseases", "Septoria leaf blotch", "Light leaf spot", "Barley yellow dwarf"), rows(list));
        // Header rows are disabled, which is also how rows() tells them apart.
        assertFalse(list.getAdapter().isEnabled(0));

        tap(list, 1);
        assertEquals("Blightshield", title(follow(results, ProductDetailActivity.class)));
        // Position 8 counts the headers: Products, Blightshield, Weeds, three weeds, Pests, Pollen
        // beetle, then Grey field slug.
        tap(list, 8);
        assertEquals("Grey field slug", title(follow(results, IdentificationDetailActivity.class)));
    }

    @Test
    public void aNewSearchOnTheOpenResultsReplacesThemAndEmptyKindsGetNoHeader() {
        loadContent();
        ActivityController<SearchResultsActivity> controller =
                Robolectric.buildActivity(SearchResultsActivity.class, search("slug")).setup();
        ListView list = controller.get().findViewById(android.R.id.list);
        assertEquals(Arrays.asList("Pests", "Grey field slug"), rows(list));

        controller.newIntent(search("no such thing"));
        // No match gives no rows at all, so no kind keeps a header without results.
        assertEquals(0, list.getAdapter().getCount());
    }

    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    /** The text each row shows: the header title or the result's name. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row from the adapter with no recycled view, so rows the list has not
            // laid out are read too.
            android.view.View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(list.getAdapter().isEnabled(i) ? R.id.search_result_name
                    : R.id.search_result_header_title);
            rows.add(text.getText().toString());
        }
        return rows;
    }

    private static void tap(ListView list, int position) {
        // Also builds a fresh row view, so the tap does not depend on the list being laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
