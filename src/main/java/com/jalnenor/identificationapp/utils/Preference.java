/*
 * Reads and writes app settings in one private SharedPreferences file, whose file name and keys
 * come from string resources, through the App singleton. Each setter uses apply(), which updates
 * the in-memory values at once and writes to disk in the background, so a getter called right
 * after a setter sees the new value. The stored values are a flag for the initial download, a
 * choice about downloading over mobile data, and two last-updated date strings.
 */
package com.jalnenor.identificationapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;

public class Preference {

    /**
     * Returns false until setInitialDownloadComplete has run at least once.
     */
    public static boolean getInitialDownloadComplete() {
        return App.getInstance().getSharedPreferences(App.getInstance().getResources().getString(R.string.preferences), Context.MODE_PRIVATE)
                .getBoolean(App.getInstance().getResources().getString(R.string.initial_download_complete), false);
    }

    public static void setInitialDownloadComplete() {
        SharedPreferences.Editor prefEditor = App.getInstance().getSharedPreferences(App.getInstance().getResources().getString(R.string.preferences),
                Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean(App.getInstance().getResources().getString(R.string.initial_download_complete), true);
        prefEditor.apply();
    }

    /**
     * contains tells "never asked" apart from an explicit false, which getDownloadOver3G cannot do
     * because it returns false in both cases.
     */
    public static boolean didAnswerDownloadOver3G() {
        return App.getInstance().getSharedPreferences(App.getInstance().getResources().getString(R.string.preferences), Context.MODE_PRIVATE)
                .contains(App.getInstance().getResources().getString(R.string.download_over_3g));
    }

    public static boolean getDownloadOver3G() {
        return App.getInstance().getSharedPreferences(App.getInstance().getResources().getString(R.string.preferences), Context.MODE_PRIVATE)
                .getBoolean(App.getInstance().getResources().getString(R.string.download_over_3g), false);
    }

    public static void setDownloadOver3G(boolean value) {
        SharedPreferences.Editor prefEditor = App.getInstance().getSharedPreferences(App.getInstance().getResources().getString(R.string.preferences),
                Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean(App.getInstance().getResources().getString(R.string.download_over_3g), value);
        prefEditor.apply();
    }

    /**
     * Returns the literal string "false" when no date is stored, and Storage.startUpdateApp sends
     * that value as its query on a first run.
     */
    public static String getLastUpdatedDate() {
        return App.getInstance().getSharedPreferences(App.getInstance().getResources().getString(R.string.preferences), Context.MODE_PRIVATE)
                .getString(App.getInstance().getResources().getString(R.string.last_updated_date), "false");
    }

    /**
     * The value is stored as given, with no check of its format.
     */
    public static void setLastUpdatedDate(String value) {
        SharedPreferences.Editor prefEditor = App.getInstance().getSharedPreferences(App.getInstance().getResources().getString(R.string.preferences),
                Context.MODE_PRIVATE).edit();
        prefEditor.putString(App.getInstance().getResources().getString(R.string.last_updated_date), value);
        prefEditor.apply();
    }

    /**
     * Like getLastUpdatedDate, this returns the string "false" when nothing is stored.
     */
    public static String getLastLastUpdatedDate() {
        return App.getInstance().getSharedPreferences(App.getInstance().getResources().getString(R.string.preferences), Context.MODE_PRIVATE)
                .getString(App.getInstance().getResources().getString(R.string.last_last_updated_date), "false");
    }

    public static void setLastLastUpdatedDate(String value) {
        SharedPreferences.Editor prefEditor = App.getInstance().getSharedPreferences(App.getInstance().getResources().getString(R.string.preferences),
                Context.MODE_PRIVATE).edit();
        prefEditor.putString(App.getInstance().getResources().getString(R.string.last_last_updated_date), value);
        prefEditor.apply();
    }
}
