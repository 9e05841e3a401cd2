/*
 * Tests a section's A-Z list and the screens reached from it. The first test reads the weed rows
 * and their index letters, jumps by touching the index strip, and opens the detail from a row's
 * second image. From there it goes to the full-screen view and the treatment screen, which lists
 * the products that treat the weed, and on to one product. Each of these keeps the chosen image or
 * the weed's name. The second test builds and destroys another list screen, then checks that the
 * first list still shows its images after a rebind. The helpers wait for layout because a pager's
 * shown page and a list's rows settle only after it.
 */
package com.jalnenor.identificationapp;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.IdentificationDetailActivity;
import com.jalnenor.identificationapp.activities.IdentificationImageFullScreenActivity;
import com.jalnenor.identificationapp.activities.ProductDetailActivity;
import com.jalnenor.identificationapp.activities.TreatmentActivity;
import com.jalnenor.identificationapp.adapters.IdentificationListAdapter.ViewHolder;
import com.jalnenor.identificationapp.components.AZRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** A section's A-Z list, its index, the detail, full-screen and treatment screens. */
public class IdentifyTest extends AppTestBase {

    @Test
    public void weedListIndexDetailFullScreenTreatmentAndProduct() {
        DashboardActivity dashboard = openSection(1);
        AZRecyclerView list = dashboard.findViewById(R.id.identification_list_recycler_view);
        waitFor("the weed rows", () -> list.getChildCount() > 0);
        ViewHolder first = (ViewHolder) list.getChildViewHolder(list.getChildAt(0));
        assertEquals("Black-grass", first.itemName.getText().toString());
        assertEquals("Alopecurus myosuroides", first.itemLatinName.getText().toString());
        // One index letter for each first letter among the weed names.
        assertArrayEquals(new String[]{"B", "C", "W"}, list.sections);

        // A touch on the index strip's third letter brings up the last weed.
        touch(list, list.getWidth() - 2, list.getPaddingTop() + list.sy + list.scaledHeight * 2.5f);
        waitFor("the jump to W", () -> rowNames(list).contains("Wild oat"));

        // Back to the top; the second image of Black-grass opens the detail on that image.
        touch(list, list.getWidth() - 2, list.getPaddingTop() + list.sy + list.scaledHeight * 0.5f);
        // Half a cell height lands in the first letter's cell.
        waitFor("the jump to B", () -> rowNames(list).get(0).equals("Black-grass"));
        ViewHolder row = (ViewHolder) list.getChildViewHolder(list.getChildAt(0));
        // Passing false switches pages at once, with no scroll animation.
        row.mPager.setCurrentItem(1, false);
        View secondImage = shownPage(row.mPager);
        assertEquals("2/2", row.itemPageNumber.getText().toString());
        secondImage.performClick();
        IdentificationDetailActivity detail = follow(dashboard, IdentificationDetailActivity.class);

        assertEquals("Black-grass", text(detail.findViewById(R.id.identification_detail_name)));
        assertEquals("grass-weeds", text(detail.findViewById(R.id.identification_detail_type)));
        assertEquals("Alopecurus myosuroides", text(detail.findViewById(R.id.identification_detail_latin_name)));
        assertEquals("Other names: Slender foxtail", text(detail.findViewById(R.id.identification_detail_other_names)));
        LinearLayout blocks = detail.findViewById(R.id.identification_detail_blocks);
        assertEquals("Life cycle", text(blocks.getChildAt(1).findViewById(R.id.basicTitleDescriptionBlock_title)));
        ViewPager images = detail.findViewById(R.id.identification_detail_pager);
        // The detail opens on the same image index that was tapped.
        assertEquals(1, images.getCurrentItem());

        shownPage(images).performClick();
        IdentificationImageFullScreenActivity full = follow(detail, IdentificationImageFullScreenActivity.class);
        // The full-screen pager keeps that index as well.
        assertEquals(1, ((ViewPager) full.findViewById(R.id.identification_full_screen_pager)).getCurrentItem());

        detail.findViewById(R.id.identification_detail_treat_button).performClick();
        TreatmentActivity treatment = follow(detail, TreatmentActivity.class);
        assertEquals("How to treat Black-grass", ((Toolbar) treatment.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView products = treatment.findViewById(R.id.identification_detail_products_recycler_view);
        waitFor("the products to treat", () -> products.getChildCount() == 1);
        assertEquals("Grassbane", text(products.getChildAt(0).findViewById(R.id.product_logo_name)));
        products.getChildAt(0).performClick();
        ProductDetailActivity product = follow(treatment, ProductDetailActivity.class);
        assertEquals("Grassbane", text(product.mToolbar.findViewById(R.id.toolbar_title)));
    }

    @Test
    public void aListKeepsShowingItsImagesAfterAnotherListScreenCloses() {
        DashboardActivity weeds = openSection(1);
        AZRecyclerView list = weeds.findViewById(R.id.identification_list_recycler_view);
        waitFor("the weed rows", () -> list.getChildCount() > 0);
        // A second dashboard on the pest section is set up and torn down, then the weed list is
        // rebound; shownPage times out if its rows no longer show an image.
        Robolectric.buildActivity(DashboardActivity.class, new Intent().putExtra("fragment", 2)).setup().pause().stop().destroy();

        list.getAdapter().notifyDataSetChanged();
        waitFor("the rows bound again", () -> !list.isLayoutRequested());
        shownPage(((ViewHolder) list.getChildViewHolder(list.getChildAt(0))).mPager);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((ViewHolder) list.getChildViewHolder(list.getChildAt(i))).itemName.getText().toString());
        }
        return names;
    }

    /** The page view that the pager shows once it is laid out. */
    private static View shownPage(ViewPager pager) {
        // A one-slot array lets the lambda hand its find back, since a captured local cannot be
        // reassigned.
        View[] shown = new View[1];
        waitFor("the page in view", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // A page is the one in view when its left edge equals the pager's scroll offset;
                // it is not taken while a layout is still pending.
                if (!pager.isLayoutRequested() && page.getLeft() == pager.getScrollX()) {
                    shown[0] = page;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
