/*
 * Main screen: it hosts one fragment at a time, chosen by navigation drawer position, and
 * registers for GCM when no usable registration id is stored. It also runs the content update.
 * contentAvailableCallback receives new content and starts the media download at once on Wi-Fi or
 * when mobile data is allowed; otherwise it asks the user in a dialog. Each download hands a media
 * list to Storage and polls it every 5 seconds through mCheckUpdateProgress on mHandler. Failed
 * items are retried in smaller batches, and the content is then committed to App with a
 * notification. The fields content, batch, retryCount and resumed hold the state these steps
 * share.
 */
package com.jalnenor.identificationapp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.GcmRegistration;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.fragments.ContactUsFragment;
import com.jalnenor.identificationapp.fragments.DashboardFragment;
import com.jalnenor.identificationapp.fragments.IdentificationListFragment;
import com.jalnenor.identificationapp.fragments.ProductAlertsFragment;
import com.jalnenor.identificationapp.fragments.ProductListFragment;
import com.jalnenor.identificationapp.models.Content;
import com.jalnenor.identificationapp.models.Document;
import com.jalnenor.identificationapp.models.Media;
import com.jalnenor.identificationapp.services.Storage;
import com.jalnenor.identificationapp.utils.Network;
import com.jalnenor.identificationapp.utils.Notifications;
import com.jalnenor.identificationapp.utils.Preference;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;

