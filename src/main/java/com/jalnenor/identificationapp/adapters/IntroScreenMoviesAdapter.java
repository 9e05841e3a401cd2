/*
 * Feeds the intro pager a fixed three pages, each an IntroScreenMovieFragment built from its
 * position 0 to 2; FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem
 * runs only when a page has none yet.
 */
package com.jalnenor.identificationapp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnenor.identificationapp.fragments.IntroScreenMovieFragment;

/**
 * The intro's pager: one IntroScreenMovieFragment for each of its three screens.
 */
public class IntroScreenMoviesAdapter extends FragmentPagerAdapter {

    public IntroScreenMoviesAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return IntroScreenMovieFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
