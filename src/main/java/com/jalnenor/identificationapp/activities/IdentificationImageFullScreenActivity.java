/*
 * Shows an identification item's images full screen in a swipeable pager opened at the "page"
 * extra. The item arrives as a serialized "item" extra. The tracker is fetched in onCreate and
 * used in onResume, which the lifecycle always runs after it, to send a Google Analytics screen
 * view next to an AT tag hit.
 */
package com.jalnenor.identificationapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.adapters.ImagePageAdapter;
import com.jalnenor.identificationapp.components.HackyViewPager;
import com.jalnenor.identificationapp.models.IdentificationModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The images of the "item" extra full screen, starting at "page".
 */
public class IdentificationImageFullScreenActivity extends AppCompatActivity {

    private Tracker tracker;
    private String screenName = "Identification Image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_image_full_screen);

        Bundle extras = getIntent().getExtras();
        // Needed only by the adapter, so it is not kept as a field.
        IdentificationModel item = (IdentificationModel) extras.getSerializable("item");

        // Page type 2: taps on the images do nothing here.
        HackyViewPager pager = (HackyViewPager) findViewById(R.id.identification_full_screen_pager);
        // The last argument is 0 here, whereas the detail screen passes the identification type
        // from its extras.
        pager.setAdapter(new ImagePageAdapter(getSupportFragmentManager(), item, 2, 0));
        // A missing "page" extra opens the first image.
        pager.setCurrentItem(extras.getInt("page"));

        tracker = ((App) getApplication()).getDefaultTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();

        ATParams params = new ATParams();
        params.setPage(App.getInstance().getString(R.string.at_tag_image_full_screen));
        params.xt_sendTag();

        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply custom fonts to views inflated later;
        // it must happen here, before setContentView inflates anything.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
