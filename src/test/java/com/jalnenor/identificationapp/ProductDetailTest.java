/*
 * Opens the Grassbane product page and checks its text, web link, banner and three document tiles.
 * Tapping a tile downloads the document into the app's files folder as "document". If a PDF app is
 * registered with the package manager, the tap hands it a FileProvider uri. If nothing resolves
 * the PDF intent, the app's own viewer starts instead. FileProvider caches its roots statically,
 * so the @Before step clears that cache and each test's own files folder is used.
 */
package com.jalnenor.identificationapp;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.IntroScreenActivity;
import com.jalnenor.identificationapp.activities.PDFViewerActivity;
import com.jalnenor.identificationapp.activities.ProductDetailActivity;
import com.jalnenor.identificationapp.fragments.ContactUsFragment;
import com.jalnenor.identificationapp.presenters.ProductPresenter;
import com.jalnenor.identificationapp.utils.DividerItemDecoration;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's page, its documents opened in a PDF app or the app's viewer, and its links. */
public class ProductDetailTest extends AppTestBase {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the roots of the first files folder it saw, and each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is read through reflection, and get(null) reads the
        // static value. Stale roots would not contain this test's files folder, and FileProvider
        // rejects a file outside its roots with IllegalArgumentException.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void productPageOpensItsDocumentInAPdfAppAndItsLinks() throws Exception {
        ComponentName pdfApp = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        // ACTION_VIEW with the default category and the PDF type is the shape of intent the tap
        // sends, so resolveActivity below finds this app.
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(pdfApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(pdfApp, pdfs);
        ProductDetailActivity product = openGrassbane();

        assertEquals("Grassbane is a crop protection product containing Flufenacet and Diflufenican.",
                IdentifyTest.text(product.findViewById(R.id.product_detail_description)));
        Spanned link = (Spanned) ((TextView) product.findViewById(R.id.full_product_detail_link)).getText();
        // Reads the URL of the first URLSpan in the link text, query string included.
        assertEquals("https://www.example.com/products/grassbane?source=app", link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
        assertEquals("Sign up for Grassbane alerts", IdentifyTest.text(product.findViewById(R.id.bannerTitle)));
        RecyclerView documents = product.findViewById(R.id.document_recycler_view);
        waitFor("the documents", () -> documents.getChildCount() == 3);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            types.add(IdentifyTest.text(documents.getChildAt(i).findViewById(R.id.document_text)));
        }
        assertEquals(Arrays.asList("Labels", "Tank Mix", "MSDS"), types);
        // The divider is drawn in the gap between two tiles.
        Drawable divider = product.getResources().getDrawable(R.drawable.item_divider);
        new DividerItemDecoration(divider).onDrawOver(new Canvas(), documents);
        // The bounds set by onDrawOver must lie between the right edge of tile 1 and the left edge
        // of tile 2. On failure, the message prints the bounds.
        assertTrue(divider.getBounds().toString(), divider.getBounds().left >= documents.getChildAt(1).getRight()
                && divider.getBounds().right <= documents.getChildAt(2).getLeft());

        documents.getChildAt(0).performClick();
        waitFor("the PDF app", () -> shadowOf(product).peekNextStartedActivity() != null);
        // getNextStartedActivity also takes the intent off the queue, so later reads see only
        // activities started after this one.
        Intent view = shadowOf(product).getNextStartedActivity();
        assertEquals(pdfApp, app.getPackageManager().resolveActivity(view, 0).activityInfo.getComponentName());
        // Without the read grant the PDF app could not open the content uri.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("com.jalnenor.identificationapp.fileprovider", view.getData().getAuthority());
        // The downloaded file must match the server's copy of the label byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/docs/grassbane-label.pdf").toPath()),
                Files.readAllBytes(new File(app.getFilesDir(), "document").toPath()));

        ViewGroup links = product.findViewById(R.id.email_alert_layout);
        // Children 3 and 2 of the alert layout are the contact link and the sign-up link, told
        // apart only by position.
        links.getChildAt(3).performClick();
        DashboardActivity contact = follow(product, DashboardActivity.class);
        waitFor("Contact us", () -> contact.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ContactUsFragment);
        links.getChildAt(2).performClick();
        Intent signUp = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, signUp.getAction());
        assertEquals("https", signUp.getData().getScheme());
    }

    @Test
    public void withoutAPdfAppTheDocumentOpensInTheAppsViewer() {
        // With activity checking on, Robolectric makes startActivity throw
        // ActivityNotFoundException for an intent nothing resolves. With no PDF app added, that is
        // what happens to the PDF intent.
        shadowOf(app).checkActivities(true);
        ProductDetailActivity product = openGrassbane();
        RecyclerView documents = product.findViewById(R.id.document_recycler_view);
        waitFor("the documents", () -> documents.getChildCount() == 3);

        // Tile 2 is MSDS, by the order asserted in the test above.
        documents.getChildAt(2).performClick();
        waitFor("the viewer", () -> shadowOf(product).peekNextStartedActivity() != null);
        PDFViewerActivity viewer = follow(product, PDFViewerActivity.class);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.pdf_viewer_message).getVisibility());
        assertTrue(new File(app.getFilesDir(), "document").length() > 0);
    }

    private ProductDetailActivity openGrassbane() {
        loadContent();
        // A static flag: it is set before the start and stays set for later code in this process.
        IntroScreenActivity.appInstallFinished = true;
        // The first product of getAllProducts must be Grassbane, as the page text asserted above
        // requires.
        return start(ProductDetailActivity.class, new Intent().putExtra("product", ProductPresenter.getAllProducts().get(0)));
    }
}
