/*
 * Binds the purchase screen's views to its activity's fields and sends clicks on the three
 * payment-method rows and on the buy button to the activity's single onClick, which tells them
 * apart by view id. inject needs the layout to be set already, so that every id can be found in
 * source. reset clears the view fields afterwards.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class BuyTuWenCounselingActivity$$ViewInjector<T extends BuyTuWenCounselingActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up as a required view, so a missing id makes binding fail with the given
   * description instead of leaving a null field. The three payment rows get both a field and a
   * click listener.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_status_item_weichat_layout, "field 'weichatLayout' and method 'onClick'");
    target.weichatLayout = finder.castView(view, R.id.pay_status_item_weichat_layout, "field 'weichatLayout'");
    // ButterKnife's debouncing listener ignores further clicks until the main looper re-enables
    // them after the current click, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_tuwen_money_tv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.buy_tuwen_money_tv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.buy_tuwen_name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.buy_tuwen_name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.pay_status_item_upay_layout, "field 'cardLayout' and method 'onClick'");
    target.cardLayout = finder.castView(view, R.id.pay_status_item_upay_layout, "field 'cardLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tuwen_zixun_service_info_text, "field 'mServiceInfoTv'");
    target.mServiceInfoTv = finder.castView(view, R.id.tuwen_zixun_service_info_text, "field 'mServiceInfoTv'");
    view = finder.findRequiredView(source, R.id.pay_status_item_alipay_layout, "field 'zhifubaoLayout' and method 'onClick'");
    target.zhifubaoLayout = finder.castView(view, R.id.pay_status_item_alipay_layout, "field 'zhifubaoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The buy button gets only a listener and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.buy_tuwen_bt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six fields set in inject are nulled. The click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.weichatLayout = null;
    target.moneyTv = null;
    target.nameTv = null;
    target.cardLayout = null;
    target.mServiceInfoTv = null;
    target.zhifubaoLayout = null;
  }
}
