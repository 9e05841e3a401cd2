/*
 * Writes dates in the news form a given number of seconds before now and checks the text
 * getTimeAgoString gives for them. It also round-trips the default UTC form through
 * getDateInMillis and convertMillisecondsToTime.
 */
package com.jalnenor.identificationapp;

import com.jalnenor.identificationapp.utils.TimeUtils;

import org.junit.Test;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules of TimeUtils.getTimeAgoString, which dates the news: its buckets and the date form it reads. */
public class TimeUtilsTest extends AppTestBase {

    @Test
    public void eachAgeFallsInItsBucket() {
        String seconds = ago(20, "+00:00", 0);
        // A second may pass between writing the date and reading it, so 21 is accepted too.
        assertTrue(seconds, seconds.equals("20 seconds ago") || seconds.equals("21 seconds ago"));
        assertEquals("5 minutes ago", ago(5 * 60 + 20, "+00:00", 0));
        // Each age sits a minute or 20 seconds past its bucket's edge, so the clock moving on
        // cannot cross it: 3*3600+60 is 3 hours 1 minute.
        assertEquals("3 hours ago", ago(3 * 3600 + 60, "+00:00", 0));
        assertEquals("2 days ago", ago(2 * 86400 + 60, "+00:00", 0));
        assertEquals("More than 30 days ago", ago(31 * 86400, "+00:00", 0));
    }

    @Test
    public void theOffsetAndTheMicrosecondsOfTheDateAreRead() {
        // The same age gives 2 hours under both +01:00 and -05:00, so the offset is applied.
        assertEquals("2 hours ago", ago(2 * 3600 + 60, "+01:00", 0));
        assertEquals("2 hours ago", ago(2 * 3600 + 60, "-05:00", 0));
        assertEquals("5 minutes ago", ago(5 * 60 + 20, "+00:00", 987654));
    }

    @Test
    public void theDefaultFormReadsAndWritesUtcMilliseconds() {
        long millis = Instant.parse("2016-05-04T10:20:30.123Z").toEpochMilli();
        assertEquals(millis, TimeUtils.getDateInMillis("2016-05-04T10:20:30.123Z"));
        assertEquals("2016-05-04T10:20:30.123Z", TimeUtils.convertMillisecondsToTime(millis, null));
    }

    /** The time-ago text of a date that many seconds back, written in the news form with the given offset and microseconds. */
    private String ago(long seconds, String offset, int micros) {
        // withNano(0) then plusNanos puts the microseconds in the six fraction digits, so 987654
        // gives .987654; xxx writes the offset as +01:00.
        String date = OffsetDateTime.now(ZoneOffset.of(offset)).minusSeconds(seconds).withNano(0).plusNanos(micros * 1000L)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSxxx"));
        return TimeUtils.getTimeAgoString(date, app);
    }
}
