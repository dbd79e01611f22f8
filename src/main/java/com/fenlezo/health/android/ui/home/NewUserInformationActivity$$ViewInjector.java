/*
 * Wires NewUserInformationActivity to its layout. Three TextViews, for sex, age and form of
 * address, are found, cast and stored. The three selector rows and the commit button each get a
 * click listener that forwards to the activity's single onClick, which tells them apart by view
 * id.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class NewUserInformationActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.NewUserInformationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_user_information_xingbie_tv, "field 'xingbieTv'");
    target.xingbieTv = finder.castView(view, R.id.new_user_information_xingbie_tv, "field 'xingbieTv'");
    view = finder.findRequiredView(source, R.id.new_user_information_nianling_tv, "field 'nianlingTv'");
    target.nianlingTv = finder.castView(view, R.id.new_user_information_nianling_tv, "field 'nianlingTv'");
    view = finder.findRequiredView(source, R.id.new_user_information_chenhu_tv, "field 'chenhuTv'");
    target.chenhuTv = finder.castView(view, R.id.new_user_information_chenhu_tv, "field 'chenhuTv'");
    // The description names the method rather than a field, and appears in the finder's error if
    // this id is missing.
    view = finder.findRequiredView(source, R.id.new_user_information_chenhu_layout, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-arms itself, which limits
    // double taps. This matters most on the commit button, which sends a request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.new_user_information_nianling_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.new_user_information_xingbie_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    // The commit button shares the same onClick as the three selector rows. Its id decides whether
    // validation and posting run.
    view = finder.findRequiredView(source, R.id.question_commit_tv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }

  /**
   * Only the three TextView fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.xingbieTv = null;
    target.nianlingTv = null;
    target.chenhuTv = null;
  }
}
