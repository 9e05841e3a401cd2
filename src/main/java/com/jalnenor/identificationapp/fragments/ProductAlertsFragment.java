/*
 * Lists the products the user has alerts for in an expandable list, and offers a switch that
 * stores the download-over-3G preference. The list comes from two sets of product IDs in shared
 * preferences, which are merged, resolved to products and sorted. onCreateView builds the views
 * and the first list. onResume rebuilds the list, sets the toolbar title and opacity, and sends
 * screen-view hits to two analytics trackers. When a log-in activity returns OK, onActivityResult
 * passes the product ID held in the static temporaryProductIdForResult to updateAlerts under the
 * email alert key.
 */
package com.jalnenor.identificationapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.activities.DrawerActivity;
import com.jalnenor.identificationapp.adapters.DocumentAlertsExpandableListAdapter;
import com.jalnenor.identificationapp.models.Product;
import com.jalnenor.identificationapp.presenters.ProductPresenter;
import com.jalnenor.identificationapp.utils.Preference;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ProductAlertsFragment extends Fragment {
    /**
     * onActivityResult matches this request code, so the log-in activity must be started for a
     * result with this value.
     */
    public static final int LOG_IN_REQUEST = 0;
    /**
     * Static, so every instance shares it. It must hold a product ID before a successful
     * LOG_IN_REQUEST result arrives, because onActivityResult logs it and passes it on as is.
     */
    public static String temporaryProductIdForResult;
    DocumentAlertsExpandableListAdapter alertsAdapter;
    ArrayList<Product> products;
    TextView headingTextView;
    TextView leftLabelTextView;
    TextView rightLabelTextView;
    SwitchCompat filterSwitch;
    ExpandableListView listView;
    private Tracker tracker;
    private String screenName = "Product Alerts";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_product_alerts, container, false);
        headingTextView = (TextView) v.findViewById(R.id.heading_textview);
        headingTextView.setText(getString(R.string.document_alerts_download_switch_title));
        leftLabelTextView = (TextView) v.findViewById(R.id.left_label_textview);
        leftLabelTextView.setText(getString(R.string.document_alerts_download_switch_wifi));

        rightLabelTextView = (TextView) v.findViewById(R.id.right_label_textview);
        rightLabelTextView.setText(getString(R.string.document_alerts_download_switch_data));

        filterSwitch = (SwitchCompat) v.findViewById(R.id.filter_switch);
        // The switch starts from the stored preference, and the listener writes each change
        // straight back.
        filterSwitch.setChecked(Preference.getDownloadOver3G());

        filterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preference.setDownloadOver3G(filterSwitch.isChecked());
            }
        });


        listView = (ExpandableListView) v.findViewById(R.id.document_alerts_list_view_expandable);
        // products must be loaded before the adapter is built, because the adapter receives the
        // list when it is constructed.
        loadAlertedProducts();
        alertsAdapter = new DocumentAlertsExpandableListAdapter(this, products, getActivity(), listView);
        listView.setAdapter(alertsAdapter);

        // onResume runs after onCreateView and uses this tracker, so it is fetched here.
        tracker = ((App) getActivity().getApplication()).getDefaultTracker();

        return v;
    }

    /**
     * Takes the union of the app-alert and email-alert ID sets, so an ID in both sets appears
     * once, and a set missing from preferences counts as empty. For example, app {"3","7"} and
     * email {"7","9"} give IDs 3, 7 and 9 in HashSet order, and the alphabetical sort later
     * replaces that order. Each entry is parsed as an int, so a non-numeric entry throws
     * NumberFormatException.
     */
    private void loadAlertedProducts() {

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = App.getInstance().getSharedPreferences(App.getInstance().getString(R.string.preferences), 0);
        Set<String> appAlertedProducts = prefs.getStringSet(App.getInstance().getString(R.string.app_alert_prefs), null);
        Set<String> emailAlertedProducts = prefs.getStringSet(App.getInstance().getString(R.string.email_alert_prefs), null);

        Set<String> alertedProducts = new HashSet<String>();
        if (appAlertedProducts != null) {
            alertedProducts.addAll(appAlertedProducts);
        }
        if (emailAlertedProducts != null) {
            alertedProducts.addAll(emailAlertedProducts);
        }

        ArrayList<Integer> alertedProductIds = new ArrayList<Integer>();
        for (String str : alertedProducts) {
            alertedProductIds.add(Integer.parseInt(str));
        }

        // The field gets a new list rather than an update, so an adapter built earlier keeps the
        // old list.
        products = ProductPresenter.getProductsForIds(alertedProductIds);
        products = ProductPresenter.sortProductsAlphabetically(products);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads the products when returning, for example after alerts were changed elsewhere.
        loadAlertedProducts();
        // A fresh adapter is needed because loadAlertedProducts replaced the list. The list view
        // from onCreateView is reused.
        alertsAdapter = new DocumentAlertsExpandableListAdapter(this, products, getActivity(), listView);
        listView.setAdapter(alertsAdapter);
        alertsAdapter.notifyDataSetChanged();
        ((TextView) ((DrawerActivity) getActivity()).mToolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.product_alerts));
        // Alpha 255 makes the toolbar background fully opaque.
        getActivity().findViewById(R.id.toolbar).getBackground().setAlpha(255);

        // Every resume sends one tag and one screen view, so returning from another screen counts
        // as a new view.
        ATParams params = new ATParams();
        params.setPage(App.getInstance().getString(R.string.at_tag_product_alerts_screen));
        params.xt_sendTag();

        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only LOG_IN_REQUEST with RESULT_OK changes anything. Cancelled log-ins and other request
        // codes are ignored.
        switch (requestCode) {
            case LOG_IN_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("", temporaryProductIdForResult);
                    App.getInstance().updateAlerts(getString(R.string.email_alert_prefs), true, temporaryProductIdForResult);
                }
        }

    }

}
