/*
 * Shows one product: its name in the toolbar, header and logo images loaded with Glide, its
 * description, a link to the full details page, a horizontal list of its documents, an optional
 * banner and the email alert switches. onCreate reads the Product from saved state or from the
 * launching intent, and every other method reads that product field; onSaveInstanceState writes it
 * back under the same "product" key. Tapping a document downloads it through the app's API, saves
 * it to a file and opens it as a PDF in another app, or in PDFViewerActivity when none can.
 * Scrolling pushes the header down by half the scroll distance.
 */
package com.jalnenor.identificationapp.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.adapters.DocumentAlertsExpandableListAdapter;
import com.jalnenor.identificationapp.adapters.ProductDocumentsListAdapter;
import com.jalnenor.identificationapp.models.Document;
import com.jalnenor.identificationapp.models.Product;
import com.jalnenor.identificationapp.services.Storage;
import com.jalnenor.identificationapp.utils.DividerItemDecoration;
import com.jalnenor.identificationapp.utils.URLSpanNoUnderline;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends DrawerActivity, whose mNavigationDrawerFragment is used here only to turn off the drawer
 * indicator.
 */
public class ProductDetailActivity extends DrawerActivity {

    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.header_layout)
    RelativeLayout headerLayout;
    @InjectView(R.id.product_detail_header_image)
    ImageView headerImage;
    @InjectView(R.id.product_detail_logo_image)
    ImageView logoImage;
    @InjectView(R.id.product_detail_description)
    TextView description;
    @InjectView(R.id.full_product_detail_view)
    LinearLayout fullDetailsView;
    @InjectView(R.id.full_product_detail_link)
    TextView fullDetailsLink;
    @InjectView(R.id.document_recycler_view)
    RecyclerView documentRecyclerView;
    @InjectView(R.id.email_alert_layout)
    LinearLayout emailAlertLayout;
    @InjectView(R.id.banner_view)
    LinearLayout bannerView;

    /**
     * Assigned in onCreate before any UI setup and read without null checks everywhere else, so
     * the saved state or the intent extras must contain a Product under "product".
     */
    Product product;

    /**
     * Request code handled in onActivityResult: a RESULT_OK for it turns email alerts on.
     */
    public static final int LOG_IN_REQUEST = 0;
    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);
        // Must run after setContentView and before any injected field, such as scrollView just
        // below, is used.
        ButterKnife.inject(this);

        // The scroll listener is attached on the first touch, not here. A ViewTreeObserver can
        // stop being alive, handing its listeners to the view's current observer, so the listener
        // is moved to that observer once when the old one is dead.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private ViewTreeObserver viewTreeObserver;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (viewTreeObserver == null) {
                    viewTreeObserver = scrollView.getViewTreeObserver();
                    viewTreeObserver
                            .addOnScrollChangedListener(scrollChangedListener);
                } else if (!viewTreeObserver.isAlive()) {
                    viewTreeObserver = scrollView.getViewTreeObserver();
                    viewTreeObserver
                            .removeOnScrollChangedListener(scrollChangedListener);
                    viewTreeObserver
                            .addOnScrollChangedListener(scrollChangedListener);
                }
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls;
                // this listener only watches the touch.
                return false;
            }
        });


        // A restored instance takes the product from the state saved by onSaveInstanceState. A
        // fresh launch needs intent extras, because getExtras() is dereferenced without a check.
        if(savedInstanceState != null)
            product = (Product) savedInstanceState.getSerializable("product");
        else
            product = (Product) getIntent().getExtras().getSerializable("product");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        TextView titleTextView = ((TextView) toolbar.findViewById(R.id.toolbar_title));
        // The display name is parsed as HTML, so any markup in it is rendered rather than shown as
        // text.
        titleTextView.setText(Html.fromHtml(product.getNameFormattedForDisplay()));
        titleTextView.setVisibility(View.VISIBLE);
        // Turning off the drawer indicator keeps the back icon set above. Home taps then go to
        // onOptionsItemSelected, which closes the screen.
        mNavigationDrawerFragment.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The empty action bar title leaves the custom toolbar_title view as the only visible
        // title.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        Glide.with(this)
                .load(product.getHeaderImage().getFullPath())
                .into(headerImage);

        Glide.with(this)
                .load(product.getLogoImage().getFullPath())
                .into(logoImage);

        description.setText(product.getProductDescription());

        // Builds one anchor. Its href is the website URL followed by the external_link_suffix
        // string, and its text is the full_product_details string. LinkMovementMethod makes the
        // anchor tappable.
        fullDetailsLink.setText(Html.fromHtml("<a href=" + product.getWebsiteURL() + getString(R.string.external_link_suffix) +">"
                                                + getResources().getString(R.string.full_product_details) ));
        fullDetailsLink.setMovementMethod(LinkMovementMethod.getInstance());
        // Must come after setText and setMovementMethod, because it rewrites the spans of the text
        // the view already holds.
        removeLinkUnderlines(fullDetailsLink);

        setupDocuments();

        setupBanner();

        tracker = ((App) getApplication()).getDefaultTracker();
    }

    /**
     * Passes the email_alert_prefs string, the chosen value and the product's item ID to
     * App.updateAlerts. It then sends a "Document Alerts" / "Email Alerts" event labelled with the
     * product name. It needs tracker, which is set at the end of onCreate.
     */
    private void updateEmailAlerts(boolean email){

        App.getInstance().updateAlerts(getString(R.string.email_alert_prefs), email,product.getItemID().toString());

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory( "Document Alerts" )
                .setAction( "Email Alerts" )
                .setLabel( product.getName() )
                .build()
        );

    }

    // on back button menu pressed
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // On API 21 and later, finishAfterTransition runs any return transition before
                // closing; older versions lack that method, so they call finish().
                if(Build.VERSION.SDK_INT >= 21)
                    finishAfterTransition();
                else
                    finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Replaces every URLSpan in the view's text with a URLSpanNoUnderline that has the same URL
     * and range, then sets the text again so the change is drawn. The cast to Spannable holds
     * because a view with a movement method such as LinkMovementMethod stores its text as
     * spannable.
     */
    private void removeLinkUnderlines(TextView textView) {
        Spannable spannable = (Spannable)textView.getText();
        for(URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            // getSpans returned an array, so removing and adding spans inside the loop does not
            // change which spans are visited. The old span's URL is still readable after it has
            // been removed.
            span = new URLSpanNoUnderline(span.getURL());
            spannable.setSpan(span, start, end, 0);
        }
        textView.setText(spannable);
    }


    /**
     * Orders documents by type group: every "Labels" first, then every "Tank Mix", then every
     * "MSDS". Types are matched ignoring case, and each group keeps its original order. Documents
     * of any other type are left out. For example, types [MSDS, Labels, Other, tank mix] become
     * [Labels, tank mix, MSDS].
     */
    private void setupDocuments() {

        ArrayList<Document> documents = product.getDocuments();

        // Final so the click listener can index into the same list the adapter shows; adapter
        // positions map directly onto it.
        final ArrayList<Document> sortedDocuments = new ArrayList<>();

        for(Document doc : documents){
            if(doc.getType().equalsIgnoreCase("Labels")){
                sortedDocuments.add(doc);
            }
        }

        for(Document doc : documents){
            if(doc.getType().equalsIgnoreCase("Tank Mix")){
                sortedDocuments.add(doc);
            }
        }

        for(Document doc : documents){
            if(doc.getType().equalsIgnoreCase("MSDS")){
                sortedDocuments.add(doc);
            }
        }

        documentRecyclerView.addItemDecoration(
                new DividerItemDecoration(getResources().getDrawable(R.drawable.item_divider)));
        ProductDocumentsListAdapter adapter = new ProductDocumentsListAdapter(sortedDocuments);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes don't trigger a relayout of the list's bounds.
        documentRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        documentRecyclerView.setLayoutManager(llm);
        // Captured because inside the anonymous listeners "this" is the listener; the Toast,
        // FileProvider and Intent calls need the activity as a Context.
        final ProductDetailActivity activity = this;
        adapter.SetOnItemClickListener(new ProductDocumentsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view , int position) {

                final Document doc = sortedDocuments.get(position);

                // Backslashes in the stored path become forward slashes before the API call, e.g.
                // a\b.pdf becomes a/b.pdf.
                String path = doc.getPath().replace("\\", "/");

                // Sends the path and the media's last-modified value. The callback receives the
                // raw Response, whose body is read as bytes in handleDownload.
                App.getInstance().api.getMediaDocuments(path, doc.getMedia().getLastModified(), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        handleDownload(result, response);
                    }

                    // Writes the response body to a file through Storage, then asks another app to
                    // display it as a PDF.
                    public void handleDownload(Response result, Response response) {
                        Log.d("pdf", "file retrieved ");

                        File file = null;
                        try {
                            // If reading or saving the body throws IOException, file stays null,
                            // nothing is opened and the user is told.
                            file = Storage.saveBytesToFile(Storage.getBytesFromStream(response.getBody().in()));
                        } catch (IOException e) {
                            Log.d("pdf", "document not saved: " + e.getLocalizedMessage());
                            Toast.makeText(activity, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        }

                        if (file != null) {

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Shares the file as a content URI from the app's FileProvider. The
                            // read-permission flag lets the receiving app open that URI.
                            Uri uri = FileProvider.getUriForFile(activity,"com.jalnenor.identificationapp.fileprovider",file);
                            intent.setDataAndType(uri, "application/pdf");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            try {
                                startActivity(intent);
                            }
                            catch (ActivityNotFoundException e){

                                // Reached when no installed app handles the PDF view intent. The
                                // in-app viewer is given Storage.TEMP_PDF_PATH, not the file
                                // object returned above.
                                intent = new Intent(activity, PDFViewerActivity.class);
                                intent.putExtra("path", Storage.TEMP_PDF_PATH);
                                startActivity(intent);

                            }
                         }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request only logs and shows the generic error toast; nothing is
                        // saved or opened.
                        Log.d("Error", "download documents error" + error.getMessage());
                        Toast.makeText(activity, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        documentRecyclerView.setAdapter(adapter);

    }

    /**
     * The banner is filled only when the banner URL is non-null and non-empty: its image, title
     * and text go into child views of bannerView. Otherwise bannerView's padding is zeroed and its
     * children are removed, so none of it stays visible.
     */
    private void setupBanner(){

        String bannerURL = product.getBannerURL();

        if(bannerURL != null && bannerURL.length() != 0){

            ImageView imageView   = (ImageView) bannerView.findViewById(R.id.bannerImage);
            TextView titleView = (TextView) bannerView.findViewById(R.id.bannerTitle);
            TextView descriptionView = (TextView) bannerView.findViewById(R.id.bannerDescription);

            Glide.with(this)
                    .load(product.getBannerImage().getFullPath())
                    .into(imageView);

            titleView.setText(product.getBannerTitle());
            descriptionView.setText(product.getBannerText());

        } else {
            bannerView.setPadding(0,0,0,0);
            bannerView.removeAllViews();


        }


    }


    /**
     * Starts DashboardActivity with the int extra "fragment" set to 6, leaving this screen on the
     * back stack.
     */
    public void contactClicked(View view) {

        Intent intent = new Intent(this,DashboardActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("fragment", 6);
        intent.putExtras(extras);
        startActivity(intent);

    }

    /**
     * Opens the alert sign-up web page in whichever app handles ACTION_VIEW for that URL.
     */
    public void alertClicked(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://agri.example/our-products/document-store/alert-sign-up/"));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only LOG_IN_REQUEST is handled. RESULT_OK turns on email alerts for this product; any
        // other result or request code is ignored.
        switch(requestCode) {
            case (LOG_IN_REQUEST) : {
                if (resultCode == RESULT_OK) {
                    updateEmailAlerts(true);
                }
                break;
            }
        }
    }

    /**
     * Field initializers run at construction, so this listener exists before onCreate's touch
     * listener refers to it. It pushes the header down by half the scroll offset, so the header
     * moves at half the content's speed. For example, scrollY 300 gives a top padding of 150, and
     * scrollY 0 or less resets the padding to 0.
     */
    final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            int y = scrollView.getScrollY();

            if(y <= 0)
                headerLayout.setPadding(0,0,0,0);
            else
                headerLayout.setPadding(0,y/2,0,0);
        }
    };

    @Override
    protected void onResume(){
        super.onResume();

        // Runs on every resume, so the switches show the stored alert settings. This includes the
        // return from login, because the system calls onActivityResult before onResume.
        DocumentAlertsExpandableListAdapter.bindAlertSwitches(emailAlertLayout, product, this, null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the toolbar background alpha to 255 (fully opaque) each time the screen is shown.
        toolbar.getBackground().setAlpha(255);

        ATParams params = new ATParams();

        // Sends a page tag named by the at_tag_product_detail_screen string through ATParams.
        params.setPage(App.getInstance().getString(R.string.at_tag_product_detail_screen));
        params.xt_sendTag();


        // The Google Analytics screen name includes the product name, e.g. "Product: " followed by
        // getName().
        String screenName = "Product: " + product.getName();
        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState){

        // Stored under the same "product" key that onCreate reads when savedInstanceState is
        // non-null.
        outState.putSerializable("product", product );

        super.onSaveInstanceState(outState);
    }

}
