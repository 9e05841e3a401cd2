/*
 * Shows each document as a row with its title. getAllItems and getItemAtPosition read straight
 * from the list given to the constructor.
 */
package com.jalnenor.identificationapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.models.Document;

import java.util.ArrayList;

/**
 * Displays simple list of updates for document updates view.
 */
public class DocumentUpdatesListViewAdapter extends ArrayAdapter<Document> {
    Context context;
    protected ArrayList<Document> mDataSet;

    public DocumentUpdatesListViewAdapter(Context context, ArrayList<Document> items) {
        super(context, R.layout.document_update_list_row, items);
        mDataSet = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call, and convertView is not reused.
        View rowView = layoutInflater.inflate(R.layout.document_update_list_row, parent, false);

        TextView textViewTitle = (TextView) rowView.findViewById(R.id.doc_title);

        textViewTitle.setText(mDataSet.get(position).getTitle());

        return rowView;
    }

    /**
     * Returns the same list object that was passed to the constructor, which the base ArrayAdapter
     * was given too.
     */
    public ArrayList<Document> getAllItems() {
        return mDataSet;
    }

    public Document getItemAtPosition(int position) {
        return mDataSet.get(position);
    }

}
