/*
 * Binds the intro screen's views from a layout source into an IntroScreenActivity's fields, and
 * clears those fields again. The inject method looks up each view by id and casts it to the
 * field's type. It attaches a debounced click handler that calls the activity's
 * onGetStartedClicked. It also gathers six icon views into one array. The reset method nulls every
 * field that inject set.
 */
package com.jalnenor.identificationapp.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnenor.identificationapp.R;

public class IntroScreenActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so if the source lacks any of these ids, the call
   * fails, and the quoted text names the field in the error.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalnenor.identificationapp.activities.IntroScreenActivity target, Object source) {
    target.mProgressbar = ((android.widget.ProgressBar) finder.findRequiredView(source, R.id.introProgressBar, "field 'mProgressbar'"));
    target.introLayoutLoading = ((android.widget.LinearLayout) finder.findRequiredView(source, R.id.introLayoutLoading, "field 'introLayoutLoading'"));
    target.introLayoutBear = ((android.widget.LinearLayout) finder.findRequiredView(source, R.id.introLayoutBear, "field 'introLayoutBear'"));
    target.introLayoutMovies = ((android.widget.LinearLayout) finder.findRequiredView(source, R.id.introLayoutMovies, "field 'introLayoutMovies'"));
    target.introProgressTitle = ((android.widget.TextView) finder.findRequiredView(source, R.id.introProgressTitle, "field 'introProgressTitle'"));
    target.mIntroMoviesViewPager = ((android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.introMoviesViewPager, "field 'mIntroMoviesViewPager'"));
    target.mIntroMoviesPageControl = ((com.androidpagecontrol.PageControl) finder.findRequiredView(source, R.id.introMoviesPageControl, "field 'mIntroMoviesPageControl'"));
    target.introProgressList = ((android.widget.FrameLayout) finder.findRequiredView(source, R.id.introProgressList, "field 'introProgressList'"));
    View view;
    // One lookup serves both the field and the click binding, so its description names both.
    view = finder.findRequiredView(source, R.id.getStarted, "field 'introGetStarted' and method 'onGetStartedClicked'");
    target.introGetStarted = ((android.widget.RelativeLayout) view);
    // The debouncing listener collapses rapid repeated clicks into a single doClick, so the
    // dashboard is not opened twice by a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onGetStartedClicked(clicked);
        }
      });
    // The array keeps the listed order: progressIcons[0] is icon 1 and progressIcons[5] is icon 6,
    // which is the index the activity's progress step uses.
    target.progressIcons = ButterKnife.Finder.arrayOf(
        ((android.widget.ImageView) finder.findRequiredView(source, R.id.intro_progress_list_icon_1, "introListIcons")),
        ((android.widget.ImageView) finder.findRequiredView(source, R.id.intro_progress_list_icon_2, "introListIcons")),
        ((android.widget.ImageView) finder.findRequiredView(source, R.id.intro_progress_list_icon_3, "introListIcons")),
        ((android.widget.ImageView) finder.findRequiredView(source, R.id.intro_progress_list_icon_4, "introListIcons")),
        ((android.widget.ImageView) finder.findRequiredView(source, R.id.intro_progress_list_icon_5, "introListIcons")),
        ((android.widget.ImageView) finder.findRequiredView(source, R.id.intro_progress_list_icon_6, "introListIcons"))
    );
  }

  /**
   * The click listener set in inject stays on the view; only the activity's references are
   * dropped.
   */
  public static void reset(com.jalnenor.identificationapp.activities.IntroScreenActivity target) {
    target.mProgressbar = null;
    target.introLayoutLoading = null;
    target.introLayoutBear = null;
    target.introLayoutMovies = null;
    target.introProgressTitle = null;
    target.mIntroMoviesViewPager = null;
    target.mIntroMoviesPageControl = null;
    target.introProgressList = null;
    target.introGetStarted = null;
    target.progressIcons = null;
  }
}
