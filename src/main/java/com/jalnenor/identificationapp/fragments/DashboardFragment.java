/*
 * The dashboard shows six tiles built from parallel resource arrays, each handing its drawer
 * position back to the host activity, which must implement NavigationDrawerCallbacks. When
 * BuildConfig.SHOW_NEWS is set, it also shows a news pager and asks the API for the latest items;
 * the answer is stored on the App instance and the pager is refreshed only if the fragment is
 * still attached. The tracker is set in onCreateView and used in onResume, which retitles the
 * host's toolbar, makes its background opaque and sends AT and Google Analytics screen hits.
 */
package com.jalnenor.identificationapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.BuildConfig;
import com.jalnenor.identificationapp.NavigationDrawerCallbacks;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.activities.DrawerActivity;
import com.jalnenor.identificationapp.adapters.NewsPageAdapter;
import com.jalnenor.identificationapp.models.NewsItem;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The default screen (drawer position 0): a tile for each of the drawer positions 1 to 6 and,
 * when BuildConfig.SHOW_NEWS, a pager of the latest news.
 */
public class DashboardFragment extends Fragment {
    /**
     * Number of news items asked of the API.
     */
    private static final int NEWS_COUNT = 5;
    /**
     * Tile i opens drawer position i + 1 and uses the drawer's label, icon and colour for it.
     */
    private static final int[] TILES = {R.id.dashboard_tile_1, R.id.dashboard_tile_2, R.id.dashboard_tile_3,
            R.id.dashboard_tile_4, R.id.dashboard_tile_5, R.id.dashboard_tile_6};
    /**
     * LABELS, ICONS and BACKGROUNDS are indexed in step with TILES, so all four arrays must keep
     * the same length and order.
     */
    private static final int[] LABELS = {R.string.identify_a_weed, R.string.identify_a_pest, R.string.identify_a_disease,
            R.string.product_manual, R.string.product_alerts, R.string.contact_us};
    private static final int[] ICONS = {R.drawable.ic_weed_dashboard, R.drawable.ic_pest_dashboard, R.drawable.ic_disease,
            R.drawable.ic_document_library, R.drawable.ic_alerts_dashboard, R.drawable.ic_contact};
    private static final int[] BACKGROUNDS = {R.drawable.bayer_light_green_button_background,
            R.drawable.bayer_dark_green_button_background, R.drawable.bayer_darker_green_button_background,
            R.drawable.bayer_light_blue_button_background, R.drawable.bayer_dark_blue_button_background,
            R.drawable.bayer_light_grey_button_background};

    private Tracker tracker;
    private String screenName = "Dashboard";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dashboard, container, false);

        for (int i = 0; i < TILES.length; i++) {
            // Captured per tile for the listener; tile index 0 opens drawer position 1, index 5
            // opens position 6, and position 0 is this dashboard itself.
            final int position = i + 1;
            View tile = v.findViewById(TILES[i]);
            tile.setBackgroundResource(BACKGROUNDS[i]);
            ((ImageView) tile.findViewById(R.id.dashboard_tile_icon)).setImageResource(ICONS[i]);
            ((TextView) tile.findViewById(R.id.dashboard_tile_text)).setText(LABELS[i]);
            // The host activity is cast to NavigationDrawerCallbacks on each tap, so any activity
            // hosting this fragment must implement it.
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
                }
            });
        }

        if (BuildConfig.SHOW_NEWS) {
            final ViewPager newsPager = (ViewPager) v.findViewById(R.id.dashboard_news_pager);
            // Made visible only when news is on, so without the flag the pager never appears.
            newsPager.setVisibility(View.VISIBLE);
            // The news pages are fragments nested inside this one, hence the child fragment
            // manager.
            newsPager.setAdapter(new NewsPageAdapter(getChildFragmentManager()));
            // The request is asynchronous; onCreateView returns before the callback runs.
            App.getInstance().api.getLatestNews(NEWS_COUNT, new Callback<ArrayList<NewsItem>>() {
                @Override
                public void success(ArrayList<NewsItem> news, Response response) {
                    // Stored on the App instance before the isAdded check, so the news is kept
                    // even when the fragment is gone.
                    App.getInstance().latestNews = news;
                    // The answer may arrive after the user has left the dashboard.
                    if (isAdded()) {
                        // Redraws the pager's pages once the new list is stored.
                        newsPager.getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure is only logged; the pager keeps whatever App.latestNews already
                    // held.
                    Log.d("Error", "latest news error " + error.getMessage());
                }
            });
        }

        // Set here so onResume can send the screen view.
        tracker = ((App) getActivity().getApplication()).getDefaultTracker();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((TextView) ((DrawerActivity) getActivity()).mToolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.dashboard));
        // Alpha 255 restores a fully opaque toolbar background whatever alpha it was left at.
        getActivity().findViewById(R.id.toolbar).getBackground().setAlpha(255);

        ATParams params = new ATParams();
        params.setPage(App.getInstance().getString(R.string.at_tag_dashboard_screen));
        // Sent on every resume, including each return to the dashboard from a tile's screen.
        params.xt_sendTag();

        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
