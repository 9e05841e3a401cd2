// Stand-in for Google Play services analytics' GoogleAnalytics (the library is not to be had here).
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Hands out trackers that log their hits.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        Log.i("GoogleAnalytics", "newTracker " + configResId);
        return new Tracker();
    }
}
