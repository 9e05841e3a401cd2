/*
 * Collects device and application facts into a map of tracking parameter keys when constructed
 * from a Context: language, model, OS and app version, a hashed device id, brand-and-model and
 * screen resolution. Each value is gathered in its own try block, so a failing step only leaves
 * its key absent while the others are still filled. compactLowercase removes spaces and lowercases
 * most values, and the ANDROID_ID goes through md5Hash to become idclient, which getUniqueId also
 * returns. toString joins non-empty entries as "&key=value" without URL encoding, in HashMap
 * order.
 */
package com.at;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class ATPhoneInformation extends HashMap<String, String> {

	/**
	 * Stays null when the client id step fails.
	 */
	private String uniqueId;

	public ATPhoneInformation(Context context) {
		super();
		fillPhoneInformation(context);
	}

	private void fillPhoneInformation(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		ContentResolver contentResolver = context.getContentResolver();

		// 1. Locale
		try {
			// A locale such as "en_US" becomes "en_us"; hyphens are turned into underscores first.
			String language = Locale.getDefault().toString().replaceAll("-", "_");
			put(ATParams.KEY.LNG, compactLowercase(language));
		} catch (Throwable t) {
			Log.d("AT", "PhoneInformation() Unable to get Locale");
		}

		// 2. Model
		try {
			String model = Build.MODEL;
			put(ATParams.KEY.MDL, compactLowercase(model));
		} catch (Throwable t) {
			Log.d("AT", "PhoneInformation() Unable to get Model");
		}

		// 3. Os version
		try {
			// Sent as "[android]-[release]" with spaces removed and lowercased.
			String os = "[android]-[" + Build.VERSION.RELEASE + "]";
			put(ATParams.KEY.OS, compactLowercase(os));
		} catch (Throwable t) {
			Log.d("AT", "PhoneInformation() Unable to get os version");
		}

		// 4. Application version
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			String appVersion = packageInfo.versionName;
			put(ATParams.KEY.APVR, "[" + compactLowercase(appVersion) + "]");
		} catch (Throwable t) {
			Log.d("AT", "PhoneInformation() Unable to get application version");
		}

		// 5. Client id
		try {
			// If ANDROID_ID is null, compactLowercase returns null and md5Hash throws on it; the
			// catch then leaves idclient unset and uniqueId null.
			String deviceId = compactLowercase(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID));
			uniqueId = md5Hash(deviceId);
			put(ATParams.KEY.IDCLIENT, uniqueId);
		} catch (Throwable t) {
			Log.d("AT", "PhoneInformation() Unable to get client id");
		}
		
		// 6. Brand & Model
		try {
			StringBuilder sb = new StringBuilder();
			// The regex removes every character outside letters and digits, so a brand "Ab-C_d 1"
			// becomes "[abcd1]"; brand and model are then joined as "[brand]-[model]".
			sb.append('[').append(compactLowercase(Build.BRAND.replaceAll("(\\W)|(_)", ""))).append(']').append('-')
				.append('[').append(compactLowercase(Build.MODEL.replaceAll("(\\W)|(_)", ""))).append(']');
				
			put(ATParams.KEY.MFMD, sb.toString());
		} catch (Throwable t) {
			Log.d("AT", "PhoneInformation() Unable to get mark and model");
		}
		
		// 7. Screen Resolution
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);
			put(ATParams.KEY.RES, metrics.widthPixels+"x"+metrics.heightPixels);
		} catch (Throwable t) {
			Log.d("AT", "PhoneInformation() Unable to get resolution");
		}
		
	}

	private String md5Hash(String original) {

		String md5Hash = null;
		MessageDigest digest;

		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(original.getBytes(), 0, original.length());
			// A positive BigInteger in base 16 drops leading zeros, so the result can be shorter
			// than 32 hex digits.
			md5Hash = new BigInteger(1, digest.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return md5Hash;
	}

	/**
	 * Null and empty values are returned unchanged; otherwise only spaces are removed before
	 * lowercasing, so "Foo Bar" becomes "foobar".
	 */
	private String compactLowercase(String value) {
		if (value == null) {
			return null;
		} else if ("".equals(value)) {
			return value;
		}
		StringTokenizer tokens = new StringTokenizer(value, " ", false);
		StringBuffer sb = new StringBuffer();
		for (; tokens.hasMoreElements();) {
			sb.append(tokens.nextElement());
		}
		return sb.toString().toLowerCase();
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String toString() {
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : this.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (!TextUtils.isEmpty(value))
				result.append("&").append(key).append("=").append(value);
		}
		return result.toString();
	}

}
