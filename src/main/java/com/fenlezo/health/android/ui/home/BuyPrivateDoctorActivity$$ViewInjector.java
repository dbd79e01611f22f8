/*
 * Binds the views of BuyPrivateDoctorActivity into its fields by resource id and sends clicks from
 * six of those views to its single onClick method, each through ButterKnife's debouncing listener.
 * inject has to run after the layout is set, because every lookup goes through findRequiredView.
 * That call fails with the quoted field or method description when an id is missing. reset clears
 * the same nine fields that inject fills.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class BuyPrivateDoctorActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.BuyPrivateDoctorActivity> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every id, so each view is stored or given its listener
    // before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.buy_private_doctor_name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.buy_private_doctor_name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.private_doctor_service_info_text, "field 'mServiceInfoTv'");
    target.mServiceInfoTv = finder.castView(view, R.id.private_doctor_service_info_text, "field 'mServiceInfoTv'");
    view = finder.findRequiredView(source, R.id.buy_private_doctor_week_money_tv, "field 'weekMoneyTv'");
    target.weekMoneyTv = finder.castView(view, R.id.buy_private_doctor_week_money_tv, "field 'weekMoneyTv'");
    // The description names both the field and the method, so a missing view is reported against
    // both bindings.
    view = finder.findRequiredView(source, R.id.pay_status_item_weichat_layout, "field 'weichatLayout' and method 'onClick'");
    target.weichatLayout = finder.castView(view, R.id.pay_status_item_weichat_layout, "field 'weichatLayout'");
    // The debouncing listener passes the clicked view on, and onClick tells the sources apart by
    // their ids.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buy_private_doctor_price_week_layout, "field 'weekLayout' and method 'onClick'");
    target.weekLayout = finder.castView(view, R.id.buy_private_doctor_price_week_layout, "field 'weekLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buy_private_doctor_month_money_tv, "field 'monthMoneyTv'");
    target.monthMoneyTv = finder.castView(view, R.id.buy_private_doctor_month_money_tv, "field 'monthMoneyTv'");
    view = finder.findRequiredView(source, R.id.pay_status_item_upay_layout, "field 'cardLayout' and method 'onClick'");
    target.cardLayout = finder.castView(view, R.id.pay_status_item_upay_layout, "field 'cardLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buy_private_doctor_price_month_layout, "field 'monthLayout' and method 'onClick'");
    target.monthLayout = finder.castView(view, R.id.buy_private_doctor_price_month_layout, "field 'monthLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_status_item_alipay_layout, "field 'zhifubaoLayout' and method 'onClick'");
    target.zhifubaoLayout = finder.castView(view, R.id.pay_status_item_alipay_layout, "field 'zhifubaoLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The confirm button gets a click handler but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.buy_private_doctor_bt, "method 'onClick'");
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
   * Nulls each field that inject set. Listeners attached to the views are not touched here.
   */
  @Override public void reset(T target) {
    target.nameTv = null;
    target.mServiceInfoTv = null;
    target.weekMoneyTv = null;
    target.weichatLayout = null;
    target.weekLayout = null;
    target.monthMoneyTv = null;
    target.cardLayout = null;
    target.monthLayout = null;
    target.zhifubaoLayout = null;
  }
}
