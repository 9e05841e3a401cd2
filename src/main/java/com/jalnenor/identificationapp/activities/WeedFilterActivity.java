/*
 * Lets the user narrow the weed list by picking a weed type from a grid of circular buttons, then
 * at most one value per filter of that type, and hands the sorted result back to the caller.
 * onCreate restores earlier choices from the intent extras, reselects the type and rebuilds its
 * filter rows through addFilterViews. Each tap recomputes filteredWeeds through WeedPresenter and
 * updates the count on the options-menu action via setMenuItemViewText, which needs
 * onCreateOptionsMenu to have run first. The back key, the home arrow and the action view all end
 * in finishActivityWithResult, which returns the weeds, the sort flag and the choices under the
 * keys onCreate reads.
 */
package com.jalnenor.identificationapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.adapters.CircularButtonGridViewAdapter;
import com.jalnenor.identificationapp.adapters.WeedFilterGridViewAdapter;
import com.jalnenor.identificationapp.models.Filter;
import com.jalnenor.identificationapp.models.ModelWithImage;
import com.jalnenor.identificationapp.models.Weed;
import com.jalnenor.identificationapp.models.WeedType;
import com.jalnenor.identificationapp.presenters.WeedPresenter;
import com.jalnenor.identificationapp.views.WeedFilterItem;
import com.jalnenor.identificationapp.views.WrapContentGridView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WeedFilterActivity extends AppCompatActivity {
    @InjectView(R.id.filter_switch)
    SwitchCompat filterSwitch;
    @InjectView(R.id.heading_textview)
    TextView headingTextview;
    @InjectView(R.id.left_label_textview)
    TextView leftLabel;
    @InjectView(R.id.right_label_textview)
    TextView rightLabel;

    /**
     * Starts as every weed, so finishing without any choice returns the full list. Each selection
     * replaces it with a new WeedPresenter result.
     */
    private ArrayList<Weed> filteredWeeds = WeedPresenter.getAllWeeds();
    private Tracker tracker;
    private String screenName = "Filter Weeds";
    /**
     * Maps a filter key to its chosen value, with one value per key. It is null until it is
     * restored from the intent or created by addFilterViews.
     */
    private HashMap<String, String> appliedFilters;
    private WeedType appliedWeedType;

    /**
     * Put on every filter container so that removeFilterViews can tell them apart from the other
     * children of the scroll layout. The number only has to be the same in both places.
     */
    static int filterViewTag = 5678;

    /**
     * Set in onCreateOptionsMenu. setMenuItemViewText writes the count into it.
     */
    TextView actionTextView;
    private Menu optionsMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weed_filter);
        ButterKnife.inject(this);

        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bayer_dark_green));
        }

        // Title
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.weed_filter));
        setSupportActionBar(toolbar);

        headingTextview.setText(getString(R.string.order_results_by));
        leftLabel.setText(getString(R.string.english_name));
        rightLabel.setText(getString(R.string.latin_name));

        // Set up filter switch
        filterSwitch.setChecked(getIntent().getBooleanExtra("ordered_by", false));

        // Populate previously applied filters
        appliedFilters = (HashMap<String, String>) getIntent().getSerializableExtra("appliedFilters");
        // Either extra may be absent and read as null. A null type skips the restore below, and a
        // null map is replaced by an empty one in addFilterViews.
        appliedWeedType = (WeedType) getIntent().getSerializableExtra("appliedWeedType");

        // Set up grid view weed types
        WrapContentGridView gridView = (WrapContentGridView) findViewById(R.id.weed_type_gridview);
        // Grid positions index this list directly. The image models built below keep its order, so
        // cell position n is weedTypes.get(n).
        final ArrayList<WeedType> weedTypes = App.getInstance().mContent.getWeedTypes();


        // Convert weed types to ModelWithImage class so that grid view adapter can create circular cells
        ArrayList<ModelWithImage> modelWithImages = new ArrayList<>();
        for(WeedType weedType : weedTypes) {
            modelWithImages.add(weedType.getModelWithImage());
        }
        final CircularButtonGridViewAdapter adapter = new CircularButtonGridViewAdapter(this, modelWithImages);
        gridView.setAdapter(adapter);

        //Check if weed type has been previously applied
        if (appliedWeedType != null) {
            // index counts through weedTypes to find the cell whose item id matches the restored
            // type. For example, a match on the third entry gives selectedPosition 2.
            int index = 0;
            for (WeedType weedType : weedTypes) {
                if (weedType.getItemID().equals(appliedWeedType.getItemID())) {
                    // Set selected state
                    adapter.selectedPosition = index;
                    // Redraws the grid so that getView paints the selected overlay on that cell.
                    adapter.notifyDataSetChanged();

                    // Add filter criteria
                    addFilterViews(appliedWeedType);

                    // The result starts from the restored choices, as it was when they were made.
                    if (appliedFilters != null && appliedFilters.size() > 0) {
                        filteredWeeds = WeedPresenter.filterWeeds(appliedFilters, weedType);
                    } else {
                        filteredWeeds = WeedPresenter.filterWeedsByType(weedType);
                    }
                }
                index++;
            }
        }

        // Old filter rows and their chosen values are cleared first in both branches. Tapping the
        // selected type again clears the type and lists every weed again.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                removeFilterViews();
                appliedFilters = null;
                if (adapter.selectedPosition == position) {
                    adapter.selectedPosition = -1;
                    appliedWeedType = null;
                    filteredWeeds = WeedPresenter.getAllWeeds();
                } else {
                    adapter.selectedPosition = position;
                    WeedType selectedType = weedTypes.get(position);
                    appliedWeedType = selectedType;
                    // The new type starts unfiltered, because appliedFilters was cleared above.
                    // Its filter rows are then built fresh.
                    filteredWeeds = WeedPresenter.filterWeedsByType(selectedType);
                    addFilterViews(selectedType);
                }
                adapter.notifyDataSetChanged();
                // When the count equals the total number of weeds, the action is hidden.
                setMenuItemViewText(filteredWeeds.size());
            }
        });

        // Get tracker for google analytics
        tracker = ((App) getApplication()).getDefaultTracker();

    }

    //Allow cross filtering within weed types
    private void addFilterViews(final WeedType weedType) {

        // The filter rows go into a new vertical container, which is appended after whatever
        // scroll_child already holds.
        LinearLayout parentView = (LinearLayout) findViewById(R.id.scroll_child);

        // Create a new container to store filter views
        LinearLayout container = new LinearLayout(WeedFilterActivity.this);
        container.setOrientation(LinearLayout.VERTICAL);
        // This tag is the only mark removeFilterViews uses to find the container again.
        container.setTag(filterViewTag);

        // Add the container to the parent layout
        parentView.addView(container);

        // Create filter rows
        int indexCount = 0;
        // Builds one row per filter, in the order the type lists them.
        for (final Filter filter : weedType.getFilters()) {

            // A filter with an empty label gets no row and does not advance indexCount, so the
            // striping counts only the rows that are shown.
            if (filter.getLabel().length() > 0) {
                final View rowView = getLayoutInflater().inflate(R.layout.weed_filter_row, null);

                // Alternate row colours
                if ((indexCount & 1) == 0) {
                    // Shown rows 0, 2, 4 and so on get the dark background; odd rows keep the
                    // layout's own.
                    rowView.setBackgroundColor(getResources().getColor(R.color.backgroundDark));
                }

                TextView title = (TextView) rowView.findViewById(R.id.filter_title_textview);
                title.setText(filter.getLabel());


                // Add row to container
                container.addView(rowView);

                // Get accompanying values and populate grid view
                final ArrayList<String> valuesList = filter.getValues();
                // The values are copied into an array because WeedFilterGridViewAdapter takes
                // String[].
                final String[] values = new String[valuesList.size()];
                valuesList.toArray(values);

                final WrapContentGridView filterGridView = (WrapContentGridView) rowView.findViewById(R.id.filter_gridview);
                final WeedFilterGridViewAdapter adapter = new WeedFilterGridViewAdapter(WeedFilterActivity.this, values);
                filterGridView.setAdapter(adapter);

                // Rechecks the stored value for this filter, compared ignoring case. For example,
                // stored "yellow" with values {"Green", "Yellow"} checks cell 1 and records 1 as
                // currentlySelected. When no map exists yet, the first shown row creates an empty
                // one, so later rows and all click handlers share one map.
                if (appliedFilters != null) {

                    // Check currently applied filters
                    if (appliedFilters.containsKey(filter.getKey())) {
                        String filterKey = appliedFilters.get(filter.getKey());
                        String[] items = adapter.getItems();
                        int idx = 0;
                        for (String item : items) {
                            if (item.equalsIgnoreCase(filterKey)) {
                                filterGridView.setItemChecked(idx, true);
                                adapter.currentlySelected = idx;
                                break;
                            }
                            idx++;
                        }
                    }
                } else {
                    // Initiate new hash map
                    appliedFilters = new HashMap<>();
                }

                // Each row's handler updates only its own filter's entry, then recomputes the
                // result across all entries.
                filterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        // Allow to select only one option
                        for (int i = 0; i < filterGridView.getChildCount(); i++) {
                            // Unchecking every other cell leaves at most one value checked in the
                            // row.
                            if (i != position) {
                                filterGridView.setItemChecked(i, false);
                            }
                        }

                        // Set currently selected
                        if (adapter.currentlySelected == position) {
                            // Tapping the current cell again clears currentlySelected to -1, and
                            // any other cell becomes current. For example, if current is 2,
                            // tapping 2 gives -1 and tapping 4 gives 4.
                            adapter.currentlySelected = -1;
                        } else {
                            adapter.currentlySelected = position;
                        }

                        // Remove the previous value of this filter
                        appliedFilters.remove(filter.getKey());

                        // Get text of the selected option
                        final String text = adapter.getItem(position);

                        // Add filter
                        if (((WeedFilterItem) view).isChecked()) {
                            appliedFilters.put(filter.getKey(), text);
                        }

                        // It may happen that the last option has been deselected only. Then apply the basic weed type.
                        if (appliedFilters.size() > 0) {
                            // All stored key/value pairs are applied together with the row's weed
                            // type.
                            filteredWeeds = WeedPresenter.filterWeeds(appliedFilters, weedType);
                        } else {
                            filteredWeeds = WeedPresenter.filterWeedsByType(appliedWeedType);
                        }
                        // The action count follows every change of value.
                        setMenuItemViewText(filteredWeeds.size());

                    }
                });
                // The counter advances only for rows actually added, which keeps the colours
                // alternating.
                indexCount++;
            }
        }
    }

    //Reset layout by removing only filter containers created by addFilterViews, not any others.
    private void removeFilterViews() {
        LinearLayout parentView = (LinearLayout)findViewById(R.id.scroll_child);

        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            // A child is removed only when its tag equals filterViewTag. Untagged children and
            // children with other tags stay.
            if (child.getTag() != null && child.getTag().equals(filterViewTag)) {
                parentView.removeView(child);
            }
        }
    }

    /**
     * Hides the action when count equals the total number of weeds, since nothing is narrowed.
     * Otherwise it shows the action_view text, a space and the count; for example, 12 of 40 weeds
     * gives that text followed by " 12". optionsMenu and actionTextView must already be set by
     * onCreateOptionsMenu.
     */
    public void setMenuItemViewText(int count) {
        MenuItem view_item = optionsMenu.findItem(R.id.action_view);
        if (count == WeedPresenter.getAllWeeds().size()) {
            view_item.setVisible(false);
        } else {
            actionTextView.setText(getString(R.string.action_view) + " " + count);
            view_item.setVisible(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the current result instead of finishing without one.
        finishActivityWithResult();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Kept so that setMenuItemViewText can find the action item later.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.product_filter_activity_menu, menu);
        MenuItem view_item = menu.findItem(R.id.action_view);
        actionTextView = ((TextView) view_item.getActionView().findViewById(R.id.action_textview));

        // Tapping the action view returns the result, the same as back.
        view_item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithResult();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The caller's count sets the initial label. A count of 0, or no extras at all, leaves
            // the item as the menu resource defines it.
            int count = extras.getInt("count");
            if (count > 0) {
                setMenuItemViewText(count);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle your other action bar items...
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home arrow also returns the result.
                finishActivityWithResult();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Sets the toolbar background to full opacity, alpha 255 of 255, on every resume.
        findViewById(R.id.toolbar).getBackground().setAlpha(255);

        // Each resume sends an ATParams page tag built from the screen string, then a Google
        // Analytics screen view under screenName.
        ATParams params = new ATParams();
        params.setPage(App.getInstance().getString(R.string.at_tag_weed_filters_screen));
        params.xt_sendTag();

        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Sorts filteredWeeds by Latin name when the switch is on, and otherwise with
     * getWeedsAlphabetically. It returns that list with the switch state, appliedFilters and
     * appliedWeedType as RESULT_OK extras. The last two use the keys that onCreate reads.
     */
    public void finishActivityWithResult() {

        Intent intent = new Intent();
        if (filterSwitch.isChecked()) {
            intent.putExtra("filtered_items", WeedPresenter.getWeedsAlphabeticallyByLatinName(filteredWeeds));
        } else {
            intent.putExtra("filtered_items", WeedPresenter.getWeedsAlphabetically(filteredWeeds));
        }
        intent.putExtra("orderedByLatin", filterSwitch.isChecked());
        intent.putExtra("appliedFilters", appliedFilters);
        intent.putExtra("appliedWeedType", appliedWeedType);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy's wrapper so the library can apply its fonts to
        // the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
