/*
 * Opens the dashboard's product section, reads the A-Z rows and section letters, then opens the
 * product filter three times. The first time picks a type, the second checks that the pick was
 * kept, and the third turns the switch on to pick actives instead. Before the list is read again,
 * each filter's result is delivered to the dashboard by hand through receiveResult. A tap on a row
 * finally opens the product page.
 */
package com.jalnenor.identificationapp;

import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.ProductDetailActivity;
import com.jalnenor.identificationapp.activities.ProductFilterActivity;
import com.jalnenor.identificationapp.components.AZRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The A-Z product list, narrowed by product types or actives, opens a product. */
public class ProductManualTest extends AppTestBase {

    @Test
    public void productListFilteredByTypeThenActivesOpensAProduct() {
        DashboardActivity dashboard = openSection(4);
        AZRecyclerView list = dashboard.findViewById(R.id.product_list_recycler_view);
        waitFor("the product rows", () -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("Aphidex", "Blightshield", "Broadguard", "Grassbane"), rowNames(list));
        // Section letters are the distinct first letters in order: Blightshield and Broadguard
        // share B, so 4 rows give 3 sections.
        assertArrayEquals(new String[]{"A", "B", "G"}, list.sections);

        ProductFilterActivity filter = openFilter(dashboard);
        ListView rows = filter.findViewById(R.id.filter_list);
        waitFor("the product types", () -> rows.getChildCount() == 2);
        assertEquals("Fungicides and insecticides", IdentifyTest.text(rows.getChildAt(1).findViewById(R.id.filter_text)));
        tap(rows, 1);
        // View 2 counts the two products of that type, Aphidex and Blightshield.
        viewResult(dashboard, filter, list, "View 2");
        assertEquals(Arrays.asList("Aphidex", "Blightshield"), rowNames(list));

        ProductFilterActivity again = openFilter(dashboard);
        ListView typesAgain = again.findViewById(R.id.filter_list);
        waitFor("the product types", () -> typesAgain.getChildCount() == 2);
        // The type picked before is still marked when the filter opens again.
        assertEquals(View.VISIBLE, typesAgain.getChildAt(1).findViewById(R.id.filter_selected).getVisibility());
        viewResult(dashboard, again, list, "View 2");
        assertEquals(Arrays.asList("Aphidex", "Blightshield"), rowNames(list));

        ProductFilterActivity actives = openFilter(dashboard);
        ListView names = actives.findViewById(R.id.filter_list);
        ((SwitchCompat) actives.findViewById(R.id.filter_switch)).setChecked(true);
        // With the switch on and no active picked yet, the View action is hidden.
        assertFalse(WeedFilterTest.viewAction(actives).isVisible());
        // Waits for all 5 actives and a finished layout, so that rows 0 and 1 exist as children to
        // tap.
        waitFor("the actives", () -> names.getAdapter().getCount() == 5 && !names.isLayoutRequested());
        assertEquals("Diflufenican", IdentifyTest.text(names.getChildAt(1).findViewById(R.id.filter_text)));
        tap(names, 0);
        tap(names, 1);
        viewResult(dashboard, actives, list, "View 2");
        // Flufenacet and Diflufenican replace the type choice: the list shows the products holding
        // them, not the fungicides kept from before.
        assertEquals(Arrays.asList("Broadguard", "Grassbane"), rowNames(list));

        // In the narrowed list, row 1 is Grassbane.
        list.getChildAt(1).performClick();
        ProductDetailActivity product = follow(dashboard, ProductDetailActivity.class);
        assertEquals("Grassbane", IdentifyTest.text(product.mToolbar.findViewById(R.id.toolbar_title)));
    }

    private ProductFilterActivity openFilter(DashboardActivity dashboard) {
        return openForResult(dashboard, R.id.filter_icon, ProductFilterActivity.class);
    }

    private static void tap(ListView rows, int position) {
        // The row's own child view is passed, so the row must already be laid out.
        rows.performItemClick(rows.getChildAt(position), position, position);
    }

    private void viewResult(DashboardActivity dashboard, ProductFilterActivity filter, AZRecyclerView list, String label) {
        MenuItem view = WeedFilterTest.viewAction(filter);
        assertEquals(label, ((TextView) view.getActionView().findViewById(R.id.action_textview)).getText().toString());
        view.getActionView().performClick();
        // The filter's result code and intent are handed to the dashboard by hand, matched to the
        // request recorded in opened.
        shadowOf(dashboard).receiveResult(opened.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor("the filtered list", () -> !list.isLayoutRequested());
    }

    private static List<String> rowNames(AZRecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, which covers every row while the list holds 4 at most.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(IdentifyTest.text(list.getChildAt(i).findViewById(R.id.product_name)));
        }
        return names;
    }
}