public class DashboardActivity extends DrawerActivity {
    /**
     * Passed to IdentificationListFragment as its type argument for drawer positions 1 to 3.
     */
    public static final int IDENTIFICATION_TYPE_WEED = 0;
    public static final int IDENTIFICATION_TYPE_PEST = 1;
    public static final int IDENTIFICATION_TYPE_DISEASE = 2;
    public static final String IDENTIFICATION_TYPE = "identification_type";
    GoogleCloudMessaging gcm;
    String regid;
    /**
     * The last position given to showFragment; the back button returns to position 0 while this is
     * above 0.
     */
    private int currentFragment;
    /**
     * True between onResume and onPause; the Wi-Fi dialog is shown only while it is true.
     */
    private boolean resumed;
    AlertDialog alertDialog;
    Content content;
    /**
     * The list that Storage.downloads indexes: the content's media, then each batch of retried
     * failures.
     */
    ArrayList<Media> batch;
    /**
     * Set when the user opens Wi-Fi settings from the dialog, so that onResume can restart the
     * update on return.
     */
    boolean wifiSettingsOpened = false;
    Context context;
    /**
     * Each batch of failed media that is retried uses one unit. With 3, a media item is tried at
     * most four times: the first batch plus three retries.
     */
    int retryCount = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Puts back the content stored by onSaveInstanceState.
            App.getInstance().mContent = (Content) savedInstanceState.getSerializable("content");
        }
        setContentView(R.layout.activity_dashboard);
        context = this;


        Bundle extras = getIntent().getExtras();
        // A missing "fragment" extra reads as 0, the dashboard. A negative value skips
        // showFragment entirely.
        if (extras != null) {// open the requested fragment
            int fragment = extras.getInt("fragment");
            if (fragment > -1)
                showFragment(fragment);
        } else {
            showFragment(0);
        }

        GcmRegistration registration = new GcmRegistration();
        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            regid = registration.getRegistrationId(context);

            // Empty means either nothing was stored or the stored id belongs to another app
            // version code, so registration runs again.
            if (regid.isEmpty()) {
                registration.registerInBackground(context);

            }
        } else {
            Log.i("GCM", "No valid Google Play Services APK found.");
        }

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The update starts here only while the intro flow has not marked the install finished.
        if (!IntroScreenActivity.appInstallFinished) {
            Storage.startUpdateApp(context);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (searchMenuItem != null)
            searchMenuItem.collapseActionView();

        // Restarts the update only after a return from Wi-Fi settings with no download running.
        // The flag is cleared first so later resumes schedule nothing more, and the restart waits
        // 6000 ms.
        if (!IntroScreenActivity.appInstallFinished)
            if (wifiSettingsOpened && Storage.downloads == null) {
                wifiSettingsOpened = false;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Storage.startUpdateApp(context);
                    }
                }, 6000);

            }

        onResumeHook();
        // Runs on every resume. It may show the Play Services error dialog or finish the activity.
        checkPlayServices();

        resumed = true;
    }

    private void onResumeHook() {

    }


    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    public Handler mHandler = new Handler();

    /**
     * Polling loop: it reschedules itself every 5000 ms until the current batch is done, then
     * either retries the failures or finishes the update.
     */
    public Runnable mCheckUpdateProgress = new Runnable() {

        @Override
        public void run() {

            int progressed = Storage.getProgressed();

            Log.d("", "update progress: " + (float) progressed / App.getInstance().mContent.getMedia().size());
            // The log above divides by App's mContent, which must be set; progress and failures
            // are read against the batch being downloaded.
            if (progressed < batch.size()) { // continue current download
                mHandler.postDelayed(mCheckUpdateProgress, 5000);
            } else {
                ArrayList<Media> failedDownload = Storage.getFailedArray(batch);
                // Example: 3 failures with retryCount 3 makes those 3 the new batch and leaves
                // retryCount at 2. When there are no failures or no retries left, the update
                // finishes even if some media still failed.
                if (failedDownload.size() > 0 && retryCount > 0) {
                    Log.e("", "retry " + retryCount + "failed media= " + failedDownload.size() + "=> " + failedDownload);
                    retryCount--;
                    batch = failedDownload;
                    Storage.startDownloadMedia(batch);
                    mHandler.postDelayed(mCheckUpdateProgress, 5000);
                } else {
                    // The stored last-updated date is read and saved before Storage stamps the
                    // current time.
                    Preference.setLastLastUpdatedDate(Preference.getLastUpdatedDate());
                    Storage.updateLastUpdatedDateWithNow();
                    // The new content reaches App only here, after all download attempts have
                    // ended.
                    App.getInstance().mContent = content;
                    if (App.getInstance().mContent != null)
                        Log.e("yelo1", "content exists");
                    else
                        Log.e("yelo1", "content is null");

                    App.mUpdateModeEnabled = false;

                    // The notification kind depends on whether any documents are reported as
                    // updated.
                    if (Document.getUpdatedDocuments().size() > 0)
                        Notifications.createDocumentUpdatedNotification(context);
                    else
                        Notifications.createContentUpdatedNotification(context);

                }
            }
        }
    };

    public void contentAvailableCallback(Content content) {
        this.content = content;

        // Either Wi-Fi is on or the user has already agreed to download over mobile data.
        if ((Network.isWifiEnabled() || Preference.getDownloadOver3G())) {
            startDownload(content);
        } else {
            showWifiDialog(content);
        }
    }

    private void startDownload(Content content) {
        // The first batch is the full media list; mCheckUpdateProgress later swaps in the failed
        // subsets.
        batch = content.getMedia();
        Storage.startDownloadMedia(batch);
        mHandler.postDelayed(mCheckUpdateProgress, 5000);
    }

    private void showWifiDialog(final Content content) {

        // The dialog is built once and reused; OK downloads the content given last.
        if (alertDialog == null) {
            // 1. Instantiate an AlertDialog.Builder with its constructor
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // 2. Chain together various setter methods to set the dialog characteristics
            builder.setMessage(R.string.update_over_3g_quesiton)
                    .setTitle(R.string.update_over_3g_title);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Stores the consent, so later updates skip the dialog through the check in
                    // contentAvailableCallback.
                    Preference.setDownloadOver3G(true);
                    startDownload(DashboardActivity.this.content);
                }
            });
            // Cancel starts no download; the fetched content stays in the content field unused.
            builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.setNeutralButton(R.string.turn_on_wifi, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // onResume sees this flag and restarts the update once the user comes back.
                    wifiSettingsOpened = true;
                    startActivity(new Intent(
                            android.provider.Settings.ACTION_WIFI_SETTINGS));

                }
            });

            alertDialog = builder.create();
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        // When the activity is paused the dialog is not shown at all, and the content waits in the
        // content field.
        if (!alertDialog.isShowing() && resumed)
            alertDialog.show();
    }


    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the expanded search view, then returns any other
        // fragment to the dashboard, and only finishes the activity from the dashboard.
        if (mNavigationDrawerFragment.isDrawerOpen())
            mNavigationDrawerFragment.closeDrawer();
        else if (searchMenuItem.isActionViewExpanded())
            searchMenuItem.collapseActionView();
        else if (currentFragment > 0)
            showFragment(0);
        else
            finish();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        showFragment(position);
    }

    /**
     * Builds a new fragment on every call. Position 0 and any unmatched position show
     * DashboardFragment. Example: 2 shows IdentificationListFragment with the pest type.
     */
    private void showFragment(int position) {
        Fragment fragment = new DashboardFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle args = new Bundle();

        switch (position) {
            case 1:
                fragment = new IdentificationListFragment();
                args.putInt(IDENTIFICATION_TYPE, IDENTIFICATION_TYPE_WEED);
                fragment.setArguments(args);
                break;
            case 2:

                fragment = new IdentificationListFragment();
                args.putInt(IDENTIFICATION_TYPE, IDENTIFICATION_TYPE_PEST);
                fragment.setArguments(args);

                break;
            case 3:
                fragment = new IdentificationListFragment();
                args.putInt(IDENTIFICATION_TYPE, IDENTIFICATION_TYPE_DISEASE);
                fragment.setArguments(args);
                break;

            case 4:
                fragment = new ProductListFragment();
                break;
            case 5:
                fragment = new ProductAlertsFragment();
                break;
            case 6:
                fragment = new ContactUsFragment();
                break;
        }


        FragmentTransaction ft = fragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment);


        // Stored even for an unmatched position such as 7. That shows the dashboard, but back
        // still returns to position 0 first.
        currentFragment = position;
        ft.commit();
    }


    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    protected boolean checkPlayServices() {
        // Returns false both when a recoverable-error dialog is shown (request code 9000) and when
        // the device is unsupported, in which case the activity also finishes.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        9000).show();
            } else {
                Log.i("GCM", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets onCreate restore the current content after the activity is recreated.
        outState.putSerializable("content", App.getInstance().mContent);
        super.onSaveInstanceState(outState);
    }

}
