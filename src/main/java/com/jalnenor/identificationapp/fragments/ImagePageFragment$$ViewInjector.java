/*
 * Binds ImagePageFragment's image field to the required image_page view found in source, and reset
 * sets that field back to null.
 */
package com.jalnenor.identificationapp.fragments;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalnenor.identificationapp.R;

public class ImagePageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalnenor.identificationapp.fragments.ImagePageFragment target, Object source) {
    target.image = (ImageView) finder.findRequiredView(source, R.id.image_page, "field 'image'");
  }

  public static void reset(com.jalnenor.identificationapp.fragments.ImagePageFragment target) {
    target.image = null;
  }
}
