/*
 * Supplies one ImagePageFragment per image of the model, in image order, and passes the page type
 * and display mode to each. As a FragmentStatePagerAdapter it creates pages on demand and may
 * destroy and rebuild them, so getItem builds a new fragment on every call.
 */
package com.jalnenor.identificationapp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnenor.identificationapp.fragments.ImagePageFragment;
import com.jalnenor.identificationapp.models.IdentificationModel;

/**
 * An adapter for displaying swipeable images inside a view pager.
 */
public class ImagePageAdapter extends FragmentStatePagerAdapter {

    private IdentificationModel model;
    private int pageType;
    private int displayMode;

    public ImagePageAdapter(FragmentManager fragmentManager, IdentificationModel model, int pageType, int displayMode) {
        super(fragmentManager);
        this.model = model;
        this.pageType = pageType;
        this.displayMode = displayMode;
    }

    @Override
    public Fragment getItem(int position) {

        return ImagePageFragment.create(position, model, pageType, displayMode);
    }

    @Override
    public int getCount() {
        // The page count is the image count, so a model with no images gives an empty pager.
        return model.getImages().size();
    }
}
