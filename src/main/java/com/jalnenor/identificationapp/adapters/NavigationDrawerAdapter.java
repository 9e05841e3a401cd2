/*
 * Feeds a RecyclerView navigation drawer: the row at position 0 is a header bound to
 * HeroViewHolder, and every later position is a menu row bound to ViewHolder. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all branch on position 0 in the same way, so the three
 * must stay in step. A tap on any row forwards its position to the NavigationDrawerCallbacks given
 * through the setter, if one is set. Rows 1 to 6 get a fixed icon and coloured background chosen
 * by position, while their text and left drawable come from the NavigationItem list.
 */
package com.jalnenor.identificationapp.adapters;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.NavigationDrawerCallbacks;
import com.jalnenor.identificationapp.NavigationItem;
import com.jalnenor.identificationapp.R;

import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Also sizes the adapter; its element at index 0 sits under the header row, whose text and
     * drawable are not read from it.
     */
    private List<NavigationItem> items;
    private int selectedPosition;

    /**
     * May stay null; taps are then ignored.
     */
    private NavigationDrawerCallbacks callbacks;

    public NavigationDrawerAdapter(List<NavigationItem> items) {
        this.items = items;
    }

    public NavigationDrawerCallbacks getNavigationDrawerCallbacks() {
        return callbacks;
    }

    public void setNavigationDrawerCallbacks(NavigationDrawerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 is a menu row; onCreateViewHolder maps these to the two
        // layouts, and onBindViewHolder casts the holder using the same position test.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new HeroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_hero_row, parent, false));
                break;
            default:
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_row, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new listener is set on every bind so a recycled view reports the position it was last
        // bound to; the final position parameter is captured by the anonymous class.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null) {
                    callbacks.onNavigationDrawerItemSelected(position);
                }
            }
        });

        if (position == 0) {
            HeroViewHolder heroHolder = (HeroViewHolder)holder;

            // From Lollipop on, the pressed feedback is a ripple in transparent_gray over
            // bg_search; the single-state ColorStateList supplies the ripple colour, and with a
            // null mask the ripple is clipped to the content drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[][] stateList = new int[][]{new int[]{android.R.attr.state_pressed}};
                int[] colorList = new int[]{App.getInstance().getResources().getColor(R.color.transparent_gray)};
                ColorStateList colorStateList = new ColorStateList(stateList, colorList);
                Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.bg_search);
                RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, drawable, null);
                heroHolder.selectedView.setBackground(rippleDrawable);
            } else {
                // Older versions emulate the press with a StateListDrawable: pressed shows
                // bg_search with the grey layer on top, otherwise plain bg_search.
                ColorDrawable grey = new ColorDrawable();
                grey.setColor(App.getInstance().getResources().getColor(R.color.transparent_gray));
                Drawable[] layers = {App.getInstance().getResources().getDrawable(R.drawable.bg_search), grey};
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                StateListDrawable stateListDrawable = new StateListDrawable();
                // Order matters: StateListDrawable takes the first state set that matches, and a
                // pressed view is also enabled, so pressed must be added before enabled.
                stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, layerDrawable);
                stateListDrawable.addState(new int[] {android.R.attr.state_enabled}, App.getInstance().getResources().getDrawable(R.drawable.bg_search));

                // setBackground exists only from Jelly Bean (API 16); below that the older
                // setBackgroundDrawable is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    heroHolder.selectedView.setBackgroundDrawable(stateListDrawable);
                } else {
                    heroHolder.selectedView.setBackground(stateListDrawable);
                }
            }

        } else {
            ViewHolder vh = (ViewHolder) holder;
            // The list is indexed directly by adapter position, so item N supplies the text and
            // left compound drawable of row N.
            vh.textView.setText(items.get(position).getText());
            vh.textView.setCompoundDrawablesWithIntrinsicBounds(items.get(position).getDrawable(), null, null, null);

            // Positions 1 to 6 each pick a fixed dashboard icon and button background; for example
            // position 2 gets ic_pest_dashboard on the dark green background.
            Drawable bg;
            if (position == 1) {
                vh.imageView.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.ic_weed_dashboard));
                bg = App.getInstance().getResources().getDrawable(R.drawable.bayer_light_green_button_background);
            }
            else if ( position == 2) {
                bg = App.getInstance().getResources().getDrawable(R.drawable.bayer_dark_green_button_background);
                vh.imageView.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.ic_pest_dashboard));
            }
            else if ( position == 3) {
                bg = App.getInstance().getResources().getDrawable(R.drawable.bayer_darker_green_button_background);
                vh.imageView.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.ic_disease));
            }
            else if ( position == 4) {
                bg = App.getInstance().getResources().getDrawable(R.drawable.bayer_light_blue_button_background);
                vh.imageView.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.ic_document_library));
            }
            else if ( position == 5) {
                bg = App.getInstance().getResources().getDrawable(R.drawable.bayer_dark_blue_button_background);
                vh.imageView.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.ic_alerts_dashboard));
            }
            else if ( position == 6) {
                bg = App.getInstance().getResources().getDrawable(R.drawable.bayer_light_grey_button_background);
                vh.imageView.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.ic_contact));
            }
            else {
                // Positions past 6 set neither icon nor background, so a recycled holder keeps the
                // ones from its earlier bind.
                bg = null;
            }
            if (bg != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    vh.linearLayout.setBackgroundDrawable(bg);
                } else {
                    vh.linearLayout.setBackground(bg);
                }
            }
        }

    }

    /**
     * Notifies both the old and the new position so each row is rebound; if they are equal, the
     * same row is notified twice.
     */
    public void selectPosition(int position) {
        int lastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Menu row holder; the three views are looked up once from drawer_row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.drawer_row_text_view);
            imageView = (ImageView) itemView.findViewById(R.id.drawer_row_image_view);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.drawer_layout_linear_layout);
        }
    }

    /**
     * Header holder; onBindViewHolder sets the pressed background on selectedView.
     */
    public static class HeroViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView subTextView;
        public ImageView imageView;
        public RelativeLayout selectedView;

        public HeroViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.drawer_row_text_view);
            subTextView = (TextView) itemView.findViewById(R.id.drawer_row_sub_text_view);
            imageView = (ImageView) itemView.findViewById(R.id.drawer_row_image_view);
            selectedView = (RelativeLayout) itemView.findViewById(R.id.dashboard_selected_view);
        }
    }
}
