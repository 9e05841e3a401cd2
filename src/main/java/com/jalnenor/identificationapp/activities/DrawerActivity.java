/*
 * Base activity that nests a subclass layout inside a shared drawer layout with a toolbar, a
 * navigation drawer fragment and a search action. A subclass calls setContentView with its own
 * layout id; the override inflates activity_drawer, places the layout in its container frame,
 * binds mToolbar and sets up the drawer fragment. Choosing a drawer item restarts
 * DashboardActivity with that position and finishes this one. Back first closes an open drawer,
 * then collapses an expanded search, and only then leaves. The search view is given the searchable
 * info declared for SearchResultsActivity.
 */
package com.jalnenor.identificationapp.activities;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalnenor.identificationapp.NavigationDrawerCallbacks;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.fragments.NavigationDrawerFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
* Reusable activity with navigation drawer and toolbar
*/
public class DrawerActivity extends AppCompatActivity implements NavigationDrawerCallbacks {
    @InjectView(R.id.toolbar)        public Toolbar mToolbar;
    protected NavigationDrawerFragment mNavigationDrawerFragment;
    ActionBarDrawerToggle drawerToggle;
    SearchView searchView;
    MenuItem searchMenuItem;

    @Override
    public void setContentView(int id) {
        // The drawer layout is inflated with no parent because it becomes the activity's root
        // view.
        DrawerLayout fullView = (DrawerLayout)getLayoutInflater().inflate(R.layout.activity_drawer, null);
        FrameLayout activityContainer = (FrameLayout)fullView.findViewById(R.id.container);
        // With attachToRoot true, the subclass layout is added as a child of the container frame
        // rather than returned on its own.
        getLayoutInflater().inflate(id, activityContainer, true);

        super.setContentView(fullView);

        // Injection comes after super.setContentView, so the toolbar from the drawer layout is
        // already in the view tree when mToolbar is looked up.
        ButterKnife.inject(this);

        setSupportActionBar(mToolbar);

        mNavigationDrawerFragment = (NavigationDrawerFragment)getFragmentManager().findFragmentById(R.id.fragment_drawer);
        // The fragment is set up with the toolbar after it has become the support action bar, and
        // with the drawer_layout view it controls.
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout)findViewById(R.id.drawer_layout), mToolbar);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Open the dashboard with the selected fragment
        Intent activityIntent = new Intent(this, DashboardActivity.class);
        Bundle bundle = new Bundle();
        // The selected drawer position travels to DashboardActivity under the key "fragment".
        bundle.putInt("fragment", position);
        activityIntent.putExtras(bundle);
        // CLEAR_TOP clears the activities above an existing DashboardActivity in the task, and
        // finish below removes this activity as well.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(activityIntent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        View toolBarView = findViewById(R.id.toolbar);
        // Each resume restores the toolbar background to full opacity (alpha 255) before the
        // superclass resume runs.
        toolBarView.getBackground().setAlpha(255);

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The order matters: one back press undoes only the top-most of open drawer, then expanded
        // search, and only otherwise leaves the activity.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else if (searchMenuItem.isActionViewExpanded()){
            searchMenuItem.collapseActionView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        searchMenuItem = menu.findItem(R.id.search);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Returning true from both callbacks lets the search item expand and collapse;
                // returning false would block the change.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return true;
            }
        });

        searchView = (SearchView) searchMenuItem.getActionView();

        // The search_plate view is the SearchView's text area, given the search_background_color
        // here.
        searchView.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(R.color.search_background_color));
        ImageView closeButton = (ImageView)searchView.findViewById(R.id.search_mag_icon);
        // Zero width and height layout params keep the search_mag_icon view from taking up any
        // space.
        closeButton.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        // Not iconified by default, the SearchView shows its text field as soon as it is expanded
        // instead of only an icon.
        searchView.setIconifiedByDefault(false);

        ComponentName componentName = new ComponentName(this, SearchResultsActivity.class);
        // getSearchableInfo returns the searchable configuration declared for
        // SearchResultsActivity, which is where the SearchView sends its queries.
        SearchableInfo info = searchManager.getSearchableInfo(componentName);
        searchView.setSearchableInfo(info);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
