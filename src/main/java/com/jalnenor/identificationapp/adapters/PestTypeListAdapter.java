/*
 * Lists PestType names in rows from product_filter_list_row and marks at most one row with the
 * selected colours and tick image: the row whose index equals the public selectedPosition field.
 * Callers set selectedPosition directly; its starting value, -1, marks no row.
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
import com.jalnenor.identificationapp.models.PestType;

import java.util.ArrayList;

public class PestTypeListAdapter extends ArrayAdapter<PestType> {

    Context context;
    /**
     * The same list handed to ArrayAdapter, so getItemAtPosition and the inherited count read the
     * same data.
     */
    protected ArrayList<PestType> mDataSet;
    public int selectedPosition = -1;

    public PestTypeListAdapter(Context context, ArrayList<PestType> items) {
        super(context, R.layout.product_filter_list_row, items);
        mDataSet = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
         // A new row is inflated on every call and contentView is not reused, so each row starts
         // from the layout's default look and only the selected one is restyled.
         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.product_filter_list_row, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.filter_text);
            textView.setText(mDataSet.get(position).getName());
            if(selectedPosition == position)
                setItemSelected(rowView);

            return rowView;
    }

    public ArrayList<PestType> getAllItems() {
        return mDataSet;
    }

    public PestType getItemAtPosition(int position) {
        return mDataSet.get(position);
    }

    /**
     * Applies only the selected look; there is no reverse step, and none is needed because getView
     * starts every row from a fresh inflation.
     */
    public void setItemSelected(View rowView) {
        TextView textView = (TextView) rowView.findViewById(R.id.filter_text);
        ImageView selectedImageView = (ImageView) rowView.findViewById(R.id.filter_selected);
        rowView.setBackgroundColor(context.getResources().getColor(R.color.list_item_selected));
        selectedImageView.setVisibility(View.VISIBLE);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
    }


}
