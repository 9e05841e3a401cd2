/*
 * Sets up the app-wide services at process start: crash reporting, the default font, one OkHttp
 * client with a 256 MiB disk cache that both the Retrofit API and Glide image loading use, and the
 * analytics tag. It also keeps product alert subscriptions in SharedPreferences, one string set
 * per alert key. Every change is posted to the server, and a synced flag records whether that post
 * worked. When the last post failed, the next onCreate sends it again. Other classes reach this
 * state through the static getInstance(), which is valid only once onCreate has run.
 */
package com.jalnenor.identificationapp;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.at.ATTag;
import com.jalnenor.identificationapp.models.Content;
import com.jalnenor.identificationapp.models.NewsItem;
import com.jalnenor.identificationapp.services.Api;
import com.jalnenor.identificationapp.services.ApplicationRequestInterceptor;
import com.jalnenor.identificationapp.services.DocumentAlertEditPreferencesRequest;
import com.jalnenor.identificationapp.services.NetworkResponseInterceptor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.MainThreadExecutor;
import retrofit.client.OkClient;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {
    private static App instance;
    /**
     * Shared by the Retrofit client and Glide; null until initNetwork runs.
     */
    private static OkHttpClient httpClient;
    public Api api;

    /**
     * DashboardActivity's progress check resets this to false once an update has finished.
     */
    public static boolean mUpdateModeEnabled = false;

    public ArrayList<NewsItem> latestNews;
    /**
     * Replaced by DashboardActivity when an update completes, and restored from saved instance
     * state when that activity is recreated.
     */
    public Content mContent;

    private Tracker defaultTracker;
    public ATTag attag;

    @Override
    public final void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics.Builder().disabled(BuildConfig.DEBUG).build());

        // Must be set before anything below, because sendAlerts reaches the API through
        // getInstance().
        instance = this;
        initCalligraphy();
        initNetwork();
        // Must come after initNetwork, because initGlide hands httpClient to Glide and that field
        // is null before then.
        initGlide();
        initAtTag();

        // The synced flag defaults to true, so a fresh install posts nothing; only a post that
        // failed earlier triggers a resend here.
        if (!getSyncedToServer())
            sendAlerts();
    }

    private void initCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTStd-Md.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    public static App getInstance() {
        return instance;
    }

    private void initGlide() {
        // Glide's URL loads then go through the same client, so images share its disk cache and
        // interceptors.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(httpClient));

    }

    private void initAtTag() {
        attag = ATTag.init(App.this, getString(R.string.at_tag_info_subdomain), getString(R.string.at_tag_info_site_id));
        attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
    }

    private void initNetwork() {
        Cache cache = null;
        // 256 * 1024 * 1024 = 268,435,456 bytes, which still fits in an int.
        int cacheSize = 256 * 1024 * 1024;
        try {
            cache = new Cache(getDir("cache", MODE_PRIVATE), cacheSize);
        } catch (IOException e) {
            // If the cache cannot be created, cache stays null and the client is given no disk
            // cache rather than failing.
            e.printStackTrace();
        }

        httpClient = new OkHttpClient();
        httpClient.networkInterceptors().add(new NetworkResponseInterceptor());
        httpClient.interceptors().add(new ApplicationRequestInterceptor());

        httpClient.setCache(cache);


        api = new RestAdapter.Builder()
                .setClient(new OkClient(httpClient))
                .setExecutors(Executors.newCachedThreadPool(), new MainThreadExecutor())
                .setEndpoint(getString(R.string.bayer_api_endpoint))
                .build()
                .create(Api.class);
    }

    public String getSavedUserId() {
        SharedPreferences settings = getApplicationContext().getSharedPreferences(
                getString(R.string.preferences), 0);
        // Returns null when no user id has been stored.
        return settings.getString(getResources().getString(R.string.user_id), null);
    }

    public void setSyncedToServer(boolean value) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences(
                getString(R.string.preferences), 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(getString(R.string.synced_to_server), value);
        editor.apply();
    }

    public boolean getSyncedToServer() {
        SharedPreferences settings = getApplicationContext().getSharedPreferences(
                getString(R.string.preferences), 0);
        // Defaults to true when the flag has never been written.
        return settings.getBoolean(getResources().getString(R.string.synced_to_server), true);
    }

    /**
     * SharedPreferences requires that the returned set is never modified, which is why
     * updateAlerts edits a clone.
     */
    public HashSet<String> getAlerts(String alertsKey) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences(
                getString(R.string.preferences), 0);

        // The preference key names the kind of alert (app or email); null means no alerts were
        // ever stored under it.
        return (HashSet<String>) settings.getStringSet(alertsKey, null);
    }

    public void sendAlerts() {
        // Success marks the alerts as synced. Failure clears the flag so that the next
        // App.onCreate resends them.
        App.getInstance().api.postDocumentAlertEditPreferences(new DocumentAlertEditPreferencesRequest(), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                markSynced(result, response);
            }

            public void markSynced(Response response, Response response2) {
                App.getInstance().setSyncedToServer(true);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("Error", "update alerts error " + error.getMessage());
                App.getInstance().setSyncedToServer(false);

            }


        });

    }

    /**
     * Adds or removes productId under alertsKey, matching case-insensitively, so ids differing
     * only in case count as one entry.
     */
    public void updateAlerts(String alertsKey, boolean state, String productId) {
        // True once any stored id matches productId ignoring case, whether that entry is then kept
        // or removed.
        boolean added = false;
        SharedPreferences settings = getApplicationContext().getSharedPreferences(
                getString(R.string.preferences), 0);
        SharedPreferences.Editor editor = settings.edit();

        HashSet<String> set = getAlerts(alertsKey);
        HashSet<String> alerts;
        if (set != null) {
            // Edits a copy so the set still held by SharedPreferences is never changed.
            alerts = (HashSet<String>) set.clone();
            for (String alert : alerts) {
                if (alert.equalsIgnoreCase(productId)) {
                    added = true;
                    if (!state)
                        alerts.remove(alert);
                    // Stopping right after a removal avoids continuing to iterate a set that was
                    // just modified.
                    break;
                }
            }
            // Example: stored {"AB1"} and productId "ab1". With state true a match is found and
            // nothing is added; with state false "AB1" is removed.
            if (!added && state) {
                alerts.add(productId);
            }
        } else {
            // With no stored set, productId is added only when state is true.
            alerts = new HashSet<>();
            if (state)
                alerts.add(productId);
        }
        editor.putStringSet(alertsKey, alerts);
        editor.apply();
        // Every change is posted to the server.
        sendAlerts();
    }

    /**
     * Returns true when any stored id equals productId ignoring case, and false when no set exists
     * under alertsKey.
     */
    public boolean productAlertOn(String alertsKey, String productId) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences(
                getString(R.string.preferences), 0);
        Set<String> alerts = settings.getStringSet(alertsKey, null);
        if (alerts != null)
            for (String alert : alerts) {
                if (alert.equalsIgnoreCase(productId)) {
                    return true;
                }
            }

        return false;

    }

    /**
     * Synchronized so that concurrent first calls still create only one tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (defaultTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            defaultTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return defaultTracker;
    }
}
