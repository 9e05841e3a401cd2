/*
 * Binds the four view fields of WeedFilterActivity to the views with matching resource ids in the
 * given source, and clears them again in reset.
 */
package com.jalnenor.identificationapp.activities;

import butterknife.ButterKnife;

public class WeedFilterActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails at once, and the quoted field
   * name says which field could not be bound. Each cast must match the view class used in the
   * layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalnenor.identificationapp.activities.WeedFilterActivity target, Object source) {
    target.filterSwitch = (android.support.v7.widget.SwitchCompat) finder.findRequiredView(source, com.jalnenor.identificationapp.R.id.filter_switch, "field 'filterSwitch'");
    target.headingTextview = (android.widget.TextView) finder.findRequiredView(source, com.jalnenor.identificationapp.R.id.heading_textview, "field 'headingTextview'");
    target.leftLabel = (android.widget.TextView) finder.findRequiredView(source, com.jalnenor.identificationapp.R.id.left_label_textview, "field 'leftLabel'");
    target.rightLabel = (android.widget.TextView) finder.findRequiredView(source, com.jalnenor.identificationapp.R.id.right_label_textview, "field 'rightLabel'");
  }

  /**
   * Nulling the fields drops the activity's hold on its views; they must not be used again until
   * inject runs.
   */
  public static void reset(com.jalnenor.identificationapp.activities.WeedFilterActivity target) {
    target.filterSwitch = null;
    target.headingTextview = null;
    target.leftLabel = null;
    target.rightLabel = null;
  }
}
