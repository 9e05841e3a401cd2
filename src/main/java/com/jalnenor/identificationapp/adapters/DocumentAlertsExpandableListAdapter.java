/*
 * Shows one group per product, with the product name as the header and a single child row that
 * holds that product's app and email alert switches. Group and child views both map a group
 * position to the same product. bindAlertSwitches is public and static and takes the activity and
 * an optional fragment, and it wires the switches to the alert preferences stored through App. An
 * expanded header changes colours and drops its bottom padding, because the child row then carries
 * the 10 dp gap.
 */
package com.jalnenor.identificationapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.activities.LogInActivity;
import com.jalnenor.identificationapp.activities.ProductDetailActivity;
import com.jalnenor.identificationapp.fragments.ProductAlertsFragment;
import com.jalnenor.identificationapp.models.Product;
import com.jalnenor.identificationapp.utils.Conversion;

import java.util.ArrayList;

/**
 * Shows document alerts in an expandable list, one group per product.
 */
public class DocumentAlertsExpandableListAdapter extends BaseExpandableListAdapter {

    private Fragment fragment;
    private ArrayList<Product> products;
    private Context context;
    private ExpandableListView expandableListView;

    public DocumentAlertsExpandableListAdapter(Fragment fragment, ArrayList<Product> products, Context context, ExpandableListView expandableListView) {
        this.fragment = fragment;
        this.products = products;
        this.context = context;
        this.expandableListView = expandableListView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own product. childPosition is ignored because every group has
        // exactly one child.
        return products.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        Product product = (Product) getChild(groupPosition, childPosition);

        // A recycled row is reused, and its switches are rebound below.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.document_alerts_list_item, null);
        }


        bindAlertSwitches(convertView, product, fragment.getActivity(), fragment);

        // 10 dp of bottom padding separates this product's block from the next header.
        convertView.setPadding(0, 0, 0, Conversion.dpToPixel(10, context));

        return convertView;
    }

    /**
     * Shows the product's app and email alert switches in view. A change is stored with
     * App.updateAlerts; turning email alerts on with no stored user starts LogInActivity for
     * LOG_IN_REQUEST first, from fragment when one is given, and the result handler turns them on.
     */
    public static void bindAlertSwitches(View view, Product product, final Activity activity, final Fragment fragment) {
        final App app = App.getInstance();
        // The product id as a string is this product's key within each preference set.
        final String id = product.getItemID().toString();
        final String appAlerts = app.getString(R.string.app_alert_prefs);
        final String emailAlerts = app.getString(R.string.email_alert_prefs);

        SwitchCompat appSwitch = (SwitchCompat) view.findViewById(R.id.app_alert_switch);
        // Clearing the listener before setChecked keeps a recycled row's old listener from writing
        // this product's stored state back through updateAlerts under the previous product's id.
        appSwitch.setOnCheckedChangeListener(null);
        appSwitch.setChecked(app.productAlertOn(appAlerts, id));
        appSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                app.updateAlerts(appAlerts, on, id);
            }
        });

        SwitchCompat emailSwitch = (SwitchCompat) view.findViewById(R.id.email_alert_switch);
        emailSwitch.setOnCheckedChangeListener(null);
        emailSwitch.setChecked(app.productAlertOn(emailAlerts, id));
        emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                // Turning email alerts on needs a saved user id. Turning them off, or on with a
                // user saved, is stored straight away.
                if (on && app.getSavedUserId() == null) {
                    // Stays off until the log-in succeeds.
                    button.setOnCheckedChangeListener(null);
                    button.setChecked(false);
                    button.setOnCheckedChangeListener(this);
                    Intent intent = new Intent(activity, LogInActivity.class);
                    if (fragment != null) {
                        // The product id is left in a static field for the fragment's result
                        // handler. With no fragment, only the activity's request code is passed.
                        ProductAlertsFragment.temporaryProductIdForResult = id;
                        fragment.startActivityForResult(intent, ProductAlertsFragment.LOG_IN_REQUEST);
                    } else {
                        activity.startActivityForResult(intent, ProductDetailActivity.LOG_IN_REQUEST);
                    }
                } else {
                    app.updateAlerts(emailAlerts, on, id);
                }
            }
        });
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group, which holds both switches.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return products.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return products.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final Product product = (Product) getGroup(groupPosition);
        String name = product.getName();

        // The inflater comes from the fragment's activity, so group views need a non-null
        // fragment.
        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.document_alerts_list_group, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.document_alerts_list_group_header);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(Html.fromHtml(name));

        // An expanded header is white on green with no bottom padding, because the child supplies
        // the gap. A collapsed header is green on the dark background and keeps the 10 dp gap
        // itself.
        if (isExpanded) {

            textView.setBackgroundColor(context.getResources().getColor(R.color.bayer_dark_green));
            textView.setTextColor(context.getResources().getColor(android.R.color.white));
            convertView.setPadding(0, 0, 0, 0);

        } else {

            textView.setBackgroundColor(context.getResources().getColor(R.color.backgroundDark));
            textView.setTextColor(context.getResources().getColor(R.color.bayer_dark_green));
            convertView.setPadding(0, 0, 0, Conversion.dpToPixel(10, context));

        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
