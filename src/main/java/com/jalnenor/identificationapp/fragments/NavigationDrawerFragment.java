/*
 * Runs the app's navigation drawer. onCreateView fills a vertical RecyclerView with the menu from
 * getMenu and wires a terms-and-conditions entry. The host activity must implement
 * NavigationDrawerCallbacks, and it calls setup to attach the DrawerLayout and an
 * ActionBarDrawerToggle to its toolbar. A tap in the list comes back through the adapter to
 * onNavigationDrawerItemSelected, which closes the drawer, forwards the position to the activity
 * and marks the row as selected. The selected position is saved in the instance state and read
 * back in onCreate.
 */
package com.jalnenor.identificationapp.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnenor.identificationapp.NavigationDrawerCallbacks;
import com.jalnenor.identificationapp.NavigationItem;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.activities.TermsAndConditionsActivity;
import com.jalnenor.identificationapp.adapters.NavigationDrawerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment implements NavigationDrawerCallbacks {

    /**
     * The host activity. It is set in onAttach and cleared in onDetach, so it is null whenever the
     * fragment is detached.
     */
    private NavigationDrawerCallbacks callbacks;
    private RecyclerView drawerList;
    /**
     * The drawer panel found by id in setup. It is what openDrawer, closeDrawer and isDrawerOpen
     * act on.
     */
    private View drawerView;
    /**
     * -1 means no entry has been selected yet.
     */
    public int mCurrentSelectedPosition = -1;

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;

    public NavigationDrawerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        ButterKnife.inject(view);
        drawerList = (RecyclerView) view.findViewById(R.id.drawerList);
        TextView termsConditionsButton = (TextView) view.findViewById(R.id.drawerTermsConditions);
        TextView privacyPolicyButton = (TextView) view.findViewById(R.id.drawerPrivacyPolicy);
        // Lets links in the privacy policy text respond to taps.
        privacyPolicyButton.setMovementMethod(LinkMovementMethod.getInstance());

        termsConditionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TermsAndConditionsActivity.class));
                // The drawer is closed after the terms screen starts. This needs setup to have run
                // first.
                closeDrawer();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drawerList.setLayoutManager(linearLayoutManager);
        drawerList.setHasFixedSize(true);
        List<NavigationItem> menu = getMenu();
        NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(menu);
        // The fragment is its own adapter callback, so row taps reach selectItem through
        // onNavigationDrawerItemSelected.
        adapter.setNavigationDrawerCallbacks(this);
        drawerList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads back the position stored by onSaveInstanceState under the same key.
            mCurrentSelectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that lacks the interface fails at attach time, with a clearer message.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle(){
        return drawerToggle;
    }

    public void setActionBarDrawerToggle(ActionBarDrawerToggle drawerToggle) {
        this.drawerToggle = drawerToggle;
    }

    /**
     * Call this after the fragment is attached, since it uses getActivity() and getResources().
     * Call it before openDrawer, closeDrawer or isDrawerOpen. fragmentId is the id of the drawer
     * view in the activity layout.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.myPrimaryDarkColor));
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The drawer can finish closing after the fragment has been removed, when
                // getActivity() would be null.
                if (!isAdded()) {
                    return;
                }
                // Makes the activity rebuild its options menu for the new drawer state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }
        };
        // syncState is posted so it runs after the pending layout pass, letting the toggle icon
        // match the drawer's current open or closed state.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        // Registers the toggle as the drawer listener, so the toggle's own open and close handling
        // runs.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    public void openDrawer(){
        drawerLayout.openDrawer(drawerView);
    }

    public void closeDrawer(){
        drawerLayout.closeDrawer(drawerView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * List order sets the positions the activity receives, from 0 for the dashboard to 6 for
     * contact us. Reordering changes what each position means to the host.
     */
    public List<NavigationItem> getMenu() {
        List<NavigationItem> menuList = new ArrayList<>();
        menuList.add(new NavigationItem(getResources().getString(R.string.dashboard), null));
        menuList.add(new NavigationItem(getResources().getString(R.string.identify_a_weed), null));
        menuList.add(new NavigationItem(getResources().getString(R.string.identify_a_pest), null));
        menuList.add(new NavigationItem(getResources().getString(R.string.identify_a_disease), null));
        menuList.add(new NavigationItem(getResources().getString(R.string.product_manual), null));
        menuList.add(new NavigationItem(getResources().getString(R.string.product_alerts), null));
        menuList.add(new NavigationItem(getResources().getString(R.string.contact_us), null));
        return menuList;
    }

    /**
     * Closes the drawer if setup has run, informs the host if it is attached, highlights the row
     * in the adapter and then remembers the position.
     */
    void selectItem(int position) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }

        ((NavigationDrawerAdapter) drawerList.getAdapter()).selectPosition(position);
        mCurrentSelectedPosition = position;
    }

    public boolean isDrawerOpen() {
        // False before setup, when there is no DrawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle in step with the new configuration. drawerToggle must already have been
        // created by setup.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back.
        outState.putInt("selected_navigation_drawer_position", mCurrentSelectedPosition);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        selectItem(position);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }
}
