/*
 * Binds the list view and the last-updated text view of DocumentUpdatesActivity to its fields by
 * view id; reset sets both fields back to null.
 */
package com.jalnenor.identificationapp.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnenor.identificationapp.R;

public class DocumentUpdatesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalnenor.identificationapp.activities.DocumentUpdatesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.last_updated_text_view, "field 'lastUpdated'");
    // The cast assumes the view with this id is a TextView, so a different view type there throws
    // ClassCastException.
    target.lastUpdated = (TextView) view;
    view = finder.findRequiredView(source, R.id.updated_documents_listview, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.jalnenor.identificationapp.activities.DocumentUpdatesActivity target) {
    target.lastUpdated = null;
    target.listView = null;
  }
}
