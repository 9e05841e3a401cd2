/*
 * Shows product logos with their name and type in a RecyclerView and opens ProductDetailActivity
 * for the tapped product. Each holder keeps a RecyclerView found in the root view by the
 * identification_detail_products_recycler_view id. On a tap it asks that view for the row's
 * position and reads the product from that view's adapter, cast to ProductsAdapter. The type text
 * comes from ProductPresenter.getProductType.
 */
package com.jalnenor.identificationapp.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.activities.ProductDetailActivity;
import com.jalnenor.identificationapp.models.Product;
import com.jalnenor.identificationapp.presenters.ProductPresenter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {
    ArrayList<Product> products;

    public ProductsAdapter(ArrayList<Product> products) {
        this.products = products;
    }

    @Override
    public ProductsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_logo, parent, false);

        // The lookup searches the whole view hierarchy from the root, so taps work only when that
        // id holds a RecyclerView whose adapter is a ProductsAdapter.
        RecyclerView parentRecyclerView = (RecyclerView)parent.getRootView().findViewById(R.id.identification_detail_products_recycler_view);
        ViewHolder vh = new ViewHolder(v, parentRecyclerView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ProductsAdapter.ViewHolder holder, int position) {
        Product product = products.get(position);
        // Glide is tied to the application context, so the load follows the application's lifetime
        // rather than the screen's.
        Glide.with(App.getInstance()).load(products.get(position).getLogoImage().getFullPath()).into(holder.logoImage);
        holder.nameText.setText(product.getName());
        holder.typeText.setText(ProductPresenter.getProductType(product));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        TextView nameText;
        ImageView logoImage;
        RecyclerView recyclerView;
        public ViewHolder(View v, RecyclerView recyclerView) {
            super(v);
            this.recyclerView = recyclerView;

            nameText = (TextView) v.findViewById(R.id.product_logo_name);
            typeText = (TextView) v.findViewById(R.id.product_logo_type);
            logoImage = (ImageView) v.findViewById(R.id.product_logo_image);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getChildPosition returns the adapter position of the tapped view, which is
                    // then used as the index into that adapter's products.
                    int itemPosition = ViewHolder.this.recyclerView.getChildPosition(v);
                    Log.d("", "clicked item" + itemPosition);
                    Product product = ((ProductsAdapter)ViewHolder.this.recyclerView.getAdapter()).products.get(itemPosition);
                    Intent intent = new Intent(v.getContext(), ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Passed as a Serializable extra under the key product, the same key
                    // ProductListAdapter uses.
                    bundle.putSerializable("product", product);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
