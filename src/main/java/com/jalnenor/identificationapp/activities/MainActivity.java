/*
 * Picks the first screen at launch from a flag kept in Preference. When the initial download is
 * done, it asks the API for app contents newer than the stored last-updated date, stores the
 * result on the App instance and opens the dashboard. Otherwise it opens the intro screen. In both
 * cases this activity finishes, so back navigation never returns to it, and a failed content
 * request leaves only an alert whose OK button closes the app's entry screen.
 */
package com.jalnenor.identificationapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.models.Content;
import com.jalnenor.identificationapp.utils.Preference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Once the initial download is complete, loads the app contents and opens the dashboard;
 * otherwise opens the intro screen.
 */
public class MainActivity extends Activity {

    /**
     * Holds this activity for use inside the anonymous callbacks, where this refers to the
     * callback itself.
     */
    Context activity;

    @Override
    protected void onStart() {
        super.onStart();
        setVisible(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The flag alone decides the path; no content request is made before the initial download
        // is complete.
        if (Preference.getInitialDownloadComplete()) {
            loadAppContent();
        } else {
            openIntroScreen();
        }
    }

    private void loadAppContent() {
        App.getInstance().api.getMobileAppContents(
            Preference.getLastLastUpdatedDate(),
            new Callback<Content>() {
                @Override
                public void success(Content mContent, Response response) {
                    handleContentResponse(mContent, response);
                }

                void handleContentResponse(Content mContent, Response response) {
                    // Stored before the dashboard starts, so the dashboard can read the content as
                    // soon as it opens.
                    App.getInstance().mContent = mContent;
                    Intent intent = new Intent(activity, DashboardActivity.class);
                    activity.startActivity(intent);
                    // Finishing here removes this screen from the back stack behind the dashboard.
                    finish();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // On failure nothing is started; the user is told, and OK closes this activity.
                    Log.e("MainActivity", "app content was not found on the disk!!! it was supposed to be there: " +
                                          retrofitError.getMessage());
                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.setTitle("No Internet Connection");
                    dialog.setMessage("A connection to internet is required to load the app content. Please connect to internet");
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            finish();
                        }
                    });
                    dialog.show();
                }
            });
    }

    private void openIntroScreen() {
        startActivity(new Intent(this, IntroScreenActivity.class));
        // As on the dashboard path, finishing keeps back navigation from returning here.
        finish();
    }
}
