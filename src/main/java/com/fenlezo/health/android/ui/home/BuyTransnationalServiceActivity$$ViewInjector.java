/*
 * Binds the activity's views for Butter Knife. inject looks up each required view by id in source,
 * casts it into the matching field of target, and routes clicks on the payment layouts, the price
 * text and the submit button to target.BuyServiceOnClick, which tells them apart by view id. reset
 * nulls the fields again. findRequiredView fails when an id is missing from the layout, and the
 * description string names the field or method for that error.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

/**
 * T lets one injector bind the activity or any subclass of it, since only the declared fields and
 * method are touched.
 */
public class BuyTransnationalServiceActivity$$ViewInjector<T extends BuyTransnationalServiceActivity> implements ButterKnife.Injector<T> {
  /**
   * source is what the finder searches, such as the activity itself; each lookup only writes its
   * own field, so the order of the pairs below does not matter.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buy_transnational_service_total_price_tv, "field 'mTotalPriceTv'");
    target.mTotalPriceTv = finder.castView(view, R.id.buy_transnational_service_total_price_tv, "field 'mTotalPriceTv'");
    // This view is both a field and a click target, so the description names both, and the same
    // view object then gets the listener.
    view = finder.findRequiredView(source, R.id.pay_status_item_alipay_layout, "field 'zhifubaoLayout' and method 'BuyServiceOnClick'");
    target.zhifubaoLayout = finder.castView(view, R.id.pay_status_item_alipay_layout, "field 'zhifubaoLayout'");
    // DebouncingOnClickListener ignores clicks that arrive before the reset it posts to the main
    // thread has run, so a quick double tap reaches BuyServiceOnClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.BuyServiceOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buy_transnational_service_verify_code_edit, "field 'mCodeEdit'");
    target.mCodeEdit = finder.castView(view, R.id.buy_transnational_service_verify_code_edit, "field 'mCodeEdit'");
    view = finder.findRequiredView(source, R.id.pay_status_item_upay_layout, "field 'cardLayout' and method 'BuyServiceOnClick'");
    target.cardLayout = finder.castView(view, R.id.pay_status_item_upay_layout, "field 'cardLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.BuyServiceOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_status_item_weichat_layout, "field 'weichatLayout' and method 'BuyServiceOnClick'");
    target.weichatLayout = finder.castView(view, R.id.pay_status_item_weichat_layout, "field 'weichatLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.BuyServiceOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.transnational_service_info_tv, "field 'mServiceInfoTv'");
    target.mServiceInfoTv = finder.castView(view, R.id.transnational_service_info_tv, "field 'mServiceInfoTv'");
    view = finder.findRequiredView(source, R.id.buy_transnational_service_price_tv, "field 'mPriceTv' and method 'BuyServiceOnClick'");
    target.mPriceTv = finder.castView(view, R.id.buy_transnational_service_price_tv, "field 'mPriceTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.BuyServiceOnClick(p0);
        }
      });
    // The submit button has only a click binding and no field, so nothing is cast here and reset
    // leaves it alone.
    view = finder.findRequiredView(source, R.id.buy_transnational_service_submit_btn, "method 'BuyServiceOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.BuyServiceOnClick(p0);
        }
      });
  }

  /**
   * Clears exactly the seven fields inject set; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mTotalPriceTv = null;
    target.zhifubaoLayout = null;
    target.mCodeEdit = null;
    target.cardLayout = null;
    target.weichatLayout = null;
    target.mServiceInfoTv = null;
    target.mPriceTv = null;
  }
}
