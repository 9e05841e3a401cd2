/*
 * Downloads media for offline use and tracks its progress, checks the server for content updates,
 * and writes document bytes to a private file. startDownloadMedia replaces the shared static
 * downloads array, one slot per media item, then a background thread fetches images through Glide
 * and documents through the Api; callbacks set each slot to 1 on success or -1 on failure, and a
 * slot stays 0 while pending. getProgressed and getFailedArray read that array, so they need a
 * prior startDownloadMedia and the same list it was given. startUpdateApp raises
 * App.mUpdateModeEnabled and either clears it or passes new content to the DashboardActivity.
 */
package com.jalnenor.identificationapp.services;

import android.content.Context;
import android.util.Log;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.models.Content;
import com.jalnenor.identificationapp.models.Media;
import com.jalnenor.identificationapp.utils.Preference;
import com.jalnenor.identificationapp.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Storage {

    /**
     * Fixed file name under the app's files directory, so each saveBytesToFile call overwrites the
     * same file.
     */
    public static String TEMP_PDF_PATH = "document";

    /**
     * Per-item status parallel to the list given to startDownloadMedia: 0 pending, 1 done, -1
     * failed. It is null until the first start, and each start replaces it, discarding earlier
     * progress.
     */
    public static int [] downloads;

    public static void startDownloadMedia(final ArrayList<Media> medias) {
        // Each image is loaded at the screen's pixel size, so the cached copy fits the display.
        final int width = App.getInstance().getResources().getDisplayMetrics().widthPixels;
        final int height = App.getInstance().getResources().getDisplayMetrics().heightPixels;

        // Java zero-fills a new int array, so every slot starts as pending.
        downloads = new int [medias.size()];
        for(int i=0 ; i < medias.size() ; i++)
            downloads[i] = 0;

        // Images are fetched one after another because get() blocks until each load ends, while
        // document requests are only queued here and finish later on Retrofit's callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(Media media: medias) {
                    if (!media.getIs_document()) {
                        try {
                            Glide.with(App.getInstance())
                                    .load(media.getCacheUrl())
                                    .priority(Priority.LOW)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            Log.e("Storage", media.getPath() + " download image error");

                                            // indexOf returns the first equal element, so
                                            // duplicate media in the list all update one slot; the
                                            // length check covers an array replaced by a later,
                                            // shorter start.
                                            int pos = medias.indexOf(media);
                                            if(downloads.length > pos)
                                                downloads[pos] = -1;

                                            // Returning false leaves Glide's normal failure
                                            // handling in place, so the blocking get() throws
                                            // ExecutionException, which the catch below only logs.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            int pos = medias.indexOf(media);
                                            if(downloads.length > pos)
                                                downloads[pos] = 1;

                                            return false;
                                        }
                                    })
                                    .into(width, height)
                                    .get();

                        } catch (InterruptedException e) {
                            // Failures are only logged, and the loop moves on to the next item.
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }

                    if(media.getIs_document()) {
                        // Backslashes become forward slashes so the stored path reads as URL path
                        // segments in the {path} part of the request.
                        final String path = media.getPath().replace("\\", "/");
                        App.getInstance().api.getMediaDocuments(path, media.getLastModified(), new Callback<Response>() {
                            @Override
                            public void success(Response result, Response response) {
                                // The body of the response is not read or saved here; only the
                                // slot is marked as done.
                                markDocumentDownloaded(result, response);
                            }

                            public void markDocumentDownloaded(Response result, Response response) {
                                int pos = medias.indexOf(media);
                                if (downloads.length > pos)
                                    downloads[pos] = 1;
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.e("Storage", "download documents error: " + path + " -> " + error.getMessage());
                                int pos = medias.indexOf(media);
                                if(downloads.length > pos)
                                    downloads[pos] = -1;
                            }
                        });

                    }

                }
            }
        }).start();
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns every byte, or an empty array
     * for an empty stream; the stream itself is left open for the caller.
     */
    public static byte[] getBytesFromStream(InputStream is) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[1024];
        while ((nRead = is.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }

        return buffer.toByteArray();
    }

    /**
     * Writes the bytes to TEMP_PDF_PATH in the files directory, replacing any earlier content
     * because append is false, and returns that file. On an I/O error it logs and returns null, so
     * callers must check the result.
     */
    public static File saveBytesToFile(byte[] pdfAsBytes) {
        File pdfFile;
        try {
            pdfFile = new File(App.getInstance().getApplicationContext().getFilesDir(), TEMP_PDF_PATH);
            pdfFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(pdfFile, false);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            bos.write(pdfAsBytes);
            // Closing the buffered stream flushes the remaining bytes and also closes the file
            // stream beneath it.
            bos.close();
            return pdfFile;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void updateLastUpdatedDateWithNow() {
        // Because a format is passed, convertMillisecondsToTime formats in the device's default
        // time zone, not UTC.
        String lastUpdatedDate = TimeUtils.convertMillisecondsToTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss 'Z'");
        Preference.setLastUpdatedDate(lastUpdatedDate);
    }

    /**
     * Asks for content changed since the stored date, which is the preference default on a first
     * run. context must be a DashboardActivity, since new content is handed to it by cast. The
     * flag stays true while new content is handled and is cleared here only when nothing changed
     * or the request failed.
     */
    public static void startUpdateApp(final Context context) {
        App.mUpdateModeEnabled = true;

        App.getInstance().api.getMobileAppContents(Preference.getLastUpdatedDate(), new Callback<Content>() {
            @Override
            public void success(Content content, Response response) {
                handleAppContent(content, response);
            }

            public void handleAppContent(Content content, Response response) {
                // Status 204 (No Content) means nothing changed since the given date, so the
                // stored date moves forward to now.
                if(response.getStatus() == 204) {
                    updateLastUpdatedDateWithNow();
                    Log.e("Storage", "the app is up to date");
                    App.mUpdateModeEnabled = false;
                }
                else {
                    Log.e("Storage", "there is content for the app to update");
                    ((DashboardActivity)context).contentAvailableCallback(content);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Storage", "Updating the app failed, the app may be offline. Abort updating");
                App.mUpdateModeEnabled = false;
            }
        });
    }

    /**
     * Pairs slot i with medias.get(i), so medias must be the same list, in the same order, that
     * was given to startDownloadMedia.
     */
    public static ArrayList<Media> getFailedArray(ArrayList<Media> medias) {
        ArrayList<Media> failed = new ArrayList<>();

        for(int i=0 ; i < downloads.length ; i++)
            if(downloads[i] == -1)
                failed.add(medias.get(i));

        return failed;
    }

    /**
     * Counts settled slots, whether they succeeded or failed; for example 3 done, 1 failed and 1
     * pending out of 5 gives 4, and the count equals downloads.length once every item has settled.
     */
    public static int getProgressed() {
        int progressed = 0;
        for(int i : downloads)
            if(i == 1 || i == -1)
                progressed++;

        return progressed;
    }
}
