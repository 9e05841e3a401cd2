/*
 * Binds ProductFilterActivity's list and switch to the views with ids filter_list and
 * filter_switch, casting each to its field's type. reset sets both fields back to null. There is
 * no superclass injector to run first.
 */
package com.jalnenor.identificationapp.activities;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalnenor.identificationapp.R;

public class ProductFilterActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ProductFilterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_list, "field 'listview'");
    target.listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.filter_switch, "field 'filterSwitch'");
    target.filterSwitch = (SwitchCompat) view;
  }

  public static void reset(ProductFilterActivity target) {
    target.listview = null;
    target.filterSwitch = null;
  }
}
