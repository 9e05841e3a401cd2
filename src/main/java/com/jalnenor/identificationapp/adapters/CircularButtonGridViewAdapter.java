/*
 * Draws each weed type as a circular image with its name below it, ringing one cell as selected.
 * The owner sets selectedPosition and calls notifyDataSetChanged, and getView then paints the
 * green circle overlay on that cell and the plain circle on every other cell.
 */
package com.jalnenor.identificationapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.models.ModelWithImage;
import com.jalnenor.identificationapp.utils.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A grid adapter for Weed Type buttons.
 */
public class CircularButtonGridViewAdapter extends BaseAdapter {

    private Context context;
    ArrayList<ModelWithImage> items;
    /**
     * -1 means no cell is selected. Any value that matches no position has the same effect.
     */
    public int selectedPosition = -1;


    public CircularButtonGridViewAdapter(Context context, ArrayList<ModelWithImage> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelativeLayout buttonContainer;
        // A layout is inflated only when the grid offers no recycled view. Every part of a
        // recycled view is set again below.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            buttonContainer = (RelativeLayout) layoutInflater.inflate(R.layout.weed_type_button, null, false);
        } else {
            buttonContainer = (RelativeLayout)convertView;
        }

        ImageView weedImage = (ImageView)buttonContainer.findViewById(R.id.weed_button);
        TextView textView = (TextView)buttonContainer.findViewById(R.id.textview);

        // Glide loads the item's full image path and crops it to a circle with
        // GlideCircleTransform.
        Glide
            .with(context)
            .load(items.get(position).getImage().getFullPath())
            .bitmapTransform(new GlideCircleTransform(context))
            .into(weedImage);

        textView.setText(items.get(position).getName());

        ImageView overlay = (ImageView) buttonContainer.findViewById(R.id.overlay);
        // Both branches set the overlay, so a recycled cell never keeps the ring of the item it
        // showed before.
        if (selectedPosition == position) {
            overlay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_circle));
        } else {
            overlay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
        }
        return buttonContainer;
    }
}
