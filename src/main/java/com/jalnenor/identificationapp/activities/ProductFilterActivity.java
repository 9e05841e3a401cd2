/*
 * Lets the user pick product filters and returns the matching products to the screen that started
 * it. The list holds name/selected pairs from ProductPresenter: product types, or the names from
 * getActiveNames while the switch is on. Each tap toggles one pair, rebuilds selectedFilters from
 * all pairs and filters the products again; toggling the switch swaps the list and clears the
 * selection. The menu's action view shows the resulting count, and tapping it returns the sorted
 * products and the selected names.
 */
package com.jalnenor.identificationapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.adapters.ProductFilterListAdapter;
import com.jalnenor.identificationapp.models.Product;
import com.jalnenor.identificationapp.presenters.ProductPresenter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProductFilterActivity extends AppCompatActivity {

    @InjectView(R.id.filter_list)
    ListView listview;
    @InjectView(R.id.filter_switch)
    SwitchCompat filterSwitch;

    /**
     * Set in onCreateOptionsMenu from the menu item's action view; setMenuItemViewText writes the
     * count into it.
     */
    TextView countTextView;
    ArrayList<Pair<String, Boolean>> allFilterItems;
    /**
     * Stays null until a list item or the switch is tapped. The action view's click handler treats
     * null as "nothing changed".
     */
    ArrayList<Product> filteredProducts;
    ArrayList<String> selectedFilters = new ArrayList<>();
    private Menu menu;
    private Tracker tracker;
    private String screenName = "Filter Products";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_filter);

        if(Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(getResources().getColor(R.color.bayer_dark_green));

        ButterKnife.inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTextView = ((TextView) toolbar.findViewById(R.id.toolbar_title));
        titleTextView.setText(getString(R.string.products_filter));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        Bundle extras = getIntent().getExtras();
        ArrayList<String> existingFilters = null;

        if (extras != null) {
            // Filter names passed by the caller. When present, they are handed to
            // getProductTypePairs to build the starting list.
            existingFilters = (ArrayList<String>) extras.getSerializable("filters");
        }

        ProductFilterListAdapter adapter = null;

        if(existingFilters != null)
            adapter = new ProductFilterListAdapter(this, ProductPresenter.getProductTypePairs(existingFilters));
        else
            adapter = new ProductFilterListAdapter(this, ProductPresenter.getProductTypePairs());

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Flips the tapped pair's flag in the adapter's data and updates the row's look.
                // item is read before the change, so !item.second is the new state.
                final Pair<String,Boolean> item = (Pair<String,Boolean>) parent.getItemAtPosition(position);
                ((ProductFilterListAdapter) listview.getAdapter()).setItemAtPosition(position, item.first, !item.second);
                ((ProductFilterListAdapter) listview.getAdapter()).setItemSelected(!item.second, view);

                // selectedFilters is rebuilt from every pair on each tap rather than edited one
                // entry at a time, so it always matches the list. For example, pairs (A,true),
                // (B,false), (C,true) give [A, C].
                allFilterItems = ((ProductFilterListAdapter) listview.getAdapter()).getAllItems();

                selectedFilters = new ArrayList<String>();

                for (Pair<String,Boolean> filter : allFilterItems) {
                   if (filter.second) {
                       selectedFilters.add(filter.first);
                   }
                }

                // The switch decides which list is on screen, so it also decides whether the names
                // are matched as actives or as product types.
                if (filterSwitch.isChecked()) {
                    filteredProducts = ProductPresenter.filterProductsByActives(selectedFilters);
                } else {
                    filteredProducts = ProductPresenter.filterProductsByTypes(selectedFilters);
                }

                setMenuItemViewText(filteredProducts.size());
            }
        });

        filterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ArrayList<Pair<String,Boolean>> filters;
                if (isChecked) {
                    // Switch on: the list is rebuilt from getActiveNames with nothing selected.
                    // Switch off: it goes back to the default type pairs, without the filters
                    // passed in the intent.
                    filters = new ArrayList<Pair<String,Boolean>>();
                    ArrayList<String> actives = ProductPresenter.getActiveNames();
                    for (String active : actives) {
                        filters.add(new Pair<String, Boolean>(active,false));
                    }
                } else {
                    filters = ProductPresenter.getProductTypePairs();
                }
                ((ProductFilterListAdapter)listview.getAdapter()).clear();
                ((ProductFilterListAdapter)listview.getAdapter()).addAll(filters);
                ((ProductFilterListAdapter)listview.getAdapter()).notifyDataSetChanged();
                // Nothing is selected in the new list, so every product counts again.
                selectedFilters = new ArrayList<String>();
                filteredProducts = ProductPresenter.getAllProducts();
                setMenuItemViewText(filteredProducts.size());
            }
        });

        tracker = ((App) getApplication()).getDefaultTracker();
    }

    /**
     * Shows the action item, labelled with the count, only when the count differs from the total
     * number of products; for 40 of 40 the item is hidden. It reads menu, so it can only run after
     * onCreateOptionsMenu has stored it.
     */
    public void setMenuItemViewText(int count) {
        MenuItem view = menu.findItem(R.id.action_view);
        int size = ProductPresenter.getAllProducts().size();
        if(count != size) {
            countTextView.setText(getString(R.string.action_view) + " " + count);
            view.setVisible(true);
        } else {
            view.setVisible(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored before anything else because setMenuItemViewText, called below and from the
        // listeners, looks the item up through this field.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_filter_activity_menu, menu);

        MenuItem view = menu.findItem(R.id.action_view);
        countTextView = (TextView)view.getActionView().findViewById(R.id.action_textview);
        view.getActionView().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Nothing was tapped since the screen opened with earlier filters: the list keeps
                // what it shows.
                if (filteredProducts == null) {
                    finish();
                    return;
                }
                Intent intent = new Intent();
                // Returns the products sorted alphabetically, plus selectedFilters under the same
                // "filters" key this screen reads from its launch extras.
                intent.putExtra("filtered_products", ProductPresenter.sortProductsAlphabetically(filteredProducts));
                intent.putExtra("filters", selectedFilters);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The starting count comes from the "count" extra; if that extra is missing, getInt
        // returns 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int count = extras.getInt("count");
            setMenuItemViewText(count);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow closes without calling setResult, so the caller receives
                // RESULT_CANCELED.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     |--------------------------------------------------------------------------
     | Update UI Elements
     |--------------------------------------------------------------------------
     */

    @Override
    protected void onResume(){
        super.onResume();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the toolbar background alpha to 255 (fully opaque) each time the screen is shown.
        toolbar.getBackground().setAlpha(255);

        ATParams params = new ATParams();

        params.setPage(App.getInstance().getString(R.string.at_tag_product_filters_screen));
        params.xt_sendTag();


        // screenName never changes, so every resume reports the same Google Analytics screen.
        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Wrapping the base context with CalligraphyContextWrapper lets the Calligraphy library apply
     * its fonts to the views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
