/*
 * Snapshot of the user's document alert settings, sent as the body of the edit-preferences POST;
 * the constructor fills every field from the App singleton, so the request carries the values
 * stored at the moment it is built.
 */
package com.jalnenor.identificationapp.services;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.GcmRegistration;
import com.jalnenor.identificationapp.R;

import java.util.HashSet;

/**
 * This class represents document alert preference changes sent as a request body.
 */

public class DocumentAlertEditPreferencesRequest {

    final int platformId;
    final String userId;
    final String registrationId;
    final HashSet<String> emailAlertPrefs;
    final HashSet<String> appAlertPrefs;

    public DocumentAlertEditPreferencesRequest() {
        App app = App.getInstance();

        this.platformId = 2;
        this.userId = app.getSavedUserId();
        // A new GcmRegistration is asked for the id on every construction.
        this.registrationId = new GcmRegistration().getRegistrationId(App.getInstance());
        // Both alert sets come from the same App store, under two keys read from string resources.
        this.emailAlertPrefs = app.getAlerts(app.getString(R.string.email_alert_prefs));
        this.appAlertPrefs = app.getAlerts(app.getString(R.string.app_alert_prefs));
    }
}
