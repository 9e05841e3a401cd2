/*
 * Binds the list fragment's views. inject finds the required recycler view and the filter icon in
 * source, stores the recycler view on the target and sends debounced icon clicks to
 * target.filterClicked. reset clears only the stored recycler view.
 */
package com.jalnenor.identificationapp.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.components.AZRecyclerView;

public class IdentificationListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalnenor.identificationapp.fragments.IdentificationListFragment target, Object source) {
    target.mRecyclerView = (AZRecyclerView) finder.findRequiredView(source, R.id.identification_list_recycler_view, "field 'mRecyclerView'");
    View view;
    // The icon is not kept in a field. It only gets a click listener that passes the clicked view
    // on to filterClicked.
    view = finder.findRequiredView(source, R.id.identification_filter_icon, "method 'filterClicked'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.filterClicked(clicked);
        }
      });
  }

  public static void reset(com.jalnenor.identificationapp.fragments.IdentificationListFragment target) {
    // The listener set in inject stays on the icon view. Only the field reference is dropped.
    target.mRecyclerView = null;
  }
}
