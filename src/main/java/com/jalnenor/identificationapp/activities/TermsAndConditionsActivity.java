/*
 * Shows the terms and conditions text in a drawer screen and reports each visit to two analytics
 * services. onCreate binds the views through the injector, fills them from string resources and
 * fetches the shared tracker. onResume runs after onCreate and again on every return to the
 * screen; it sets the toolbar title and opacity, then sends the page tag and screen view, so it
 * relies on the tracker already being set.
 */
package com.jalnenor.identificationapp.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TermsAndConditionsActivity extends DrawerActivity {

	@InjectView(R.id.basicTitleDescriptionBlock_title)
	TextView title;
	@InjectView(R.id.basicTitleDescriptionBlock_description)
    TextView description;

	private Tracker tracker;
	private String screenName = "Terms and Conditions";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_and_conditions);

		ButterKnife.inject(this);

		title.setText(getString(R.string.terms_conditions));
		description.setText(getString(R.string.terms_conditions_text));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor exists only from Lollipop on, so older versions keep the theme's
			// status bar colour.
			getWindow().setStatusBarColor(getResources().getColor(R.color.bayer_dark_green));
	    }

		// Set up the tracker for GA
		tracker = ((App) getApplication()).getDefaultTracker();
	}

	@Override
    protected void onResume() {
    	super.onResume();

    	// Blanking the action bar title leaves only the custom toolbar_title text visible.
    	getSupportActionBar().setTitle("");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
	    textView.setText(getResources().getString(R.string.title_activity_terms));
	    
		findViewById(R.id.toolbar).getBackground().setAlpha(255);

		ATParams params = new ATParams();
		params.setPage(App.getInstance().getString(R.string.at_tag_terms_screen));
		params.xt_sendTag();
		
		// GA setup for tracking
		Log.i("GA", "Setting screen name: " + screenName);
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
