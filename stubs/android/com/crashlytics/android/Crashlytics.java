// Stand-in for Crashlytics' Crashlytics kit (the library is not to be had here).
package com.crashlytics.android;

import android.util.Log;

/**
 * Logs what it is given.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, "log " + msg);
    }

    public static void logException(Throwable throwable) {
        Log.i(TAG, "exception", throwable);
    }

    /**
     * Builds the kit; disabled only gets logged.
     */
    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Crashlytics build() {
            Log.i(TAG, "built, disabled=" + disabled);
            return new Crashlytics();
        }
    }
}
