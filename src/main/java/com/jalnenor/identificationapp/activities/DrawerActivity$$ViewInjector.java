/*
 * Assigns DrawerActivity's mToolbar field from the view with id toolbar, failing if that view is
 * absent; reset sets the field back to null.
 */
package com.jalnenor.identificationapp.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.jalnenor.identificationapp.R;

public class DrawerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalnenor.identificationapp.activities.DrawerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public static void reset(com.jalnenor.identificationapp.activities.DrawerActivity target) {
    target.mToolbar = null;
  }
}
