package com.at;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends analytics hits to the tag collector at "subdomain/hit.xiti?s=siteId" with the phone
 * information and the params, one at a time on a background thread. A hit that cannot be sent is
 * kept in ATDbHelper; stored hits go out first, oldest first, the next time the network is there.
 */
public class ATTag {

	public enum OfflineMode {
		OfflineModeAlways,
		OfflineModeRequired
	}

	private static ATTag instance;

	private Context context;
	private String subdomain;
	private String siteId;
	private ATPhoneInformation phoneInformation;
	private ATDbHelper dbHelper;
	private OfflineMode offlineMode = OfflineMode.OfflineModeRequired;
	private ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "ATTag");
			thread.setDaemon(true);
			return thread;
		}
	});

	private ATTag(Context context, String subdomain, String siteId) {
		this.context = context;
		this.subdomain = subdomain;
		this.siteId = siteId;
		phoneInformation = new ATPhoneInformation(context);
		dbHelper = new ATDbHelper(context);
	}

	public static ATTag init(Context context, String subdomain, String siteId) {
		instance = new ATTag(context.getApplicationContext(), subdomain, siteId);
		return instance;
	}

	public void setOfflineMode(OfflineMode offlineMode) {
		this.offlineMode = offlineMode;
	}

	public static void tagPage(ATParams params) {
		if (instance == null) {
			Log.d("AT", "tagPage before init: hit dropped");
			return;
		}
		instance.tag(params);
	}

	private void tag(ATParams params) {
		final ATReachability.NetworkStatus status = ATReachability.getNetworkStatus(context);
		final OfflineMode mode = offlineMode;
		params.setNetwork(mode, status);

		// The URL is made now, since the caller may change the params after this call.
		StringBuilder url = new StringBuilder(subdomain).append("/hit.xiti?").append(ATParams.KEY.S).append('=').append(siteId);
		for (Map.Entry<String, String> entry : phoneInformation.entrySet()) {
			if (!TextUtils.isEmpty(entry.getValue())) {
				url.append('&').append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue()));
			}
		}
		final String hit = url.append(params).toString();

		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (mode != OfflineMode.OfflineModeAlways && status != ATReachability.NetworkStatus.NotReachable
						&& sendStoredHits() && send(hit)) {
					return;
				}
				dbHelper.insertUrl(hit);
			}
		});
	}

	/**
	 * Sends the stored hits oldest first, deleting each once sent; false when one fails.
	 */
	private boolean sendStoredHits() {
		for (ATTagOperation operation : dbHelper.getWaitTask()) {
			if (!send(operation.getUrl())) {
				return false;
			}
			dbHelper.deleteUrl(operation.getId());
		}
		return true;
	}

	private boolean send(String url) {
		try {
			HttpResponse response = ATHttpManager.getHttpManager().execute(new HttpGet(url));
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
			return response.getStatusLine().getStatusCode() < 400;
		} catch (Exception e) {
			Log.d("AT", "Unable to send hit: " + e.getMessage());
			return false;
		}
	}
}
