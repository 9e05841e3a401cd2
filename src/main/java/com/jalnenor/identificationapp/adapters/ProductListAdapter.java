/*
 * Lists products in a RecyclerView, binding each row's HTML-decoded name and a Glide-loaded logo,
 * and opens ProductDetailActivity with the tapped product passed as a serialized extra under the
 * key product. It also builds mapIndex, which maps an upper-cased first letter to the first list
 * index whose name starts with that letter, and exposes it through getMapIndex for
 * AZRecyclerViewInterface. The constructor and changeData rebuild the index whenever the list is
 * set.
 */
package com.jalnenor.identificationapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.activities.ProductDetailActivity;
import com.jalnenor.identificationapp.models.Product;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> implements AZRecyclerViewInterface {
    ArrayList<Product> products;

    /**
     * Rebuilt by buildMapIndex; it is a LinkedHashMap, so letters iterate in the order they were
     * first seen.
     */
    public HashMap<String, Integer> mapIndex;

    Context context;

    public ProductListAdapter(Context context, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
        mapIndex = buildMapIndex();
    }

    @Override
    public ProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_row, parent, false);
        // Context.getDrawable exists from Lollipop on; older versions go through
        // Resources.getDrawable and use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setBackground(App.getInstance().getDrawable(R.drawable.bayer_list_item_background));
        } else {
            v.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.bayer_list_item_background));
        }
        // The ViewHolder constructor later sets its own listener on this same view, replacing this
        // one, so taps reach ViewHolder.onClick.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ProductListAdapter.ViewHolder holder, int position) {
        // The product is stored in the holder so that onClick opens whatever product the row is
        // currently bound to.
        holder.item = products.get(position);
        holder.itemName.setText(Html.fromHtml(holder.item.getName()));
        // Glide first shows a thumbnail at 20% of full size, then fades in the full logo.
        Glide.with(context).load(holder.item.getLogoImage().getFullPath()).thumbnail(0.2f).animate(R.anim.abc_fade_in).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Product item;
        public ImageView imageView;
        public TextView itemName;
        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.product_image);
            itemName = (TextView) v.findViewById(R.id.product_name);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // item is null only before the first bind, so a tap at that point does nothing.
            if(item != null) {
                Intent intent = new Intent(v.getContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("product", item);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Only swaps the list and rebuilds the index; the RecyclerView is not notified here.
     */
    public void changeData(ArrayList<Product> products){
        this.products = products;
        mapIndex = buildMapIndex();
    }

    @Override
    public HashMap<String, Integer> getMapIndex() {
        return mapIndex;
    }

    /**
     * Example: names apple, Avocado, banana give {A=0, B=2}. A later name whose letter has already
     * been seen is skipped, so each letter keeps its first index, which marks the start of that
     * letter's block only when the list is sorted by name.
     */
    private HashMap<String, Integer> buildMapIndex() {
        // Assigns the field as well as returning it, so callers that assign the result store the
        // same map.
        mapIndex = new LinkedHashMap<String, Integer>();
        for (int x = 0; x < products.size(); x++) {
            String name = products.get(x).getName();
            String ch = name.substring(0, 1);
            ch = ch.toUpperCase();

            if (!mapIndex.containsKey(ch)) {
                mapIndex.put(ch, x);
            }
        }

        return mapIndex;
    }
}
