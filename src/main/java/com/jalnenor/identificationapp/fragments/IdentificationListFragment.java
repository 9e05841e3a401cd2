/*
 * Shows one of three identification lists (weeds, pests or diseases) in a RecyclerView, chosen by
 * an int argument. The adapter also gets an index that maps each first letter to the position of
 * its first entry. onCreate reads the type and the analytics tracker, onCreateView loads the full
 * list sorted alphabetically and builds the adapter, and onResume sets the toolbar title and sends
 * screen tags. The filter icon opens a filter screen seeded with the filters applied so far. Its
 * result replaces the adapter's data, rebuilds the letter index by common or Latin name, and keeps
 * the returned filters for the next launch.
 */
package com.jalnenor.identificationapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.activities.DashboardActivity;
import com.jalnenor.identificationapp.activities.DrawerActivity;
import com.jalnenor.identificationapp.activities.FilterActivity;
import com.jalnenor.identificationapp.activities.WeedFilterActivity;
import com.jalnenor.identificationapp.adapters.IdentificationListAdapter;
import com.jalnenor.identificationapp.components.AZRecyclerView;
import com.jalnenor.identificationapp.components.AZRecyclerViewItemDecoration;
import com.jalnenor.identificationapp.models.Crop;
import com.jalnenor.identificationapp.models.IdentificationModel;
import com.jalnenor.identificationapp.models.PestType;
import com.jalnenor.identificationapp.models.WeedType;
import com.jalnenor.identificationapp.presenters.DiseasePresenter;
import com.jalnenor.identificationapp.presenters.PestPresenter;
import com.jalnenor.identificationapp.presenters.WeedPresenter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class IdentificationListFragment extends Fragment {

    @InjectView(R.id.identification_list_recycler_view) AZRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private IdentificationListAdapter adapter;

    /**
     * Serves two purposes: it is the request code for the filter screen that onActivityResult
     * matches on, and it is the type used when the fragment has no arguments.
     */
    final int identificationTypeCode = 0;
    boolean orderedByLatin = false;

    /**
     * Stays -1 until onCreate reads the real type.
     */
    private int identificationType = -1;
    private String screenName = "Weeds";
    private Tracker tracker;

    /**
     * Filter state from the last filter result, sent back on the next filterClicked so the filter
     * screen can show it. Each field stays null until a result arrives.
     */
    private HashMap<String, String> appliedFilters;
    private WeedType appliedWeedType;
    private PestType appliedPestType;
    private Crop appliedCrop;

    View rootView;
    ArrayList<? extends IdentificationModel> identificationList;

    @OnClick(R.id.identification_filter_icon)
    public void filterClicked(View view){
        Intent intent = null;
        // Weeds use their own filter screen. Pests and diseases share FilterActivity and tell it
        // which kind to filter through objectToFilter.
        switch (identificationType){
            case DashboardActivity.IDENTIFICATION_TYPE_WEED:
                intent = new Intent(getActivity(), WeedFilterActivity.class);
                // Weed filters are passed back only once a filter result has set appliedFilters.
                if (appliedFilters != null) {
                    intent.putExtra("appliedFilters", appliedFilters);
                    intent.putExtra("appliedWeedType",appliedWeedType);
                }
                break;
            case DashboardActivity.IDENTIFICATION_TYPE_PEST:
                intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("objectToFilter", DashboardActivity.IDENTIFICATION_TYPE_PEST);
                // Crop and pest type are sent only as a pair; if either is null, neither is sent.
                if (appliedCrop != null && appliedPestType != null){
                    intent.putExtra("appliedCrop",appliedCrop);
                    intent.putExtra("appliedType",appliedPestType);
                }
                break;
            case DashboardActivity.IDENTIFICATION_TYPE_DISEASE:
                intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("objectToFilter", DashboardActivity.IDENTIFICATION_TYPE_DISEASE);
                if (appliedCrop != null){
                    intent.putExtra("appliedCrop",appliedCrop);
                }
        }
        // The current row count and sort order go along with every filter launch, whatever the
        // type.
        intent.putExtra("count",adapter.getItemCount());
        intent.putExtra("ordered_by",orderedByLatin);
        // The result comes back to onActivityResult under identificationTypeCode.
        startActivityForResult(intent, identificationTypeCode);
    }

    public IdentificationListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type falls back to 0. An argument bundle that lacks the key also
        // yields 0, which is Bundle.getInt's default.
        identificationType = getArguments() != null ? getArguments().getInt(DashboardActivity.IDENTIFICATION_TYPE) : identificationTypeCode;
        // The application object must be App, or this cast fails.
        App application = (App) getActivity().getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_identification_list, container, false);
        ButterKnife.inject(this, rootView);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);


        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // An unknown type shows the weed list. onResume, however, leaves the title unchanged for
        // such a type.
        switch (identificationType){
            case DashboardActivity.IDENTIFICATION_TYPE_WEED:
                identificationList = WeedPresenter.getAllWeedsAlphabetically();
                break;
            case DashboardActivity.IDENTIFICATION_TYPE_PEST:
                identificationList = PestPresenter.getAllPestsAlphabetically();
                break;
            case DashboardActivity.IDENTIFICATION_TYPE_DISEASE:
                identificationList = DiseasePresenter.getAllDiseasesAlphabetically();
                break;
            default:
                identificationList = WeedPresenter.getAllWeedsAlphabetically();
                break;
        }

        // The index is built by common name because these lists come back sorted by common name.
        HashMap<String, Integer> alphabetIndex = buildAlphabetIndex(identificationList);
        adapter = new IdentificationListAdapter(identificationList, alphabetIndex, getChildFragmentManager(), identificationType);
        mRecyclerView.setAdapter(adapter);
        AZRecyclerViewItemDecoration itemDecoration =
                new AZRecyclerViewItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        return rootView;
    }

    /**
     * Maps each upper-cased first letter to the position of its first entry. LinkedHashMap keeps
     * the letters in the order they first appear. Example: Ash, Apple, Birch gives {A=0, B=2}.
     * Every getName() must be non-empty, because substring(0, 1) throws on an empty string.
     */
    private HashMap<String, Integer> buildAlphabetIndex(ArrayList<? extends IdentificationModel> identificationList) {
        HashMap<String, Integer> alphabetIndex = new LinkedHashMap<>();

        for (int i = 0; i < identificationList.size(); i++) {
            String name = identificationList.get(i).getName().substring(0, 1).toUpperCase();
            if (!alphabetIndex.containsKey(name)) {
                alphabetIndex.put(name, i);
            }
        }
        return alphabetIndex;
    }

    /**
     * Same as buildAlphabetIndex but keyed on getLatinName(). It is used when the filter result
     * reports Latin ordering, so that letters match the row order.
     */
    private HashMap<String, Integer> buildLatinAlphabetIndex(ArrayList<? extends IdentificationModel> identificationList) {
        HashMap<String, Integer> alphabetIndex = new LinkedHashMap<>();

        for (int i = 0; i < identificationList.size(); i++) {
            String name = identificationList.get(i).getLatinName().substring(0, 1).toUpperCase();
            if (!alphabetIndex.containsKey(name)) {
                alphabetIndex.put(name, i);
            }
        }
        return alphabetIndex;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must be a DrawerActivity whose toolbar contains the title view.
        TextView tv = (TextView) ((DrawerActivity) getActivity()).mToolbar.findViewById(R.id.toolbar_title);
        // Each known type sets its title, sends an AT page tag and logs a screen view. screenName
        // is updated each time the fragment resumes.
        switch (identificationType){
            case DashboardActivity.IDENTIFICATION_TYPE_WEED:
                tv.setText(getString(R.string.weeds));

                ATParams weedParams = new ATParams();
                weedParams.setPage(App.getInstance().getString(R.string.at_tag_weed_list_screen));
                weedParams.xt_sendTag();

                screenName = "Weeds";
                logScreenName(screenName);
                break;
            case DashboardActivity.IDENTIFICATION_TYPE_PEST:
                tv.setText(getString(R.string.pests));

                ATParams pestParams = new ATParams();
                pestParams.setPage(App.getInstance().getString(R.string.at_tag_pest_list_screen));
                pestParams.xt_sendTag();

                screenName = "Pests";
                logScreenName(screenName);
                break;
            case DashboardActivity.IDENTIFICATION_TYPE_DISEASE:
                tv.setText(getString(R.string.diseases));

                ATParams diseaseParams = new ATParams();
                diseaseParams.setPage(App.getInstance().getString(R.string.at_tag_disease_list_screen));
                diseaseParams.xt_sendTag();

                screenName = "Diseases";
                logScreenName(screenName);
                break;
        }
        // Forces the toolbar background to full opacity (alpha 255) on every resume.
        getActivity().findViewById(R.id.toolbar).getBackground().setAlpha(255);
    }

    /**
     * The name is set on the tracker before the hit is built, so the screen view hit is sent under
     * this name.
     */
    private void logScreenName(String screenName) {
        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case identificationTypeCode:
                // A cancelled filter screen hands back no result Intent, and the list stays as it is.
                if (resultCode != Activity.RESULT_OK)
                    break;
                // The filtered list replaces the adapter's data. Its letter index is built by
                // Latin or common name to match the ordering the filter screen reports.
                ArrayList<IdentificationModel> filteredConditions = (ArrayList<IdentificationModel>) data.getSerializableExtra("filtered_items");
                orderedByLatin = data.getBooleanExtra("orderedByLatin", false);
                if (orderedByLatin) {
                    adapter.changeData(filteredConditions, buildLatinAlphabetIndex(filteredConditions));
                } else{
                    adapter.changeData(filteredConditions, buildAlphabetIndex(filteredConditions));
                }
                // Any extra the result omits reads as null, which clears that stored filter for
                // the next launch.
                appliedFilters = (HashMap<String, String>) data.getSerializableExtra("appliedFilters");
                appliedWeedType = (WeedType) data.getSerializableExtra("appliedWeedType");
                appliedPestType = (PestType) data.getSerializableExtra("appliedPestType");
                appliedCrop = (Crop) data.getSerializableExtra("appliedCrop");
                // The adapter is told to redraw after its data and index have been swapped.
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
