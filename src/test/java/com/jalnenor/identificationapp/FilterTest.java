/*
 * Tests the pest and disease filters, each opened from its section's list with the filter icon for
 * a result. A crop is tapped in a grid of two crops. For pests, the crop's single pest type is
 * then picked and the switch turned on, which gives the Latin order. viewResult taps the "View 2"
 * action, hands the filter's result back to the dashboard, and reads the names the list shows once
 * it has two items. Each test then checks those names and the list's index letters.
 */
package com.jalnenor.identificationapp;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.FilterActivity;
import com.jalnenor.identificationapp.components.AZRecyclerView;
import com.jalnenor.identificationapp.models.PestType;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pest and disease filters narrow their lists by crop (and pest type) in the chosen order. */
public class FilterTest extends AppTestBase {

    @Test
    public void pestsByCropAndPestTypeInLatinOrder() {
        DashboardActivity dashboard = openSection(2);
        AZRecyclerView list = dashboard.findViewById(R.id.identification_list_recycler_view);
        waitFor("the pest rows", () -> list.getChildCount() > 0);
        FilterActivity filter = openFilter(dashboard);
        tapCrop(filter, 1);
        ListView types = filter.findViewById(R.id.filter_list);
        // Crop 1, oilseed rape, has a single pest type.
        waitFor("the pest types of oilseed rape", () -> types.getChildCount() == 1);
        assertEquals("Insects", ((PestType) types.getAdapter().getItem(0)).getName());
        types.performItemClick(types.getChildAt(0), 0, 0);
        ((SwitchCompat) filter.findViewById(R.id.filter_switch)).setChecked(true);

        assertEquals(Arrays.asList("Aphids", "Pollen beetle"), viewResult(dashboard, filter, list));
        assertArrayEquals("the index of the Latin order", new String[]{"A", "B"}, list.sections);
    }

    @Test
    public void diseasesByCrop() {
        DashboardActivity dashboard = openSection(3);
        AZRecyclerView list = dashboard.findViewById(R.id.identification_list_recycler_view);
        waitFor("the disease rows", () -> list.getChildCount() > 0);
        FilterActivity filter = openFilter(dashboard);
        tapCrop(filter, 0);

        assertEquals(Arrays.asList("Barley yellow dwarf", "Septoria leaf blotch"), viewResult(dashboard, filter, list));
        assertArrayEquals(new String[]{"B", "S"}, list.sections);
    }

    private static void tapCrop(FilterActivity filter, int position) {
        GridView crops = filter.findViewById(R.id.gridview);
        // The grid holds two crops, so this waits for both before tapping one.
        waitFor("the crops", () -> crops.getChildCount() == 2);
        crops.performItemClick(crops.getChildAt(position), position, position);
    }

    /** Taps "View 2" and hands the result back to the list, returning the names it then shows. */
    private List<String> viewResult(DashboardActivity dashboard, FilterActivity filter, AZRecyclerView list) {
        MenuItem view = WeedFilterTest.viewAction(filter);
        // The action's label carries the match count, two here for both filters.
        assertEquals("View 2", ((TextView) view.getActionView().findViewById(R.id.action_textview)).getText().toString());
        view.getActionView().performClick();
        // Robolectric does not deliver results, so the filter's result is handed to the dashboard
        // under the request in opened.
        shadowOf(dashboard).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Waiting for both the count and a finished layout means the rows read next are bound to
        // the filtered data.
        waitFor("the filtered list", () -> list.getAdapter().getItemCount() == 2 && !list.isLayoutRequested());
        return IdentifyTest.rowNames(list);
    }

    private FilterActivity openFilter(DashboardActivity dashboard) {
        return openForResult(dashboard, R.id.identification_filter_icon, FilterActivity.class);
    }
}
