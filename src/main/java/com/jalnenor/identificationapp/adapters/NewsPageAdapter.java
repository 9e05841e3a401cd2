/*
 * Pages through the news held in App.getInstance().latestNews, building each page with
 * NewsPageFragment.create for its position; FragmentStatePagerAdapter may destroy off-screen
 * fragments and keep only their saved state.
 */
package com.jalnenor.identificationapp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.fragments.NewsPageFragment;

public class NewsPageAdapter extends FragmentStatePagerAdapter {
    public NewsPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return NewsPageFragment.create(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return App.getInstance().latestNews == null ? 0 : App.getInstance().latestNews.size();
    }
}
