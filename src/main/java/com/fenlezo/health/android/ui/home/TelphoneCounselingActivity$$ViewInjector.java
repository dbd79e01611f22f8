/*
 * Binds the telephone counseling screen's views into the fields of a TelphoneCounselingActivity
 * and sends taps on its next button to the activity's onClick, following the ButterKnife Injector
 * contract. inject looks up each view by resource id through the Finder, casts it to the field's
 * type and assigns it. reset nulls the same fields, so it only makes sense after inject.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class TelphoneCounselingActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.TelphoneCounselingActivity> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each id names the field or method. ButterKnife uses it in
   * the error raised when the id is missing from source or the view has the wrong type, so binding
   * stops at the first such view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.telphone_counseling_zhicheng_tv, "field 'zhichenTv'");
    target.zhichenTv = finder.castView(view, R.id.telphone_counseling_zhicheng_tv, "field 'zhichenTv'");
    view = finder.findRequiredView(source, R.id.telephone_comment_listview, "field 'mCommentListView'");
    target.mCommentListView = finder.castView(view, R.id.telephone_comment_listview, "field 'mCommentListView'");
    view = finder.findRequiredView(source, R.id.telphone_counseling_zhuanchang_tv, "field 'zhuanchangTv'");
    target.zhuanchangTv = finder.castView(view, R.id.telphone_counseling_zhuanchang_tv, "field 'zhuanchangTv'");
    view = finder.findRequiredView(source, R.id.telphone_counseling_headpic_iv, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.telphone_counseling_headpic_iv, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.telphone_counseling_bottom_money_tv, "field 'bottomMoneyTv'");
    target.bottomMoneyTv = finder.castView(view, R.id.telphone_counseling_bottom_money_tv, "field 'bottomMoneyTv'");
    view = finder.findRequiredView(source, R.id.telphone_counseling_money_tv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.telphone_counseling_money_tv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.telphone_counseling_name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.telphone_counseling_name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.telphone_counseling_hospital_tv, "field 'hospitalTv'");
    target.hospitalTv = finder.castView(view, R.id.telphone_counseling_hospital_tv, "field 'hospitalTv'");
    view = finder.findRequiredView(source, R.id.telephone_pingjia_layout, "field 'pingjiaLayout'");
    target.pingjiaLayout = finder.castView(view, R.id.telephone_pingjia_layout, "field 'pingjiaLayout'");
    // The button is looked up only to attach a listener; no field holds it, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.telphone_counseling_next_btn, "method 'onClick'");
    // The debouncing wrapper drops a rapid second tap and forwards the tapped View to
    // target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field inject assigned; the listener stays on the button.
   */
  @Override public void reset(T target) {
    target.zhichenTv = null;
    target.mCommentListView = null;
    target.zhuanchangTv = null;
    target.headIv = null;
    target.bottomMoneyTv = null;
    target.moneyTv = null;
    target.nameTv = null;
    target.hospitalTv = null;
    target.pingjiaLayout = null;
  }
}
