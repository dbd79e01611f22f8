/*
 * Binds the news list screen's layout views into the activity's fields, wires the empty-state
 * text's click to newsParentOnClick, and clears those fields again in reset. inject looks up each
 * required view by id in source, casts it to the field's type and assigns it; the quoted
 * description is used by ButterKnife when a required view is missing. Call inject after the layout
 * is set and reset when the views are released.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class NewsParentActivity$$ViewInjector<T extends NewsParentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_parent_bottom_indicat_layout, "field 'mBannerIndicateLayout'");
    target.mBannerIndicateLayout = finder.castView(view, R.id.news_parent_bottom_indicat_layout, "field 'mBannerIndicateLayout'");
    view = finder.findRequiredView(source, R.id.news_parent_fragment_none_tv, "field 'mNoneTv' and method 'newsParentOnClick'");
    target.mNoneTv = finder.castView(view, R.id.news_parent_fragment_none_tv, "field 'mNoneTv'");
    // DebouncingOnClickListener drops rapid repeat taps and then forwards the clicked view to
    // newsParentOnClick, which reloads the list.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.newsParentOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.news_parent_bottom_indicat_scrollview_layout, "field 'mBottomScrollView'");
    target.mBottomScrollView = finder.castView(view, R.id.news_parent_bottom_indicat_scrollview_layout, "field 'mBottomScrollView'");
    view = finder.findRequiredView(source, R.id.news_parent_count_tv, "field 'mCountTv'");
    target.mCountTv = finder.castView(view, R.id.news_parent_count_tv, "field 'mCountTv'");
    view = finder.findRequiredView(source, R.id.news_parent_fragment_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.news_parent_fragment_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.news_parent_bottom_layout, "field 'mBottomLayout'");
    // mBottomLayout is declared as a plain View, so it is assigned without a cast.
    target.mBottomLayout = view;
  }

  /**
   * Nulls every field that inject assigned, so the activity stops holding references to these
   * views.
   */
  @Override public void reset(T target) {
    target.mBannerIndicateLayout = null;
    target.mNoneTv = null;
    target.mBottomScrollView = null;
    target.mCountTv = null;
    target.mViewPager = null;
    target.mBottomLayout = null;
  }
}
