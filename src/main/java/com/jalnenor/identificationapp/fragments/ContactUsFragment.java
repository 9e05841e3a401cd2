/*
 * Builds the contact screen from the app's loaded content, turning each contact value into a
 * tappable title and value row; the emergency, enquiries and website rows appear only in builds
 * with BuildConfig.SHOW_ADDITIONAL_CONTACT_DETAILS. A tap fires an implicit intent chosen by the
 * row's scheme. On every resume the fragment retitles the host DrawerActivity's toolbar, makes its
 * background opaque and sends screen hits to the AT tag and Google Analytics, using the tracker
 * set in onCreateView, which the lifecycle runs first.
 */
package com.jalnenor.identificationapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.BuildConfig;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.activities.DrawerActivity;
import com.jalnenor.identificationapp.models.Contact;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Drawer position 6: the content's contact details. A tap dials a number, writes to the address
 * or opens the site.
 */
public class ContactUsFragment extends Fragment {

    private Tracker tracker;
    private String screenName = "Contact Us";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact_us, container, false);
        LinearLayout list = (LinearLayout) v.findViewById(R.id.contact_us_list);
        // Read from the content already loaded on the App instance; this screen does not fetch it.
        Contact contact = App.getInstance().mContent.getContactInfo();

        addRow(inflater, list, R.string.contact_technical_helpline, contact.getTechnicalHelpline(), "tel");
        addRow(inflater, list, R.string.contact_technical_email, contact.getTechnicalEmail(), "mailto");
        if (BuildConfig.SHOW_ADDITIONAL_CONTACT_DETAILS) {
            addRow(inflater, list, R.string.contact_emergency_helpline, contact.getEmergencyHelpline(), "tel");
            addRow(inflater, list, R.string.contact_general_enquiries, contact.getGeneralEnquiries(), "tel");
            // A null scheme makes the website row's tap open its value as a web address.
            addRow(inflater, list, R.string.contact_website, contact.getContactURL(), null);
        }

        // Set here so onResume, which follows onCreateView, can use it.
        tracker = ((App) getActivity().getApplication()).getDefaultTracker();

        return v;
    }

    /**
     * Adds a title and value block; scheme "tel" dials, "mailto" writes, null opens the value as a
     * web address.
     */
    private void addRow(LayoutInflater inflater, LinearLayout list, int title, final String value, final String scheme) {
        // Not attached on inflation; addView at the end appends rows in the order addRow is
        // called.
        View block = inflater.inflate(R.layout.basic_title_description_block, list, false);
        ((TextView) block.findViewById(R.id.basicTitleDescriptionBlock_title)).setText(title);
        TextView description = (TextView) block.findViewById(R.id.basicTitleDescriptionBlock_description);
        description.setText(value);
        description.setTextColor(getResources().getColor(R.color.myPrimaryColor));

        // The whole block, title included, takes the tap.
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if ("tel".equals(scheme)) {
                    // fromParts keeps the value as the scheme-specific part, so spaces or a
                    // leading plus in a number survive; ACTION_DIAL only opens the dialer with the
                    // number filled in.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(scheme, value, null));
                } else if ("mailto".equals(scheme)) {
                    // SENDTO with a mailto Uri is answered by email apps with the address
                    // prefilled.
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(scheme, value, null));
                } else {
                    // The external_link_suffix string is appended to the address before parsing.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value + getString(R.string.external_link_suffix)));
                }
                startActivity(intent);
            }
        });
        list.addView(block);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((TextView) ((DrawerActivity) getActivity()).mToolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.contact_us));
        // Alpha 255 makes the toolbar background fully opaque whatever alpha it was left at.
        getActivity().findViewById(R.id.toolbar).getBackground().setAlpha(255);

        // Sent on every resume, so returning from the dialer or browser counts another visit.
        ATParams params = new ATParams();
        params.setPage(App.getInstance().getString(R.string.at_tag_contact_us_screen));
        params.xt_sendTag();

        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
