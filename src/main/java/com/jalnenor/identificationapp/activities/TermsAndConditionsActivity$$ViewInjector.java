/*
 * Binds the title and description text views of the terms screen onto its fields, after the parent
 * drawer injector binds its own views; reset undoes both in the same order.
 */
package com.jalnenor.identificationapp.activities;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnenor.identificationapp.R;

public class TermsAndConditionsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalnenor.identificationapp.activities.TermsAndConditionsActivity target, Object source) {
    DrawerActivity$$ViewInjector.inject(finder, target, source);
    // findRequiredView gets the field name so a missing view can be reported by name; the cast
    // assumes the layout puts a TextView under this id.
    target.title = (android.widget.TextView) finder.findRequiredView(source, R.id.basicTitleDescriptionBlock_title, "field 'title'");
    target.description = (android.widget.TextView) finder.findRequiredView(source, R.id.basicTitleDescriptionBlock_description, "field 'description'");
  }

  public static void reset(com.jalnenor.identificationapp.activities.TermsAndConditionsActivity target) {
    DrawerActivity$$ViewInjector.reset(target);
    target.title = null;
    target.description = null;
  }
}
