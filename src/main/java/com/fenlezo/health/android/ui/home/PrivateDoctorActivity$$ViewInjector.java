/*
 * Binds PrivateDoctorActivity's view fields to views looked up by id in the source, and wires the
 * next button's click to the activity's onClick. Every lookup is required, so inject fails with
 * the quoted field description if an id is missing or the view has the wrong type. reset later
 * drops the field references.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class PrivateDoctorActivity$$ViewInjector<T extends PrivateDoctorActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is first found and then cast to the field's declared type. The description string
   * appears only in the error raised when either step fails.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.private_doctor_headpic_iv, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.private_doctor_headpic_iv, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.private_doctor_money_bottom_tv, "field 'bottomMoneyTv'");
    target.bottomMoneyTv = finder.castView(view, R.id.private_doctor_money_bottom_tv, "field 'bottomMoneyTv'");
    view = finder.findRequiredView(source, R.id.private_doctor_pingjia_layout, "field 'pingjiaLayout'");
    target.pingjiaLayout = finder.castView(view, R.id.private_doctor_pingjia_layout, "field 'pingjiaLayout'");
    view = finder.findRequiredView(source, R.id.private_doctor_name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.private_doctor_name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.private_doctor_zhichen_tv, "field 'zhichenTv'");
    target.zhichenTv = finder.castView(view, R.id.private_doctor_zhichen_tv, "field 'zhichenTv'");
    view = finder.findRequiredView(source, R.id.private_doctor_zhuanchang_tv, "field 'zhuanchangTv'");
    target.zhuanchangTv = finder.castView(view, R.id.private_doctor_zhuanchang_tv, "field 'zhuanchangTv'");
    view = finder.findRequiredView(source, R.id.private_doctor_hospital_tv, "field 'hospitalTv'");
    target.hospitalTv = finder.castView(view, R.id.private_doctor_hospital_tv, "field 'hospitalTv'");
    view = finder.findRequiredView(source, R.id.private_doctor_money_tv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.private_doctor_money_tv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.priavte_doctor_comment_listview, "field 'mCommentListView'");
    target.mCommentListView = finder.castView(view, R.id.priavte_doctor_comment_listview, "field 'mCommentListView'");
    // The next button has no field. It is looked up only to attach the click handler, and
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before
    // forwarding to target.onClick.
    view = finder.findRequiredView(source, R.id.private_doctor_next_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the nine bound fields so the views are no longer held through them. The click listener
   * set in inject stays on the button.
   */
  @Override public void reset(T target) {
    target.headIv = null;
    target.bottomMoneyTv = null;
    target.pingjiaLayout = null;
    target.nameTv = null;
    target.zhichenTv = null;
    target.zhuanchangTv = null;
    target.hospitalTv = null;
    target.moneyTv = null;
    target.mCommentListView = null;
  }
}
