/*
 * Shows every product, sorted alphabetically, in a vertical list with a floating filter button.
 * The button opens ProductFilterActivity for a result. Once a filter has been applied, it also
 * passes the current filters and the number of items shown. When that activity returns OK, the
 * filtered products and filters it sends back replace the adapter's data. Each resume sets the
 * toolbar title and opacity and sends screen-view hits to both analytics trackers.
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

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.activities.DrawerActivity;
import com.jalnenor.identificationapp.activities.ProductFilterActivity;
import com.jalnenor.identificationapp.adapters.ProductListAdapter;
import com.jalnenor.identificationapp.components.AZRecyclerView;
import com.jalnenor.identificationapp.components.AZRecyclerViewItemDecoration;
import com.jalnenor.identificationapp.models.Product;
import com.jalnenor.identificationapp.presenters.ProductPresenter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;

public class ProductListFragment extends Fragment {

    AZRecyclerView recyclerView;
    ProductListAdapter adapter;
    /**
     * Request code for the filter activity. onActivityResult matches it with the literal 0, so the
     * two values must stay equal.
     */
    final int requestCode = 0;
    /**
     * Null until the first filter result arrives. It is then kept so the next filter screen opens
     * with the same selection.
     */
    ArrayList<String> filters;
    private RecyclerView.LayoutManager layoutManager;
    private Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_product_list, container, false);
        recyclerView = (AZRecyclerView) v.findViewById(R.id.product_list_recycler_view);

        // The adapter starts with the full sorted product list. Later filter results replace its
        // data through changeData.
        adapter = new ProductListAdapter(v.getContext(), ProductPresenter.sortProductsAlphabetically(ProductPresenter.getAllProducts()));
        // Fixed size tells RecyclerView that changes to the items never change its own dimensions,
        // so it can skip some layout passes.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        AZRecyclerViewItemDecoration itemDecoration = new AZRecyclerViewItemDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //Opening the Filter Activity on the click of Filter Fab
        FloatingActionButton filterFab = (FloatingActionButton) v.findViewById(R.id.filter_icon);
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProductFilterActivity.class);
                // The first open sends no extras. After a filter, count is the number of items
                // currently shown, for example 12 if the filter left twelve products.
                if (filters != null) {
                    intent.putExtra("filters", filters);
                    intent.putExtra("count", adapter.getItemCount());
                }
                startActivityForResult(intent, requestCode);
            }
        });

        // Kept in a field because onResume, which runs after this method, sends screen views
        // through it.
        tracker = ((App) getActivity().getApplication()).getDefaultTracker();

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        ((TextView) ((DrawerActivity) getActivity()).mToolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.products));
        // Alpha 255 makes the shared toolbar fully opaque.
        getActivity().findViewById(R.id.toolbar).getBackground().setAlpha(255);

        ATParams params = new ATParams();
        params.setPage(App.getInstance().getString(R.string.at_tag_product_list_screen));
        params.xt_sendTag();

        String screenName = "Products";

        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // Both extras are cast unchecked, so the filter activity must put ArrayLists
                    // under these exact keys, or a ClassCastException follows when they are used.
                    ArrayList<Product> filteredList = (ArrayList<Product>) data.getSerializableExtra("filtered_products");
                    filters = (ArrayList<String>) data.getSerializableExtra("filters");
                    adapter.changeData(filteredList);
                    // Redraws the whole list against the swapped data.
                    adapter.notifyDataSetChanged();
                }

        }
    }

}
