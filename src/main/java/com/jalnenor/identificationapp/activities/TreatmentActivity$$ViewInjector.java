/*
 * Binds the treatment screen's detail block and its product list by id onto the activity's fields.
 * Unlike the terms injector, it calls no parent injector.
 */
package com.jalnenor.identificationapp.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jalnenor.identificationapp.R;

public class TreatmentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalnenor.identificationapp.activities.TreatmentActivity target, Object source) {
    target.mDetailBlock = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.identification_detail_block2, "field 'mDetailBlock'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.identification_detail_products_recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Nulling both fields drops the activity's references to the bound views.
   */
  public static void reset(com.jalnenor.identificationapp.activities.TreatmentActivity target) {
    target.mDetailBlock = null;
    target.mRecyclerView = null;
  }
}
