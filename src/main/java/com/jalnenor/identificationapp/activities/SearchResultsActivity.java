package com.jalnenor.identificationapp.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.adapters.SearchResultsListAdapter;
import com.jalnenor.identificationapp.models.IdentificationModel;
import com.jalnenor.identificationapp.models.Product;
import com.jalnenor.identificationapp.presenters.SearchPresenter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Search result behavior
 * 
 */
public class SearchResultsActivity extends DrawerActivity {

	/**
	 * Assigned on each ACTION_SEARCH intent; the item click listener reads results back through
	 * this field.
	 */
	ListView listView;
	private Tracker tracker;
	/**
	 * Sent as the GA screen name on every onResume; changing it splits screen-view reports.
	 */
	private String screenName = "Search Results";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_results);

		// Get the tracker for this app for analytics tracking
		tracker = ((App) getApplication()).getDefaultTracker();

		// Handle search queries
		handleSearchIntent(getIntent());

		// Runs after handleSearchIntent, so the result list is populated before the toolbar and
		// drawer toggle are set up.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		// The drawer indicator is disabled so the toolbar's navigation icon acts as a back arrow,
		// which onOptionsItemSelected maps to onBackPressed.
		mNavigationDrawerFragment.getActionBarDrawerToggle()
				.setDrawerIndicatorEnabled(false);
		TextView textView = (TextView) toolbar
				.findViewById(R.id.toolbar_title);
		textView.setText(getString(R.string.search_results));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeated searches while this activity is on top arrive here instead of onCreate; without
		// this the list would keep the old results.
		handleSearchIntent(intent);
	}

	/**
	 * The search query text if found -> display it
	 * 
	 * @param intent
	 */
	private void handleSearchIntent(Intent intent) {
		// Get all the search results corresponding to the search string
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// May be null if the intent carries no query; it is passed unchanged to both GA and
			// SearchPresenter.searchData.
			String searchQuery = intent.getStringExtra(SearchManager.QUERY);

			// Tracking search queries in GA
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Search")
					.setAction("Search query")
					.setLabel(searchQuery)
					.build());

			// 1. Parse and create model and adapter for search results
			// 2. Display found elements by search query
			listView = (ListView) findViewById(android.R.id.list);
			// A new adapter replaces the previous one on every search, so old results never mix
			// with new ones.
			SearchResultsListAdapter adapter = new SearchResultsListAdapter(
					listView.getContext(), SearchPresenter
							.searchData(searchQuery));
			listView.setAdapter(adapter);

			// When user clicks on a product -> go to the detail product screen
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Results can hold both Product and IdentificationModel items; any other type
					// is ignored on click.
					Object o = listView.getItemAtPosition(position);
					if (o instanceof Product) {
						Intent i = new Intent(view.getContext(),
								ProductDetailActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("product", (Product) o);
						i.putExtras(b);
						startActivity(i);
					}
					
					// When a pest/disease was pressed, open the info page
					if (o instanceof IdentificationModel) {
						Intent i = new Intent(view.getContext(),
								IdentificationDetailActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("item", (IdentificationModel) o);
						i.putExtras(b);
						startActivity(i);
					}

				}
			});
		}
	}
	
	/**
	 * Tracks the view screen as soon as the activity becomes visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Is used to avoid transparent top bar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The shared toolbar background drawable may have been made partly transparent elsewhere;
		// resetting it to 255 keeps the bar opaque on return.
		toolbar.getBackground().setAlpha(255);

		ATParams params = new ATParams();
		params.setPage(App.getInstance().getString(R.string.at_tag_search_results));
		// A page tag is sent on every resume, so returning from a detail screen counts as another
		// view.
		params.xt_sendTag();
		
		// Tracking view changes in GA
		Log.i("GA", "Setting screen name: " + screenName);
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Handles the back button arrow in the top bar
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home arrow behaves like the system back button and returns to the previous screen.
			this.onBackPressed();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;

		}
		return handled;
	}

}
