/*
 * Backs a two-page ViewPager: page 0 inflates circular_image_grid_view and page 1 inflates
 * pest_type_list, and each page is added straight to the pager.
 */
package com.jalnenor.identificationapp.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.models.ModelWithImage;

import java.util.ArrayList;

public class ScreenSlidePagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<ModelWithImage> models;
    public ScreenSlidePagerAdapter(Context context, ArrayList<ModelWithImage> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public Object instantiateItem(View collection, int position) {

        View view = null;
        // Pages are inflated without a parent and then added, and the view itself is returned as
        // the page key; any position other than 0 or 1 returns null.
        if(position == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.circular_image_grid_view, null);
            ((ViewPager) collection).addView(view);
        }
        else if (position==1)
        {
            view = LayoutInflater.from(context).inflate(R.layout.pest_type_list, null);
            ((ViewPager) collection).addView(view);
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two branches in instantiateItem.
        return 2;
    }

}
