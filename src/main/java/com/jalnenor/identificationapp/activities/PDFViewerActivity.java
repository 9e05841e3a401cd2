/*
 * Renders every page of a locally stored PDF into a bitmap as wide as the screen and stacks them
 * in a vertical LinearLayout, all synchronously in onCreate. If rendering fails part way, the
 * pages already added stay and a message view is made visible too. The tracker is fetched in
 * onCreate and used in onResume to send a Google Analytics screen view alongside an AT tag hit.
 */
package com.jalnenor.identificationapp.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the pages of the PDF named by the "path" extra (in the files dir, as
 * Storage.saveBytesToFile writes it) as images, one under the other; used when no PDF app is
 * installed.
 */
public class PDFViewerActivity extends AppCompatActivity {

    private Tracker tracker;
    private String screenName = "PDF Viewer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.pdf_viewer_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout pages = (LinearLayout) findViewById(R.id.pdf_viewer_pages);
        // The "path" extra is a name relative to the app's files directory, not an absolute path.
        File file = new File(getFilesDir(), getIntent().getStringExtra("path"));
        // Screen width in pixels; every page bitmap gets exactly this width.
        int width = getResources().getDisplayMetrics().widthPixels;
        try {
            // Opened read-only; the renderer reads pages from this descriptor until it is closed.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Each page is drawn as wide as the screen, keeping its proportions.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A 612x792 page on a 1080-pixel-wide screen gives a 1080x1397 bitmap by integer
                // division; it is filled white first because render only draws page content over
                // the existing pixels.
                bitmap.eraseColor(Color.WHITE);
                // Null clip and transform make the page fill the whole bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();

                ImageView imageView = new ImageView(this);
                // Adjusting bounds keeps the view's height in step with the bitmap's proportions;
                // the 8 pixel bottom padding gaps the pages.
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(0, 0, 0, 8);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView);
            }
            renderer.close();
        } catch (IOException | RuntimeException | LinkageError e) {
            // PdfRenderer needs the platform's native PDF library; where it is missing (as under
            // Robolectric) or the file is unreadable, a message shows instead of the pages.
            Log.d("pdf", "cannot show " + file + ": " + e);
            // Pages rendered before the failure stay in the list above the message.
            findViewById(R.id.pdf_viewer_message).setVisibility(View.VISIBLE);
        }

        tracker = ((App) getApplication()).getDefaultTracker();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ATParams params = new ATParams();
        params.setPage(App.getInstance().getString(R.string.at_tag_pdf_viewer_screen));
        params.xt_sendTag();

        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy needs the wrapped context in place before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
