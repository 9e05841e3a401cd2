/*
 * Lets the user narrow a pest or disease list by crop (and, for pests, by pest type) and pick
 * English or Latin name ordering, then returns the sorted list to the caller. The extra
 * "objectToFilter" selects the mode, and the extras "appliedType", "appliedCrop", "ordered_by" and
 * "count" restore earlier choices. A NonSwipeableViewPager shows the crop grid on its first page.
 * Taps on crops and pest types recompute the pests or diseases fields through the presenters and
 * update a count shown on the action_view menu item. finishActivityWithResult packs the sorted
 * list, the applied crop, the pest type and the ordering into the result.
 */
package com.jalnenor.identificationapp.activities;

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
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.adapters.CircularButtonGridViewAdapter;
import com.jalnenor.identificationapp.adapters.PestTypeListAdapter;
import com.jalnenor.identificationapp.adapters.ScreenSlidePagerAdapter;
import com.jalnenor.identificationapp.models.Crop;
import com.jalnenor.identificationapp.models.Disease;
import com.jalnenor.identificationapp.models.ModelWithImage;
import com.jalnenor.identificationapp.models.Pest;
import com.jalnenor.identificationapp.models.PestType;
import com.jalnenor.identificationapp.presenters.DiseasePresenter;
import com.jalnenor.identificationapp.presenters.PestPresenter;
import com.jalnenor.identificationapp.views.NonSwipeableViewPager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FilterActivity extends AppCompatActivity{

    /**
     * Field initialisers run when the activity object is constructed, before onCreate, so pests
     * and diseases begin as the full unfiltered lists.
     */
    final ArrayList<Crop> crops = App.getInstance().mContent.getCrops();
    private GridView cropGridView;
    private ArrayList<Pest> pests = PestPresenter.getAllPests();
    private ArrayList<Disease> diseases = DiseasePresenter.getAllDiseases();
    private ScreenSlidePagerAdapter pagerAdapter;
    private TextView actionTextView;
    private PestTypeListAdapter pestTypeAdapter;
    private ArrayList<PestType> pestTypes;
    /**
     * A null appliedPestType means no pest-type filter is applied, and it is what gets returned
     * under "appliedPestType" in that case.
     */
    private PestType appliedPestType;
    NonSwipeableViewPager viewPager;
    SwitchCompat filterSwitch;
    TextView headingTextView;
    TextView leftLabelTextView;
    TextView rightLabelTextView;
    private Crop selectedCrop;
    private String screenName;
    private Tracker tracker;
    // 1 = pests, 2 = diseases
    int filterType;
    CircularButtonGridViewAdapter circularGridAdapter;

    /**
     * Set in onCreateOptionsMenu; setMenuItemViewText reads it and actionTextView, so it can only
     * run once the menu has been created.
     */
    private Menu optionsMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve the type of filter to perform (pest or disease filters)
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent, so filterType then matches neither mode
            // constant and the branches below take their non-pest path.
            filterType = extras.getInt("objectToFilter");
        }

        setContentView(R.layout.activity_filter);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bayer_dark_green));
        }
        String toolbarTitle = "";
        if (filterType == DashboardActivity.IDENTIFICATION_TYPE_PEST) {
            // Restore the previously applied pest type
            appliedPestType = (PestType) getIntent().getSerializableExtra("appliedType");
            // Set title for GA
            screenName = "Filter Pests";
            toolbarTitle =  getString(R.string.pest_filter);
        } else {
            screenName = "Filter Diseases";
            toolbarTitle = getString(R.string.disease_filter);
        }

        // Set up toolbar and action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A tap on this back arrow arrives as android.R.id.home, which finishes with a result
        // instead of simply closing.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(toolbarTitle);
        setSupportActionBar(toolbar);


        // Bind view items to variables
        headingTextView = (TextView) findViewById(R.id.heading_textview);
        leftLabelTextView = (TextView) findViewById(R.id.left_label_textview);
        rightLabelTextView = (TextView) findViewById(R.id.right_label_textview);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        filterSwitch = (SwitchCompat) findViewById(R.id.filter_switch);

        // Set label text
        headingTextView.setText(getString(R.string.order_results_by));
        leftLabelTextView.setText(getString(R.string.english_name));
        rightLabelTextView.setText(getString(R.string.latin_name));

        //Set switch position based on incoming boolean
        filterSwitch.setChecked(getIntent().getBooleanExtra("ordered_by",false));

        //Set the selected crop
        selectedCrop = (Crop)getIntent().getSerializableExtra("appliedCrop");

        // The activity is captured here because inside the anonymous listeners this refers to the
        // listener itself.
        final FilterActivity activity = this;
        final ArrayList<ModelWithImage> cropItems = new ArrayList<>();

        // Collect the crop models shown in the grid
        for(Crop crop: crops){
            cropItems.add(crop.getModelWithImage());
        }

        // Instantiate a ViewPager adapter
        pagerAdapter = new ScreenSlidePagerAdapter(this,cropItems);
        viewPager.setAdapter(pagerAdapter);

        // The grid and the refine-by label are looked up only after a global layout, once the
        // pager has built its page views.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    cropGridView = (GridView) findViewById(R.id.gridview);

                    TextView refineByTextView = (TextView) findViewById(R.id.refine_by_textview);
                    refineByTextView.setText(getString(R.string.select_crop_type));
                    circularGridAdapter = new CircularButtonGridViewAdapter(activity, cropItems);
                    cropGridView.setAdapter(circularGridAdapter);

                    // Pre select previously selected crop if one was selected.
                    if (selectedCrop != null) {
                        int position = 0;
                        for(Crop crop : crops) {
                            // Crops are compared by item ID because the crop read from the intent
                            // extra need not be the same instance as the one held in crops.
                            if (crop.getItemID().equals(selectedCrop.getItemID())){
                                circularGridAdapter.selectedPosition = position;
                                circularGridAdapter.notifyDataSetChanged();

                                // Pre filter pests if applicable
                                if (filterType == DashboardActivity.IDENTIFICATION_TYPE_PEST && appliedPestType != null) {
                                    pests = PestPresenter.getPestsFilteredByCropAndType(selectedCrop, appliedPestType);
                                } else {
                                    diseases = DiseasePresenter.getDiseasesFilteredByCrop(selectedCrop);
                                }
                                // Only the first matching crop is selected, so position stops at
                                // its index.
                                break;
                            }
                            position++;
                        }
                    }

                    // Crop item click listener
                    cropGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The toggle updates selectedPosition before the adapter is told to
                            // redraw, so the grid shows the new selection.
                            toggleCropSelection(position);
                            // Update view
                            CircularButtonGridViewAdapter gridViewAdapter = (CircularButtonGridViewAdapter) cropGridView.getAdapter();
                            gridViewAdapter.notifyDataSetChanged();

                            ListView pestTypeListView = (ListView) findViewById(R.id.filter_list);
                            Crop localCrop = crops.get(position);

                            // In pest mode a crop tap only loads that crop's pest types; pests are
                            // not filtered until a type is tapped in bindPestTypeList.
                            if (filterType == DashboardActivity.IDENTIFICATION_TYPE_PEST) {
                                // Update pest type adapter
                                pestTypes = localCrop.getPestTypes();
                                pestTypeAdapter = new PestTypeListAdapter(activity, pestTypes);
                                pestTypeListView.setAdapter(pestTypeAdapter);

                                // Bind the current crop and pest type list items to selection handler
                                bindPestTypeList(pestTypeListView, localCrop);

                                // Set the crop textview of the localCrop
                                TextView cropTextView = (TextView) findViewById(R.id.crop_textview);
                                cropTextView.setText(localCrop.getName());
                            } else if (filterType == DashboardActivity.IDENTIFICATION_TYPE_DISEASE) {
                                // Diseases were selected, check if the crop is selected and then filter diseases
                                if (circularGridAdapter.selectedPosition != -1){
                                    diseases = DiseasePresenter.getDiseasesFilteredByCrop(localCrop);
                                    setMenuItemViewText(diseases.size());
                                }
                            }
                        }
                    });

                    // Removing the listener makes this setup run once; later layout passes would
                    // otherwise rebuild the grid adapter and lose the selection.
                    viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        );

        // The tracker is set here, before onResume uses it.
        tracker = ((App) getApplication()).getDefaultTracker();
    }

    /**
     * The crop is captured as final, so every pest-type tap filters by the crop that was tapped
     * last and records both the crop and the type as applied.
     */
    private void bindPestTypeList(ListView pestTypeListView, final Crop crop) {

        //Bind pest type item click listener
        pestTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Update view
                pestTypeAdapter.selectedPosition = position;
                pestTypeAdapter.notifyDataSetChanged();

                // pestTypes is the list the adapter was built from on the last crop tap, so
                // position indexes the same type the user tapped.
                pests = PestPresenter.getPestsFilteredByCropAndType(crop, pestTypes.get(position));
                selectedCrop = crop;
                appliedPestType = pestTypes.get(position);

                // Update view tooltip and enable it
                setMenuItemViewText(pests.size());
            }
        });
    }

    /**
     * Tapping the crop that is already selected clears the selection and restores the unfiltered
     * list and count; tapping any other crop selects it. For example, with selectedPosition 2,
     * tapping 2 sets -1, while tapping 3 sets 3 and selectedCrop to crops.get(3).
     */
    private void toggleCropSelection(int position) {
        // If the interface was currently selected - deselect everything
        if (circularGridAdapter.selectedPosition == position){
            circularGridAdapter.selectedPosition = -1;
            if (filterType == DashboardActivity.IDENTIFICATION_TYPE_PEST) {
                // Pests
                appliedPestType = null;
                pests = PestPresenter.getAllPests();
                setMenuItemViewText(pests.size());
                selectedCrop = null;
            } else {
                // Diseases
                diseases = DiseasePresenter.getAllDiseases();
                setMenuItemViewText(diseases.size());
                selectedCrop = null;
            }
        } else {
            // Select the crop and set it to the currently selected
            circularGridAdapter.selectedPosition = position;
            selectedCrop = crops.get(position);
            if (filterType == DashboardActivity.IDENTIFICATION_TYPE_PEST) {
                // Only pest mode moves to the next page, where the pest types are chosen; disease
                // mode filters on the crop page itself.
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the user hits the back button, set the current item to the previous page unless it's the first page
        if (viewPager.getCurrentItem() == 0) {
            finishActivityWithResult();
        }
        else {
            // Deselect anything
            returnToCropPage();
        }
    }

    /**
     * Undoes all crop and pest-type filtering, steps the pager back one page and refreshes the
     * menu count for the full list.
     */
    private void returnToCropPage() {

        // De-select any crop
        circularGridAdapter.selectedPosition = -1;
        circularGridAdapter.notifyDataSetChanged();

        CircularButtonGridViewAdapter gridViewAdapter = (CircularButtonGridViewAdapter) cropGridView.getAdapter();
        gridViewAdapter.selectedPosition = -1;

        // The pager moves back exactly one page from wherever it is.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

        if (filterType == DashboardActivity.IDENTIFICATION_TYPE_PEST) {
            pests = PestPresenter.getAllPests();
            appliedPestType = null;
            selectedCrop = null;
            setMenuItemViewText(pests.size());
        } else{
            diseases = DiseasePresenter.getAllDiseases();
            selectedCrop = null;
            setMenuItemViewText(diseases.size());
        }
    }

    /**
     * Shows the action item with the action_view label and the count only when the count differs
     * from the size of the full list for the current mode, and hides it otherwise. For example,
     * with 40 pests in all, 12 gives the label followed by 12 and a visible item, while 40 hides
     * it.
     */
    public void setMenuItemViewText(int count) {
        MenuItem menuItem = optionsMenu.findItem(R.id.action_view);
        if (count != PestPresenter.getAllPests().size() && filterType == DashboardActivity.IDENTIFICATION_TYPE_PEST){
            actionTextView.setText( getString(R.string.action_view) + " " + count);
            menuItem.setVisible(true);
        } else if (count != DiseasePresenter.getAllDiseases().size() && filterType == DashboardActivity.IDENTIFICATION_TYPE_DISEASE) {
            actionTextView.setText( getString(R.string.action_view) + " " + count);
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored before setMenuItemViewText is called below, because that method reads
        // optionsMenu.
        optionsMenu = menu;

        getMenuInflater().inflate(R.menu.product_filter_activity_menu, menu);

        // Set the action view
        MenuItem viewItem = menu.findItem(R.id.action_view);
        // actionTextView lives inside the item's custom action view, and setMenuItemViewText
        // writes the count into it.
        actionTextView = (TextView)viewItem.getActionView().findViewById(R.id.action_textview);

        // A custom action view does not pass its clicks to onOptionsItemSelected, so the view
        // itself gets a listener that finishes with a result.
        viewItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithResult();
            }
        });

        // Show the result count passed in by the caller, if any
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing "count" reads as 0, and a value of 0 or less leaves the item as it was
            // inflated.
            int pestTypeCount = extras.getInt("count");
            if (pestTypeCount > 0) {
                setMenuItemViewText(pestTypeCount);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handled starts as true so that the home and action_view cases report the event as
        // consumed.
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finishActivityWithResult();
                break;
            case R.id.action_view:
                finishActivityWithResult();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.toolbar).getBackground().setAlpha(255);

        ATParams params = new ATParams();

        // Disease mode sets the disease filters page, and every other filterType value sets the
        // pest filters page.
        if (filterType == DashboardActivity.IDENTIFICATION_TYPE_DISEASE) {
            params.setPage(App.getInstance().getString(R.string.at_tag_disease_filters_screen));
        } else {
            params.setPage(App.getInstance().getString(R.string.at_tag_pest_filters_screen));
        }
        params.xt_sendTag();

        // screenName was chosen from filterType in onCreate.
        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Sorts the current pests or diseases by Latin name when the switch is checked and by English
     * name when it is not, and puts them under "filtered_items". The pest type is added only in
     * pest mode, and appliedCrop is null when no crop is selected.
     */
    public void finishActivityWithResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("orderedByLatin", filterSwitch.isChecked());

        //Insert objects into intent

        if (filterType == DashboardActivity.IDENTIFICATION_TYPE_PEST) {
            if (filterSwitch.isChecked()) {
                returnIntent.putExtra("filtered_items", PestPresenter.getPestsAlphabeticallyByLatinName(pests));
            } else {
                returnIntent.putExtra("filtered_items", PestPresenter.getPestsAlphabetically(pests));
            }
            returnIntent.putExtra("appliedPestType",appliedPestType);

        } else {
            if (filterSwitch.isChecked()) {
                returnIntent.putExtra("filtered_items", DiseasePresenter.getDiseasesAlphabeticallyByLatinName(diseases));
            } else {
                returnIntent.putExtra("filtered_items", DiseasePresenter.getDiseasesAlphabetically(diseases));
            }
        }

        returnIntent.putExtra("appliedCrop", selectedCrop);

        // RESULT_OK is set on every exit path, back, home and the action view alike, so the caller
        // always receives the current filter state.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy applies its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
