/*
 * Binds the views of the product detail screen to fields of ProductDetailActivity, and unbinds
 * them. inject first runs DrawerActivity's injector so the inherited fields are bound. It then
 * looks up each id in source through the finder and casts the view to the field's type. reset
 * clears the inherited fields in the same way, then sets every field declared here to null.
 */
package com.jalnenor.identificationapp.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnenor.identificationapp.R;

public class ProductDetailActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ProductDetailActivity target, Object source) {
    // Runs before this class's own lookups so fields declared in DrawerActivity are bound first;
    // reset below keeps the same order.
    com.jalnenor.identificationapp.activities.DrawerActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // Each lookup passes a description naming the field, which ButterKnife uses in its error when
    // the id is missing from source. Each cast assumes the layout gives that id the matching
    // widget type; otherwise a ClassCastException is thrown.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
    target.headerLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.product_detail_header_image, "field 'headerImage'");
    target.headerImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_detail_logo_image, "field 'logoImage'");
    target.logoImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_detail_description, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.full_product_detail_view, "field 'fullDetailsView'");
    target.fullDetailsView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.full_product_detail_link, "field 'fullDetailsLink'");
    target.fullDetailsLink = (TextView) view;
    view = finder.findRequiredView(source, R.id.document_recycler_view, "field 'documentRecyclerView'");
    target.documentRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.email_alert_layout, "field 'emailAlertLayout'");
    target.emailAlertLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.banner_view, "field 'bannerView'");
    target.bannerView = (LinearLayout) view;
  }

  /**
   * Undoes inject: after it runs, the activity holds no references to these views or to the ones
   * bound by DrawerActivity's injector.
   */
  public static void reset(ProductDetailActivity target) {
    com.jalnenor.identificationapp.activities.DrawerActivity$$ViewInjector.reset(target);
    target.scrollView = null;
    target.headerLayout = null;
    target.headerImage = null;
    target.logoImage = null;
    target.description = null;
    target.fullDetailsView = null;
    target.fullDetailsLink = null;
    target.documentRecyclerView = null;
    target.emailAlertLayout = null;
    target.bannerView = null;
  }
}
