/*
 * Shows filter options as rows of text paired with a selected flag. getView styles every row from
 * its flag: selected rows get the highlight colour, white text and a visible tick, and the others
 * get the dark background and a hidden tick. setItemAtPosition swaps in a new Pair at a position
 * because Pair fields are final, and the list shows the change on the next getView for that row.
 */
package com.jalnenor.identificationapp.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenor.identificationapp.R;

import java.util.ArrayList;

public class ProductFilterListAdapter extends ArrayAdapter<Pair<String, Boolean>> {

    Context context;
    /**
     * The same list passed to ArrayAdapter, so edits made through setItemAtPosition are what the
     * adapter shows.
     */
    protected ArrayList<Pair<String, Boolean>> mDataSet;

    public ProductFilterListAdapter(Context context, ArrayList<Pair<String, Boolean>> items) {
        super(context, R.layout.product_filter_list_row, items);
        mDataSet = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated per call; contentView is not reused.
            View rowView = inflater.inflate(R.layout.product_filter_list_row, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.filter_text);
            Pair<String, Boolean> data = mDataSet.get(position);
            textView.setText(data.first);

            setItemSelected(data.second, rowView);
        return rowView;
    }

    public ArrayList<Pair<String, Boolean>> getAllItems() {
        return mDataSet;
    }

    public Pair<String, Boolean> getItemAtPosition(int position) {
        return mDataSet.get(position);
    }

    public void setItemAtPosition(int position, String text, Boolean isSelected) {
        Pair<String, Boolean> data = Pair.create(text, isSelected);
        mDataSet.set(position, data);
    }


    /**
     * Sets both looks explicitly, so the result depends only on isSelected; the tick uses
     * INVISIBLE rather than GONE so the row keeps the same layout space.
     */
    public void setItemSelected(Boolean isSelected, View rowView) {
        TextView textView = (TextView) rowView.findViewById(R.id.filter_text);
        ImageView selectedImageView = (ImageView) rowView.findViewById(R.id.filter_selected);
        if(!isSelected) {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.backgroundDark));
            selectedImageView.setVisibility(View.INVISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.list_item_selected));
        } else {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.list_item_selected));
            selectedImageView.setVisibility(View.VISIBLE);
            textView.setTextColor(context.getResources().getColor(android.R.color.white));
        }
    }
}
