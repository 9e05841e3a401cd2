package com.at;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device can reach the network now, and through Wi-Fi or a mobile network.
 */
public class ATReachability {

	public enum NetworkStatus {
		NotReachable,
		ReachableViaWiFi,
		ReachableViaWWAN
	}

	public static NetworkStatus getNetworkStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkStatus.NotReachable;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.ReachableViaWiFi : NetworkStatus.ReachableViaWWAN;
	}
}
