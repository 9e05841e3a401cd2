/*
 * Flattens a map of result lists under the keys "products", "weeds", "pests" and "diseases" into
 * one list for a ListView, putting a String title before each non-empty group and recording where
 * each title landed. getItemViewType looks up those recorded positions to tell header rows (type
 * 1) from result rows (type 0). getView inflates and fills the layout for that type through a
 * ViewHolder kept as the view's tag. isEnabled uses the same check to make header rows
 * unselectable. Groups always appear in the fixed order products, weeds, pests, diseases.
 */
package com.jalnenor.identificationapp.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.models.BaseModel;
import com.jalnenor.identificationapp.models.IdentificationModel;
import com.jalnenor.identificationapp.models.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class SearchResultsListAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds String titles and BaseModel results side by side; sectionHeaderPositions is what tells
     * getView which cast applies at a given index.
     */
    private ArrayList<Object> items = new ArrayList();
    /**
     * Indexes into items that hold a title; the set only serves contains lookups for
     * getItemViewType.
     */
    private TreeSet<Integer> sectionHeaderPositions = new TreeSet<>();

    /**
     * Missing keys and empty lists are skipped, so a title never appears without rows under it.
     * Example: 2 products, no weeds, 3 pests gives a title at 0, products at 1-2, the "Pests"
     * title at 3 and pests at 4-6, with header positions {0, 3}.
     */
    public SearchResultsListAdapter(Context context, HashMap<String, ArrayList> items){

        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //process the items
        ArrayList<BaseModel> products   = items.get("products");
        ArrayList<BaseModel> weeds      = items.get("weeds");
        ArrayList<BaseModel> pests      = items.get("pests");
        ArrayList<BaseModel> diseases   = items.get("diseases");

        if(products != null && products.size() > 0) {
            this.items.add("Products");
            // The title was just appended, so size minus one is its index; it must be recorded
            // before addAll shifts the size.
            this.sectionHeaderPositions.add(this.items.size()-1);
            this.items.addAll( products );
        }

        if(weeds != null && weeds.size() > 0) {
            this.items.add("Weeds");
            this.sectionHeaderPositions.add(this.items.size() - 1);
            this.items.addAll( weeds );
        }

        if(pests != null && pests.size() > 0) {
            this.items.add("Pests");
            this.sectionHeaderPositions.add(this.items.size()-1);
            this.items.addAll( pests );
        }

        if(diseases != null && diseases.size() > 0) {
            this.items.add("Diseases");
            this.sectionHeaderPositions.add(this.items.size()-1);
            this.items.addAll( diseases );
        }

    }

    public static class ViewHolder{
        public TextView textView;
        public TextView textView2;
        public ImageView imageView;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types lets the ListView recycle header and result views separately, so a
        // convertView passed to getView was built for the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeaderPositions.contains(position) ? 1 : 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        SearchResultsListAdapter.ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new SearchResultsListAdapter.ViewHolder();
        }else{
            // The holder was attached by setTag at the end of an earlier getView call for a view
            // of this type.
            viewHolder = (SearchResultsListAdapter.ViewHolder)convertView.getTag();
        }

        View view = convertView;

        switch(type){
            case 0:
                BaseModel baseModel = (BaseModel)this.items.get(position);

                if(view == null){
                    view = inflater.inflate(R.layout.search_list_row, null);
                }

                // Views are looked up again on every call; the holder only carries them between
                // the lookup and the setText calls.
                viewHolder.textView = (TextView)view.findViewById(R.id.search_result_name);

                // Product names are rendered as HTML; other models show their plain name.
                if(baseModel instanceof Product){
                    viewHolder.textView.setText(Html.fromHtml(((Product)baseModel).getNameFormattedForDisplay()));
                }else{
                    viewHolder.textView.setText(baseModel.getName());
                }

                viewHolder.textView2 = (TextView)view.findViewById(R.id.search_result_alt_name);

                // Only identification models get the Latin-name line; for others it is hidden and
                // cleared so a recycled row shows no stale text.
                if(baseModel instanceof IdentificationModel){
                    viewHolder.textView2.setVisibility(View.VISIBLE);
                    viewHolder.textView2.setText(Html.fromHtml(((IdentificationModel) baseModel).getLatinName()));
                }else{
                    viewHolder.textView2.setVisibility(View.GONE);
                    viewHolder.textView2.setText("");
                }

                break;
            case 1:
                if(view == null){
                    view = inflater.inflate(R.layout.search_list_section_header, null);
                }

                // The header view itself is disabled in addition to isEnabled returning false for
                // its position.
                view.setEnabled(false);

                String textStr = (String)this.items.get(position);

                viewHolder.textView = (TextView)view.findViewById(R.id.search_result_header_title);
                viewHolder.imageView = (ImageView)view.findViewById(R.id.search_result_header_image);

                viewHolder.textView.setText(textStr);
                viewHolder.imageView.setColorFilter(context.getResources().getColor(R.color.title_text));

                // The icon is picked by matching the title text, which can only be one of the four
                // literals added in the constructor.
                if(textStr.equalsIgnoreCase("Pests")){
                    viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pest));
                }else if(textStr.equalsIgnoreCase("Weeds")){
                    viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_weeds));
                }else if(textStr.equalsIgnoreCase("Products")){
                    viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_document_library));
                }else if(textStr.equalsIgnoreCase("Diseases")){
                    viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_disease));
                }

                break;
        }

        view.setTag(viewHolder);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Same test as getItemViewType, so exactly the title rows are unclickable.
        return getItemViewType(position) != 1;
    }

}
