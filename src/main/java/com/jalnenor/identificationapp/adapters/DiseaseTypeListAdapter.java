/*
 * Lists disease types as rows showing their names and highlights the row at selectedPosition
 * through setItemSelected. The owner changes selectedPosition and refreshes the list to move the
 * highlight.
 */
package com.jalnenor.identificationapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.models.DiseaseType;

import java.util.ArrayList;

/**
 * The adapter for selecting Disease Type when filtering diseases.
 */
public class DiseaseTypeListAdapter extends ArrayAdapter<DiseaseType> {
    Context context;
    protected ArrayList<DiseaseType> mDataSet;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;


    public DiseaseTypeListAdapter(Context context, ArrayList<DiseaseType> items) {
        super(context, R.layout.product_filter_list_row, items);
        mDataSet = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call and convertView is ignored, so an unselected row
        // never carries selected styling.
        View rowView = layoutInflater.inflate(R.layout.product_filter_list_row, parent, false);

        TextView textViewTitle = (TextView) rowView.findViewById(R.id.filter_text);

        textViewTitle.setText(mDataSet.get(position).getName());

        if (selectedPosition == position) {
            setItemSelected(rowView);
        }

        return rowView;
    }

    public ArrayList<DiseaseType> getAllItems() {
        return mDataSet;
    }

    public DiseaseType getItemAtPosition(int position) {
        return mDataSet.get(position);
    }

    /**
     * Marks a row selected: it gets the list_item_selected background, the tick becomes visible
     * and the text turns white. There is no matching undo, so it is meant for rows that were
     * freshly inflated.
     */
    public void setItemSelected(View convertView) {
        TextView textView = (TextView) convertView.findViewById(R.id.filter_text);
        ImageView tick = (ImageView) convertView.findViewById(R.id.filter_selected);

        convertView.setBackgroundColor(context.getResources().getColor(R.color.list_item_selected));
        tick.setVisibility(View.VISIBLE);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
    }
}
