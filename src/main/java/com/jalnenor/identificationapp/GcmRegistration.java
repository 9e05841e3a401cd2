package com.jalnenor.identificationapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Keeps a GCM registration ID in preferences, tied to the app version code that obtained it.
 */
public class GcmRegistration {

    String regId;
    String senderId = "YOUR_GCM_SENDER_ID";
    GoogleCloudMessaging gcm;


    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    public String getRegistrationId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        // Empty string is the no-registration result, so callers test isEmpty rather than null.
        if (registrationId.isEmpty()) {
            Log.i("GCM", "Registration not found.");
            return "";
        }
        // A registration ID stored under another app version is not used.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("GCM", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getPreferences(Context context) {
        // The preference file is named after DashboardActivity and opened through App, so the
        // context argument is not used here.
        return App.getInstance().getSharedPreferences(
                DashboardActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found, so failure is thrown as unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static final String PROPERTY_REG_ID = "registration_id";


    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    public void registerInBackground(final Context context) {
        new AsyncTask() {


            @Override
            protected Object doInBackground(Object[] params) {
                String msg = "";
                try {
                    // The GCM instance is made lazily on the background thread and kept for later
                    // registrations.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regId = gcm.register(senderId);
                    msg = "Device registered ID=" + regId;
                    // Only reached after a successful register; an IOException stores nothing, so
                    // the next check registers again.
                    storeRegistrationId(context, regId);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                Log.i("GCM", "" + msg);
                return msg;
            }
        }.execute(null, null, null);
    }


    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i("GCM", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt("appVersion", appVersion);
        // commit writes synchronously, which is fine on this background thread.
        editor.commit();
    }
}
