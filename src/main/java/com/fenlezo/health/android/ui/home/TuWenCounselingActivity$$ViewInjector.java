/*
 * Binds the views in TuWenCounselingActivity's layout to the activity's fields by resource id. It
 * also routes clicks on the next button to the activity's onClick. inject must run after the
 * layout is set, because every lookup searches the source for an existing view. reset drops the
 * field references again.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class TuWenCounselingActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.TuWenCounselingActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails, with a message naming the field, when the id is absent from
   * source. So a layout missing any of these ten ids stops injection at that point. castView
   * converts the found View to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tuwen_name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tuwen_name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.tuwen_zhuanchang_tv, "field 'zhuanchangTv'");
    target.zhuanchangTv = finder.castView(view, R.id.tuwen_zhuanchang_tv, "field 'zhuanchangTv'");
    view = finder.findRequiredView(source, R.id.tuwen_money_tv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.tuwen_money_tv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.tuwen_hospital_tv, "field 'hospitalTv'");
    target.hospitalTv = finder.castView(view, R.id.tuwen_hospital_tv, "field 'hospitalTv'");
    view = finder.findRequiredView(source, R.id.tuwen_bottom_money_tv, "field 'bottomMoneyTv'");
    target.bottomMoneyTv = finder.castView(view, R.id.tuwen_bottom_money_tv, "field 'bottomMoneyTv'");
    view = finder.findRequiredView(source, R.id.tuwen_zhichen_tv, "field 'zhichenTv'");
    target.zhichenTv = finder.castView(view, R.id.tuwen_zhichen_tv, "field 'zhichenTv'");
    view = finder.findRequiredView(source, R.id.tuwen_pingjia_layout, "field 'pingjiaLayout'");
    target.pingjiaLayout = finder.castView(view, R.id.tuwen_pingjia_layout, "field 'pingjiaLayout'");
    view = finder.findRequiredView(source, R.id.tuwen_comment_listview, "field 'mCommentListView'");
    target.mCommentListView = finder.castView(view, R.id.tuwen_comment_listview, "field 'mCommentListView'");
    view = finder.findRequiredView(source, R.id.tuwen_headpic_iv, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.tuwen_headpic_iv, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.tuwen_counseling_next_btn, "method 'onClick'");
    // The DebouncingOnClickListener wrapper ignores rapid repeat taps before forwarding the view
    // to target.onClick. That keeps a double tap from opening two purchase screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the nine view fields so the activity stops referencing the views. The next button's
   * click listener is left on its view.
   */
  @Override public void reset(T target) {
    target.nameTv = null;
    target.zhuanchangTv = null;
    target.moneyTv = null;
    target.hospitalTv = null;
    target.bottomMoneyTv = null;
    target.zhichenTv = null;
    target.pingjiaLayout = null;
    target.mCommentListView = null;
    target.headIv = null;
  }
}
