/*
 * Supplies a grid with one WeedFilterItem per string in the given array, writing that string into
 * the item's filter_textview. currentlySelected is public and starts at -1 for no selection;
 * nothing in this class reads or changes it. getItems hands back the same array the adapter reads
 * from.
 */
package com.jalnenor.identificationapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.views.WeedFilterItem;

public class WeedFilterGridViewAdapter extends BaseAdapter {

    private Context context;
    private String[] items;
    public int currentlySelected=-1;

    public WeedFilterGridViewAdapter(Context context, String[] items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int i) {
        return items[i];
    }

    public String[] getItems(){
        return items;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        WeedFilterItem filterItem;
        if(convertView == null){
            filterItem = new WeedFilterItem(this.context);
        }else{
            // Only WeedFilterItem views are created here, so a recycled view can be cast back to
            // one.
            filterItem = (WeedFilterItem)convertView;
        }

        TextView filterTextView = (TextView)filterItem.findViewById(R.id.filter_textview);
        filterTextView.setText(items[i]);

        return filterItem;
    }
}
