/*
 * Receives the position of the navigation drawer entry the user picked.
 */
package com.jalnenor.identificationapp;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
