/*
 * Connects the home fragment's layout views to its fields and sends taps on eight buttons to the
 * fragment's one onClick handler. inject looks up each id in the source with findRequiredView,
 * which fails when the view is missing. For a field it casts the view and stores it, and for a
 * click method it attaches a listener that calls target.onClick. reset clears the five view fields
 * so the fragment stops holding the views, but the click listeners stay on them.
 */
package com.fenlezo.health.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_top_banner_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.home_top_banner_viewpager, "field 'mViewPager'");
    // The message button is bound twice: once as a field and once as a click target. So the same
    // looked-up view is stored on the fragment and also gets a listener.
    view = finder.findRequiredView(source, R.id.home_fragment_msg_btn, "field 'home_fragment_msg_btn' and method 'onClick'");
    target.home_fragment_msg_btn = finder.castView(view, R.id.home_fragment_msg_btn, "field 'home_fragment_msg_btn'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another one,
    // so a quick double tap is handled once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_fragment_msg_new_icon_imv, "field 'mNewIconImv'");
    target.mNewIconImv = finder.castView(view, R.id.home_fragment_msg_new_icon_imv, "field 'mNewIconImv'");
    view = finder.findRequiredView(source, R.id.home_top_banner_content_tv, "field 'mBannerContentTv'");
    target.mBannerContentTv = finder.castView(view, R.id.home_top_banner_content_tv, "field 'mBannerContentTv'");
    view = finder.findRequiredView(source, R.id.home_top_banner_indicate_layout, "field 'mBannerIndicateLayout'");
    target.mBannerIndicateLayout = finder.castView(view, R.id.home_top_banner_indicate_layout, "field 'mBannerIndicateLayout'");
    // From here on, the buttons are bound for clicks only. No field keeps them, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.home_fragment_news_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_fragment_cancer_science_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_fragment_anticancer_story_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_fragment_inter_perspective_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_fragment_find_doctor_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_fragment_free_diagnose_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_fragment_contory_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the stored references are cleared. The listeners set in inject still point at the target.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.home_fragment_msg_btn = null;
    target.mNewIconImv = null;
    target.mBannerContentTv = null;
    target.mBannerIndicateLayout = null;
  }
}
