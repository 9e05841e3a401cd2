/*
 * Queries the system connectivity service through the App singleton: isOnline reports whether any
 * active network is connected or connecting, and isWifiEnabled reports whether the Wi-Fi network
 * specifically is.
 */
package com.jalnenor.identificationapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnenor.identificationapp.App;

public class Network {

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means there is no network at all, and the && check returns false
        // before that null is used.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public static boolean isWifiEnabled() {
        ConnectivityManager connManager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A device without Wi-Fi has no Wi-Fi network info.
        return mWifi != null && mWifi.isConnectedOrConnecting();
    }
}
