/*
 * Shows the documents reported as updated in a list under a toolbar, with the time of the last
 * update, and opens a tapped document as a PDF. onCreate fills the list from
 * Document.getUpdatedDocuments(). A tap asks the App's api for that document's media, passing its
 * path and its media's last-modified value, and the success callback saves the body through
 * Storage before starting a viewer. onResume sets an ATParams page and calls xt_sendTag, then
 * sends a Google Analytics screen view.
 */
package com.jalnenor.identificationapp.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.adapters.DocumentUpdatesListViewAdapter;
import com.jalnenor.identificationapp.models.Document;
import com.jalnenor.identificationapp.services.Storage;
import com.jalnenor.identificationapp.utils.Preference;
import com.jalnenor.identificationapp.utils.TimeUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DocumentUpdatesActivity extends AppCompatActivity {

    @InjectView(R.id.updated_documents_listview)
    ListView listView;
    @InjectView(R.id.last_updated_text_view) TextView lastUpdated;

    private String screenName = "Document Updates";
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_updates);
        // The tracker is fetched here because onResume, which runs after onCreate, uses it on
        // every resume.
        tracker = ((App) getApplication()).getDefaultTracker();

        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists only from API 21, so older devices keep the theme's status
            // bar colour.
            getWindow().setStatusBarColor(getResources().getColor(R.color.bayer_dark_green));
        }
        // Injection has to come after setContentView, because the listView and lastUpdated fields
        // are looked up in the inflated layout and are used just below.
        ButterKnife.inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.document_updates));

        setSupportActionBar(toolbar);
        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which finishes this
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ArrayList<Document> updatedDocuments = Document.getUpdatedDocuments();
        final DocumentUpdatesListViewAdapter adapter = new DocumentUpdatesListViewAdapter(this, updatedDocuments);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter returning Document objects, built from
                // updatedDocuments.
                final Document updatedDocument = (Document) listView.getItemAtPosition(position);
                // Backslashes become forward slashes before the request, so a stored path such as
                // docs\guide.pdf is sent as docs/guide.pdf.
                String correctedPath = updatedDocument.getPath().replace("\\","/");
                App.getInstance().api.getMediaDocuments(correctedPath, updatedDocument.getMedia().getLastModified(), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        // Both parameters are Response objects, and saveAndOpenPdf reads the body
                        // only from the second one.
                        saveAndOpenPdf(result, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("Error", "download documents error" + error.getMessage());
                        Toast.makeText(DocumentUpdatesActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    }

                    // Reads the whole response body into memory, writes it through Storage and
                    // hands the file to a PDF viewer. If reading or saving throws, file stays null,
                    // nothing opens and the user is told.
                    public void saveAndOpenPdf(Response callbackResponse, Response dataResponse) {
                        Log.d("pdf", "file retrieved ");
                        File file = null;
                        try {
                            // The whole body is read into a byte array before anything is written,
                            // so a large document is held in memory in full.
                            byte[] bytes = Storage.getBytesFromStream(dataResponse.getBody().in());
                            file = Storage.saveBytesToFile(bytes);
                        } catch (IOException e) {
                            Log.d("pdf", "document not saved: " + e.getLocalizedMessage());
                            Toast.makeText(DocumentUpdatesActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        }

                        if (file != null) {
                            Intent target = new Intent(Intent.ACTION_VIEW);
                            // FLAG_ACTIVITY_CLEAR_TOP is set on the viewer intent together with
                            // the file URI and the application/pdf type.
                            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            target.setDataAndType(Uri.fromFile(file),"application/pdf");

                            try {
                                startActivity(target);
                            } catch (ActivityNotFoundException e) {
                                // No external PDF viewer installed, fall back to the built-in one
                                Intent i = new Intent(DocumentUpdatesActivity.this, PDFViewerActivity.class);
                                // The fallback viewer receives the Storage.TEMP_PDF_PATH constant
                                // under the key "path", not the path of the File returned above.
                                i.putExtra("path", Storage.TEMP_PDF_PATH);
                                startActivity(i);
                            }
                        }

                    }

                });
            }
        });

        String sLastUpdated = getString(R.string.last_updated);

        // The stored string is parsed with a pattern whose 'Z' is a quoted literal letter, not a
        // time-zone field, so the text must end in a space and a literal Z.
        long lastUpdatedDate = TimeUtils.getDateInMillis(Preference.getLastUpdatedDate(), "yyyy-MM-dd HH:mm:ss 'Z'");
        // The parsed milliseconds are reformatted as weekday, day, month, year, hours and minutes,
        // and appended after the last_updated label.
        sLastUpdated = sLastUpdated + " " + TimeUtils.convertMillisecondsToTime(lastUpdatedDate, "EEE, d MMM yyyy, HH:mm");
        lastUpdated.setText(sLastUpdated);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handled starts as true so that the home case reports the event as consumed; any other
        // item is left to the superclass.
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restores the toolbar background to full opacity, 255 being the largest alpha
        // value.
        findViewById(R.id.toolbar).getBackground().setAlpha(255);

        ATParams params = new ATParams();
        params.setPage(App.getInstance().getString(R.string.at_tag_document_updates));
        params.xt_sendTag();

        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy applies its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
