/*
 * Opens the weed section and then the weed filter, picks a weed type and values from the grids
 * that type shows, and reads the count on the View action. The filter's result is delivered to the
 * dashboard by hand, then the list is checked. A reopened filter must show the switch, type and
 * value picked before, and leaving it with back must keep the list as it was. The helpers find a
 * filter row's value grid and the View action, which ProductManualTest also uses.
 */
package com.jalnenor.identificationapp;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.WeedFilterActivity;
import com.jalnenor.identificationapp.adapters.CircularButtonGridViewAdapter;
import com.jalnenor.identificationapp.components.AZRecyclerView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weed filter narrows the weed list and keeps its choices for the next time. */
public class WeedFilterTest extends AppTestBase {

    @Test
    public void typeOneValuePerFilterAndLatinOrderShowInTheListAndComeBack() {
        DashboardActivity dashboard = openSection(1);
        AZRecyclerView list = dashboard.findViewById(R.id.identification_list_recycler_view);
        waitFor("the weed rows", () -> list.getChildCount() > 0);

        WeedFilterActivity filter = openFilter(dashboard);
        GridView types = filter.findViewById(R.id.weed_type_gridview);
        // Type 0 shows the leaf hairs row (row 0) and the ligule row (row 1).
        types.performItemClick(types.getChildAt(0), 0, 0);
        GridView ligule = valueGrid(filter, 1);
        waitFor("the ligule values", () -> ligule.getChildCount() == 2);
        ligule.performItemClick(ligule.getChildAt(0), 0, 0);
        // Value 1 replaces value 0 in the same grid, so only one stays checked.
        ligule.performItemClick(ligule.getChildAt(1), 1, 1);
        assertFalse(ligule.isItemChecked(0));
        ((SwitchCompat) filter.findViewById(R.id.filter_switch)).setChecked(true);
        MenuItem view = viewAction(filter);
        assertEquals("View 1", ((TextView) view.getActionView().findViewById(R.id.action_textview)).getText().toString());
        view.getActionView().performClick();

        shadowOf(dashboard).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor("the filtered list", () -> !list.isLayoutRequested());
        assertEquals(Arrays.asList("Wild oat"), IdentifyTest.rowNames(list));
        // The only section is A although the row reads Wild oat, so with the switch on the index
        // letters come from the Latin name.
        assertArrayEquals("the index of the Latin order", new String[]{"A"}, list.sections);

        WeedFilterActivity again = openFilter(dashboard);
        assertTrue(((SwitchCompat) again.findViewById(R.id.filter_switch)).isChecked());
        GridView typesAgain = again.findViewById(R.id.weed_type_gridview);
        assertEquals(0, ((CircularButtonGridViewAdapter) typesAgain.getAdapter()).selectedPosition);
        GridView ligulesAgain = valueGrid(again, 1);
        assertTrue(ligulesAgain.isItemChecked(1));
        assertFalse(ligulesAgain.isItemChecked(0));
        again.onBackPressed();
        // The result intent set on back is delivered too, and the list must stay as filtered.
        shadowOf(dashboard).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        waitFor("the list again", () -> !list.isLayoutRequested());
        assertEquals(Arrays.asList("Wild oat"), IdentifyTest.rowNames(list));
    }

    @Test
    public void choosingAnotherTypeDropsTheEarlierTypesValues() {
        DashboardActivity dashboard = openSection(1);
        WeedFilterActivity filter = openFilter(dashboard);
        GridView types = filter.findViewById(R.id.weed_type_gridview);
        types.performItemClick(types.getChildAt(0), 0, 0);
        GridView hairs = valueGrid(filter, 0);
        GridView ligule = valueGrid(filter, 1);
        waitFor("the grass-weed values", () -> ligule.getChildCount() == 2);
        hairs.performItemClick(hairs.getChildAt(1), 1, 1);
        ligule.performItemClick(ligule.getChildAt(1), 1, 1);
        MenuItem view = viewAction(filter);
        TextView count = view.getActionView().findViewById(R.id.action_textview);
        // No weed has both of these values, so the count is 0.
        assertEquals("View 0", count.getText().toString());

        // Choosing type 1 rebuilds the value rows, so row 0 is now the flower colour grid and the
        // grass choices must stop counting.
        types.performItemClick(types.getChildAt(1), 1, 1);
        GridView colour = valueGrid(filter, 0);
        waitFor("the flower colour values", () -> colour.getChildCount() == 2);
        colour.performItemClick(colour.getChildAt(0), 0, 0);
        // View 1 rather than 0 shows that the hairs and ligule picks were dropped.
        assertEquals("View 1", count.getText().toString());
    }

    private WeedFilterActivity openFilter(DashboardActivity dashboard) {
        return openForResult(dashboard, R.id.identification_filter_icon, WeedFilterActivity.class);
    }

    /** The value grid of the type's filter row at the given index. */
    private static GridView valueGrid(WeedFilterActivity filter, int row) {
        LinearLayout scroll = filter.findViewById(R.id.scroll_child);
        // The value rows sit in the last child of scroll_child, and each row holds its own
        // filter_gridview.
        LinearLayout rows = (LinearLayout) scroll.getChildAt(scroll.getChildCount() - 1);
        return rows.getChildAt(row).findViewById(R.id.filter_gridview);
    }

    static MenuItem viewAction(Activity activity) {
        // Package-private and static so other tests can find the same action in their filter's
        // toolbar menu.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_view);
    }
}
