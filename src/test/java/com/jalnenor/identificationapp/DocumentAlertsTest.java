/*
 * Tests the two kinds of product alert and the rules that store them. The email switch on the
 * product detail first asks for a log-in. Only after that log-in's result is handed back does a
 * preference body reach the stub server, which keeps every posted body in order in
 * server.preferences. The app switch posts at once. The Product alerts screen then lists each
 * alerted product and removes it once its switch is turned off. A third test checks directly the
 * case-blind add, remove and read that the app keeps under a key.
 */
package com.jalnenor.identificationapp;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.IntroScreenActivity;
import com.jalnenor.identificationapp.activities.LogInActivity;
import com.jalnenor.identificationapp.activities.ProductDetailActivity;
import com.jalnenor.identificationapp.models.Product;
import com.jalnenor.identificationapp.presenters.ProductPresenter;
import com.jalnenor.identificationapp.utils.Preference;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Document alerts on the product detail and Product alerts screens, and their rules. */
public class DocumentAlertsTest extends AppTestBase {

    @Test
    public void emailAlertsAskForALogInThenTurnOnAndReachTheServer() {
        ProductDetailActivity detail = openGrassbane();

        detail.findViewById(R.id.email_alert_switch).performClick();
        // The switch starts the log-in for a result, so the request is taken from the shadow and
        // must carry LOG_IN_REQUEST and name LogInActivity.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ProductDetailActivity.LOG_IN_REQUEST, request.requestCode);
        assertEquals(LogInActivity.class.getName(), request.intent.getComponent().getClassName());
        // While no one is logged in, turning the switch on posts nothing.
        assertTrue(server.preferences.isEmpty());

        // The log-in screen is built from the very intent the detail asked for, so its result
        // belongs to that request.
        LogInActivity login = start(LogInActivity.class, request.intent);
        login.findViewById(R.id.radio_login).performClick();
        ((EditText) login.findViewById(R.id.edit_email)).setText("grower@example.com");
        ((EditText) login.findViewById(R.id.edit_password)).setText("harvest2026");
        login.findViewById(R.id.button_login).performClick();
        // Logging in ends with the screen finishing itself, which sets the result that the next
        // step reads.
        waitFor("the log-in", login::isFinishing);
        // Robolectric does not route a result to the caller, so the log-in's code and data are
        // handed to the detail under the recorded request; this is what lets the detail finish
        // turning the alert on.
        shadowOf(detail).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        waitFor("the preferences to reach the server", () -> !server.preferences.isEmpty());
        String posted = server.preferences.get(0);
        // The body must name the logged-in user and list product 511 under email alerts; the body
        // is also the failure message, so a mismatch shows what was sent.
        assertTrue(posted, posted.contains("\"userId\":\"1001\"") && posted.contains("\"emailAlertPrefs\":[\"511\"]"));
    }

    @Test
    public void productAlertsListsAlertedProductsAndTurningOffRemovesThem() {
        // No log-in happens before this post, so the app alert switch does not ask for one.
        openGrassbane().findViewById(R.id.app_alert_switch).performClick();
        waitFor("the app alert to reach the server", () -> !server.preferences.isEmpty());
        assertTrue(server.preferences.get(0).contains("\"appAlertPrefs\":[\"511\"]"));

        DashboardActivity alerts = openProductAlerts();
        ExpandableListView list = alerts.findViewById(R.id.document_alerts_list_view_expandable);
        // Grassbane is the only alerted product, so the list holds exactly one group.
        waitFor("the Grassbane row", () -> list.getChildCount() == 1);
        assertEquals("Grassbane", ((TextView) list.findViewById(R.id.document_alerts_list_group_header)).getText().toString());

        // On this screen filter_switch is tied to the download-over-mobile-data preference, which
        // the next line checks.
        alerts.findViewById(R.id.filter_switch).performClick();
        assertTrue(Preference.getDownloadOver3G());

        // The alert switches sit in the group's child row, so the group must be expanded before
        // they exist.
        list.expandGroup(0);
        waitFor("the alert switches", () -> list.findViewById(R.id.app_alert_switch) != null);
        list.findViewById(R.id.app_alert_switch).performClick();
        // The second post is the change; the first was the one that turned the alert on.
        waitFor("the change to reach the server", () -> server.preferences.size() == 2);
        assertTrue(server.preferences.get(1).contains("\"appAlertPrefs\":[]"));

        // A fresh screen reads the alerts again, and with none left it has no groups.
        ExpandableListView reloaded = openProductAlerts().findViewById(R.id.document_alerts_list_view_expandable);
        assertEquals(0, reloaded.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void updateAlertsAddsAndRemovesIgnoringCaseAndProductAlertOnReadsIt() {
        String key = "pests";
        // Nothing is stored under a new key, so no name reads as on.
        assertFalse(app.productAlertOn(key, "Aphids"));
        // Turning off what was never stored must not turn it on.
        app.updateAlerts(key, false, "Aphids");
        assertFalse(app.productAlertOn(key, "Aphids"));

        app.updateAlerts(key, true, "Aphids");
        // The second name differs only in case, so it is not added and the first spelling is kept,
        // as the next line checks.
        app.updateAlerts(key, true, "APHIDS");
        assertEquals(Collections.singleton("Aphids"), app.getAlerts(key));
        assertTrue(app.productAlertOn(key, "aphids"));

        app.updateAlerts(key, true, "Slugs");
        // Removal matches ignoring case too, and it leaves the other name in place.
        app.updateAlerts(key, false, "aPHIDs");
        assertFalse(app.productAlertOn(key, "Aphids"));
        assertTrue(app.productAlertOn(key, "slugs"));
    }

    private ProductDetailActivity openGrassbane() {
        loadContent();
        // getProductsForIds takes an ArrayList, so the single id is copied into one.
        ArrayList<Integer> ids = new ArrayList<>(Collections.singletonList(511));
        Product grassbane = ProductPresenter.getProductsForIds(ids).get(0);
        // The detail reads its product from the "product" extra.
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("product", grassbane);
        return start(ProductDetailActivity.class, intent);
    }

    /** Drawer position 5, as the drawer opens it; the app has run its intro in this process. */
    private DashboardActivity openProductAlerts() {
        // The static flag is set by hand here, as the intro would set it.
        IntroScreenActivity.appInstallFinished = true;
        DashboardActivity dashboard = start(DashboardActivity.class,
                new Intent(app, DashboardActivity.class).putExtra("fragment", 5));
        // The fragment is attached later, so this waits until its filter_switch exists.
        waitFor("Product alerts", () -> dashboard.findViewById(R.id.filter_switch) != null);
        return dashboard;
    }
}
