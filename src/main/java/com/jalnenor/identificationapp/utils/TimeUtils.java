/*
 * Parses and formats timestamp strings with SimpleDateFormat and turns them into relative "ago"
 * text. getDateInMillis is the shared parser: with no format it reads an ISO form with
 * milliseconds in UTC, and otherwise it uses the given pattern in the device zone; it returns 0
 * when parsing fails. The other methods build on that parser or on its formatting counterpart,
 * convertMillisecondsToTime, which follows the same format and zone rule.
 */
package com.jalnenor.identificationapp.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.jalnenor.identificationapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static long getDateInMillis(String sourceString) {
        return getDateInMillis(sourceString, null);
    }

    public static long getDateInMillis(String sourceString, String format) {
        // The default form's Z marks a UTC time.
        TimeZone zone = TimeZone.getDefault();
        if (format == null) {
            format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            zone = TimeZone.getTimeZone("UTC");
        }

        // Each call builds its own formatter, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(zone);
        // A parse failure is logged and leaves 0, the epoch, so callers get a 1970 time rather
        // than an error.
        long dateInMillis = 0;
        try {
            dateInMillis = simpleDateFormat.parse(sourceString).getTime();
        } catch (ParseException e) {
            Log.d("Error ", e.getMessage());
            e.printStackTrace();
        }

        return dateInMillis;
    }

    public static String getTimeAgoFor(String dateString) {
        // The smallest unit is a day, so the text reads as days such as today or yesterday, never
        // hours.
        return DateUtils.getRelativeTimeSpanString(getDateInMillis(dateString), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS) + "";
    }

    public static String convertToNormalDate(String sourceString) {
        long timestamp = getDateInMillis(sourceString);
        Date mydate = new Date(timestamp);
        // Formats in the device's default zone and locale, while parsing used UTC.
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy");
        return format.format(mydate);
    }

    public static String convertMillisecondsToTime(long milliseconds, String format) {
        // The default form's Z marks a UTC time.
        TimeZone zone = TimeZone.getDefault();
        if (format == null) {
            format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            zone = TimeZone.getTimeZone("UTC");
        }

        Date myDate = new Date(milliseconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(zone);
        return dateFormat.format(myDate);
    }

    public static String getTimeAgoString(String date, Context context) {
        // Dropping the last colon turns an offset like +02:00 into +0200, the form the Z pattern
        // letter reads.
        int index = date.lastIndexOf(":");
        String normalized = date.substring(0, index) + date.substring(index + 1, date.length());

        // S counts milliseconds, so only three of the six fraction digits are kept: read as
        // SSSSSS, ".123456" would add 123456 ms.
        normalized = normalized.replaceFirst("(\\.\\d{3})\\d+", "$1");
        // Here Z parses the numeric offset, so the device zone set by getDateInMillis is
        // overridden by the string's own offset.
        long dateInMillis = getDateInMillis(normalized, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        String agoString = null;

        //get the Difference in seconds for `dateInMillis` with respect to current time

        long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(dateInMillis) - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        // A past time gives a negative difference; for example, 45 s ago gives -45, and any time
        // less than a minute old or in the future falls into this branch.
        if (diffInSeconds > -60) {
            agoString = (-diffInSeconds) + context.getString(R.string.seconds_ago);

        } else if (diffInSeconds <= -60 && diffInSeconds > -3600) {
            agoString = (-diffInSeconds / 60) + " " + context
                    .getString(R.string.minutes_ago);

        } else if (diffInSeconds <= -3600 && diffInSeconds > -86400) {
            // Integer division drops the remainder: 7300 s ago gives 7300/60/60 = 2 hours.
            agoString = (-diffInSeconds / 60 / 60) + " " + context.getString(R.string.hours_ago);

        } else if (diffInSeconds <= -86400 && diffInSeconds > -2592000) {
            agoString = (-diffInSeconds / 24 / 60 / 60) + " "
                    + context.getString(R.string.days_ago);

        } else if (diffInSeconds <= -2592000) {
            // The value 2592000 s is 30 days, so every difference at least that old reads as more
            // than 30 days.
            agoString = context.getString(R.string.more_than_30_days);
        }

        // The five ranges cover every possible difference, so a non-null string is always
        // returned.
        return agoString;
    }
}
