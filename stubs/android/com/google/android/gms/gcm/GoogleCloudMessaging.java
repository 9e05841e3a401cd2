// Stand-in for Google Play services' GoogleCloudMessaging (the library is not to be had here).
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * Hands back a made-up registration id for the sender id.
 */
public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        String regId = TextUtils.join("-", senderIds) + ":" + UUID.randomUUID();
        Log.i("GoogleCloudMessaging", "registered " + regId);
        return regId;
    }
}
