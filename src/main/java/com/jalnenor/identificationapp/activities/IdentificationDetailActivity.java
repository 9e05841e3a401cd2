/*
 * Shows one identification item, passed as a serialized "item" extra, as a swipeable image pager
 * with its name, optional type, Latin and other names, and a list of title and text blocks, plus a
 * button that passes the same item on to TreatmentActivity. Empty text fields are hidden rather
 * than shown blank. The toolbar swaps the drawer icon for an up arrow that finishes the activity.
 * The Google Analytics tracker is fetched at the end of onCreate and used in onResume, which the
 * activity lifecycle always runs after it, to report a screen view alongside an AT tag hit.
 */
package com.jalnenor.identificationapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.adapters.ImagePageAdapter;
import com.jalnenor.identificationapp.models.IdentificationModel;
import com.jalnenor.identificationapp.models.TextBlock;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Detail of a weed, pest or disease from the "item" extra: its images (starting at "page"), name,
 * type, Latin and other names, page-1 text blocks and a way to TreatmentActivity.
 */
public class IdentificationDetailActivity extends DrawerActivity {

    /**
     * Kept as a field so the treatment button's listener can hand the same object on.
     */
    private IdentificationModel item;
    private Tracker tracker;
    private String screenName = "Identification Detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_detail);

        // The launching intent must carry extras with the item under "item"; the "page" and
        // identification type ints fall back to 0 when absent.
        Bundle extras = getIntent().getExtras();
        item = (IdentificationModel) extras.getSerializable("item");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(item.getName());
        // As in ProductDetailActivity: the back arrow replaces the drawer icon.
        mNavigationDrawerFragment.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar's own title is blanked so only the custom toolbar_title view, already set
        // to the item name, shows.
        actionBar.setTitle("");
        // The up arrow this enables arrives as android.R.id.home in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Page type 1: a tap on an image opens it full screen.
        ViewPager pager = (ViewPager) findViewById(R.id.identification_detail_pager);
        // The identification type is read under the DashboardActivity.IDENTIFICATION_TYPE key and
        // handed to the adapter with the page type.
        pager.setAdapter(new ImagePageAdapter(getSupportFragmentManager(), item, 1, extras.getInt(DashboardActivity.IDENTIFICATION_TYPE)));
        // Set after the adapter so the requested page exists; a missing "page" extra opens the
        // first image.
        pager.setCurrentItem(extras.getInt("page"));

        ((TextView) findViewById(R.id.identification_detail_name)).setText(item.getName());
        setTextOrHide(R.id.identification_detail_type, item.getType());
        setTextOrHide(R.id.identification_detail_latin_name, item.getLatinName());
        String otherNames = item.getAlternativeNames();
        // The other names are formatted into the string resource only when present; otherwise null
        // is passed, so setTextOrHide hides the view.
        setTextOrHide(R.id.identification_detail_other_names,
                otherNames == null || otherNames.isEmpty() ? null : getString(R.string.identification_other_names, otherNames));

        LinearLayout blocks = (LinearLayout) findViewById(R.id.identification_detail_blocks);
        for (TextBlock block : item.getPage1TextBlocks()) {
            // Inflated against blocks for its layout params but not attached; addView below
            // appends each block in list order.
            View layout = getLayoutInflater().inflate(R.layout.basic_title_description_block, blocks, false);
            ((TextView) layout.findViewById(R.id.basicTitleDescriptionBlock_title)).setText(block.getTitle());
            ((TextView) layout.findViewById(R.id.basicTitleDescriptionBlock_description)).setText(block.getText());
            blocks.addView(layout);
        }

        findViewById(R.id.identification_detail_treat_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IdentificationDetailActivity.this, TreatmentActivity.class);
                intent.putExtra("item", item);
                startActivity(intent);
            }
        });

        // Fetched last in onCreate; onResume relies on it being set.
        tracker = ((App) getApplication()).getDefaultTracker();
    }

    /**
     * Null or empty text sets the view GONE so it takes no space, for example an item with no
     * Latin name; otherwise the text is set and the view keeps its layout visibility.
     */
    private void setTextOrHide(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        if (text == null || text.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow finishes this activity, returning to whatever screen started it, and
        // consumes the event.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the front, including back from TreatmentActivity, so each visit
        // sends both hits again.
        super.onResume();

        ATParams params = new ATParams();
        params.setPage(App.getInstance().getString(R.string.at_tag_identification_detail_screen));
        params.xt_sendTag();

        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
