/*
 * Binds MineFragment's header image and four text views to the layout, and sends clicks on ten
 * views to the fragment's onClick, whose switch on the view id decides what each tap does.
 * ButterKnife calls inject with a finder and the object to search, and calls reset when the
 * bindings are dropped. reset clears only the two fields and leaves the click listeners on the
 * views.
 */
package com.fenlezo.health.android.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class MineFragment$$ViewInjector<T extends com.fenlezo.health.android.ui.fragment.MineFragment> implements ButterKnife.Injector<T> {

  /**
   * Each findRequiredView call looks up one id in source and fails if the id is absent, quoting
   * the given field or method text in its message, so every id listed here must exist in the
   * inflated layout.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The header image is both a field and a click target, so this one lookup serves both the cast
    // into mHeadPicImv and the listener below.
    view = finder.findRequiredView(source, R.id.mine_fragment_user_head_imv, "field 'mHeadPicImv' and method 'onClick'");
    target.mHeadPicImv = finder.castView(view, R.id.mine_fragment_user_head_imv, "field 'mHeadPicImv'");
    // DebouncingOnClickListener passes the tap to doClick, which forwards the clicked view so
    // onClick can tell the sources apart by id. The other nine ids below are wired the same way.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fuwu_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.center_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.news_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.guanzhu_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fans_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_setting_iv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shoucang_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.aboutus_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.helpinformation_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The order is fixed: index 0 is the nickname, 1 the signature, 2 the gz count and 3 the fs
    // count view. MineFragment.updateUserInfoText reads the entries by these indices.
    target.mTextViewList = Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.mine_fragment_nickname_tv, "field 'mTextViewList'"), 
        finder.<TextView>findRequiredView(source, R.id.mine_fragment_signature_tv, "field 'mTextViewList'"), 
        finder.<TextView>findRequiredView(source, R.id.mine_fragment_gz_count_tv, "field 'mTextViewList'"), 
        finder.<TextView>findRequiredView(source, R.id.mine_fragment_fs_count_tv, "field 'mTextViewList'")
    );
  }

  /**
   * Drops the references to the views so the target no longer holds them.
   */
  @Override public void reset(T target) {
    target.mHeadPicImv = null;
    target.mTextViewList = null;
  }
}
