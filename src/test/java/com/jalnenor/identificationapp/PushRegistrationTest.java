/*
 * Seeds the dashboard's preferences with an id saved under version 230, then starts the dashboard
 * twice. The first start must store a new id with version 231; the second must keep that id.
 */
package com.jalnenor.identificationapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.services.Storage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A dashboard start registers for push messages and keeps the id per app version. */
public class PushRegistrationTest extends AppTestBase {

    @Test
    public void anIdOfAnOlderVersionIsReplacedAndTheNewOneKept() {
        SharedPreferences prefs = app.getSharedPreferences("DashboardActivity", Context.MODE_PRIVATE);
        prefs.edit().putString("registration_id", "old").putInt("appVersion", 230).commit();
        loadContent();
        Storage.updateLastUpdatedDateWithNow();

        start(DashboardActivity.class, new Intent());
        // The default "old" makes a missing id count as not yet replaced.
        waitFor("a new registration id", () -> !prefs.getString("registration_id", "old").equals("old"));
        assertEquals(231, prefs.getInt("appVersion", 0));

        String id = prefs.getString("registration_id", null);
        start(DashboardActivity.class, new Intent());
        // Waits for the update check to end so that a second registration, had there been one,
        // would already show.
        waitFor("the update check", () -> !App.mUpdateModeEnabled);
        assertEquals(id, prefs.getString("registration_id", null));
    }
}
