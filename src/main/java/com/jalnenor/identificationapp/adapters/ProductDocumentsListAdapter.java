/*
 * Shows a product's documents in a RecyclerView, one row per Document with its type and an
 * optional season. The document type, compared case-insensitively, picks a normal and pressed
 * colour pair that becomes the row's pressed-state background: a ripple from Lollipop on and a
 * StateListDrawable before it. Row taps go through the ViewHolder, which reports the view and
 * position to the OnItemClickListener registered with SetOnItemClickListener.
 */
package com.jalnenor.identificationapp.adapters;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.models.Document;

import java.util.ArrayList;

public class ProductDocumentsListAdapter extends RecyclerView.Adapter<ProductDocumentsListAdapter.ViewHolder> {
    ArrayList<Document> documents;

    public ProductDocumentsListAdapter(ArrayList<Document> documents) {
        this.documents = documents;
    }

    @Override
    public ProductDocumentsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_document, parent, false);
        ProductDocumentsListAdapter.ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Read at tap time, so it can be set or replaced after holders exist; when it is null, taps
     * have no effect.
     */
    OnItemClickListener itemClickListener;

    public void SetOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Document document = documents.get(position);
        holder.typeText.setText(document.getType());
        // Visibility is set in both branches because holders are recycled; otherwise a row without
        // a season would keep a season shown for an earlier document.
        if(document.getSeason() != null) {
            holder.seasonText.setVisibility(View.VISIBLE);
            holder.seasonText.setText(document.getSeason());
        }
        else
            holder.seasonText.setVisibility(View.GONE);

        // Colour ints stay 0, fully transparent, for any type not matched below, so such rows get
        // no visible background or press colour.
        int normalColor = 0;
        int pressedColor = 0;

        if(document.getType().equalsIgnoreCase("labels")) {
            normalColor = (App.getInstance().getResources().getColor(R.color.document_label));
            pressedColor = (App.getInstance().getResources().getColor(R.color.document_label_selected));
        } else if(document.getType().equalsIgnoreCase("tank mix")) {
            normalColor = (App.getInstance().getResources().getColor(R.color.document_tank_mix));
            pressedColor = (App.getInstance().getResources().getColor(R.color.document_tank_mix_selected));
        } else if(document.getType().equalsIgnoreCase("msds")) {
            normalColor = (App.getInstance().getResources().getColor(R.color.document_msds));
            pressedColor = (App.getInstance().getResources().getColor(R.color.document_msds_selected));
        }
        else if(document.getType().equalsIgnoreCase("safety data sheets")) {
            normalColor = (App.getInstance().getResources().getColor(R.color.document_msds));
            pressedColor = (App.getInstance().getResources().getColor(R.color.document_msds_selected));
            holder.typeText.setText("SDS");
        }

          // The ripple uses pressedColor over a solid normalColor; for example, a labels document
          // shows document_label and ripples in document_label_selected.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[][] stateList = new int[][]{new int[]{android.R.attr.state_pressed}};
            int[] colorList = new int[]{pressedColor};
            ColorStateList colorStateList = new ColorStateList(stateList, colorList);
            ColorDrawable normal = new ColorDrawable(normalColor);
            RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, normal, null);
            holder.container.setBackground(rippleDrawable);
        } else {
            ColorDrawable normal = new ColorDrawable();
            normal.setColor(normalColor);
            ColorDrawable pressed = new ColorDrawable();
            pressed.setColor(pressedColor);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // Pressed is added first because StateListDrawable picks the first matching state and
            // a pressed view is also enabled.
            stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, pressed);
            stateListDrawable.addState(new int[] {android.R.attr.state_enabled}, normal);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                holder.container.setBackgroundDrawable(stateListDrawable);
            } else {
                holder.container.setBackground(stateListDrawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * Non-static so that onClick can reach the adapter's itemClickListener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView typeText;
        TextView seasonText;
        RelativeLayout container;


        public ViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.document_text);
            seasonText = (TextView) itemView.findViewById(R.id.document_season);
            container = (RelativeLayout) itemView.findViewById(R.id.document_view);

            // Setup the click listener
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener != null) {
                // The position is read from the holder when tapped rather than captured at bind,
                // so it follows rebinds.
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
