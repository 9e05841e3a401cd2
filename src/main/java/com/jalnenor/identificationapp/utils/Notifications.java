/*
 * Posts the two notifications shown after a content update. One says content was updated and opens
 * the dashboard; the other says documents were updated and opens the document updates list. Both
 * public methods go through notify, which makes sure the channel exists, wraps the target in a
 * pending intent and posts under a fixed id. Because of that fixed id, a new post of one kind
 * replaces the one already shown instead of stacking.
 */
package com.jalnenor.identificationapp.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.DocumentUpdatesActivity;

/**
 * The notifications posted when a content update has finished.
 */
public class Notifications {
    private static final String CHANNEL_ID = "content_updates";
    /**
     * Each id is also the request code of its pending intent, so the two kinds keep separate
     * pending intents.
     */
    private static final int CONTENT_UPDATED_ID = 1;
    private static final int DOCUMENT_UPDATED_ID = 2;

    /**
     * Tapping it opens the dashboard.
     */
    public static void createContentUpdatedNotification(Context context) {
        notify(context, CONTENT_UPDATED_ID, context.getString(R.string.notification_content_updated),
                new Intent(context, DashboardActivity.class));
    }

    /**
     * Tapping it opens the list of updated documents.
     */
    public static void createDocumentUpdatedNotification(Context context) {
        notify(context, DOCUMENT_UPDATED_ID, context.getString(R.string.notification_documents_updated),
                new Intent(context, DocumentUpdatesActivity.class));
    }

    private static void notify(Context context, int id, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification shows only in an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second one, so this
            // can run on every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_UPDATE_CURRENT puts the newest intent into an existing pending intent with the same
        // request code; FLAG_IMMUTABLE stops whoever fires it from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Auto-cancel removes the notification once it has been tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_document_library)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
