/*
 * Binds and clears the four view fields of a news page fragment. inject looks up each view by
 * resource id through the given finder and casts it, and reset sets the same fields back to null
 * so the fragment stops holding the views.
 */
package com.jalnenor.identificationapp.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnenor.identificationapp.R;

// Generated code from Butter Knife. Do not modify!
public class NewsPageFragment$$ViewInjector {
  /**
   * Each findRequiredView call uses the quoted field description in its error when the id is
   * missing from source, so every listed id must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final NewsPageFragment target, Object source) {
    target.newsImage = (ImageView) finder.findRequiredView(source, R.id.newsImage, "field 'newsImage'");
    target.newsDate = (TextView) finder.findRequiredView(source, R.id.newsDate, "field 'newsDate'");
    target.newsTitle = (TextView) finder.findRequiredView(source, R.id.newsTitle, "field 'newsTitle'");
    target.newsDescription = (TextView) finder.findRequiredView(source, R.id.newsDescription, "field 'newsDescription'");
  }

  public static void reset(NewsPageFragment target) {
    target.newsImage = null;
    target.newsDate = null;
    target.newsTitle = null;
    target.newsDescription = null;
  }
}
