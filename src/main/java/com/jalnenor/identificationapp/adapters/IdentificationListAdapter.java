package com.jalnenor.identificationapp.adapters;

import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.models.IdentificationModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An adapter for displaying swipeable Identification models.
 */
public class IdentificationListAdapter extends RecyclerView.Adapter<IdentificationListAdapter.ViewHolder> implements AZRecyclerViewInterface {

    private ArrayList<? extends IdentificationModel> models;
    public HashMap<String, Integer> mapIndex;
    /**
     * The manager of the screen that made this adapter; each page adapter is built with it.
     */
    FragmentManager fragmentManager = null;
    int pageMode; // Passed on to each ImagePageAdapter

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewPager mPager;
        public TextView itemName;
        public TextView itemLatinName;
        public TextView itemPageNumber;
        public ImagePageAdapter mPagerAdapter;
        public IdentificationModel item;

        public ViewHolder(View v) {
            super(v);

            // view pager for image swiping
            mPager = (ViewPager) v.findViewById(R.id.identification_pager);

            // text views
            itemName = (TextView) v.findViewById(R.id.identification_name);
            itemLatinName = (TextView) v.findViewById(R.id.identification_latin_name);
            itemPageNumber = (TextView) v.findViewById(R.id.identification_page_number);
        }
    }

    @Override
    public HashMap<String, Integer> getMapIndex() {

        return mapIndex;
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public IdentificationListAdapter(ArrayList<? extends IdentificationModel> models, HashMap<String, Integer> mapIndex, FragmentManager fragmentManager, int pageMode) {

        this.models = models;
        this.fragmentManager = fragmentManager;
        this.mapIndex = mapIndex;
        this.pageMode = pageMode;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.identification_list_row, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.item = models.get(position);

        holder.itemName.setText(holder.item.getName());

        holder.itemLatinName.setText(holder.item.getLatinName());
        holder.itemLatinName.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);

        // Each pager starts on page 0, so the label begins at "1/N" with N the image count, e.g.
        // "1/4".
        holder.itemPageNumber.setText("1/" + holder.item.getImages().size());

        // Gives each row's pager its own ID, with the first model getting 1. The fragment pager
        // adapter uses that ID as the container for its fragments.
        holder.mPager.setId(models.indexOf(holder.item) + 1);
        holder.mPagerAdapter = new ImagePageAdapter(fragmentManager, holder.item, 0, pageMode);
        holder.mPager.setAdapter(holder.mPagerAdapter);

        // The label then follows the page the user swipes to; setting the listener replaces the
        // one of the row's previous item.
        final ViewHolder row = holder;
        holder.mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                row.itemPageNumber.setText((page + 1) + "/" + row.item.getImages().size());
            }
        });
    }

    // Return the size of dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Only swaps the references. The caller must notify the adapter for the list to redraw.
     */
    public void changeData(ArrayList<? extends IdentificationModel> models, HashMap<String, Integer> mapIndex) {

        this.models = models;
        this.mapIndex = mapIndex;
    }
}
