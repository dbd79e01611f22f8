/*
 * Binds the views of the telephone-counselling purchase screen into fields of the activity and
 * wires their clicks. Each id is looked up in the given source, cast to the field's type and
 * stored on the target. Seven views get click listeners that all call the target's single onClick,
 * which tells them apart by view id. The two arrow buttons are also gathered into a list in
 * left-then-right order. reset clears the stored references.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

/**
 * The type bound lets one injector fill the fields of BuyTelphoneCounselingActivity or of any
 * subclass of it.
 */
public class BuyTelphoneCounselingActivity$$ViewInjector<T extends BuyTelphoneCounselingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A view is required, so a missing id makes ButterKnife fail during injection, and this
    // description string names the field in that error.
    view = finder.findRequiredView(source, R.id.buy_telphone_counseling_money_tv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.buy_telphone_counseling_money_tv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.buy_telphone_counseling_time_tv, "field 'mTimeSelectTv' and method 'onClick'");
    target.mTimeSelectTv = finder.castView(view, R.id.buy_telphone_counseling_time_tv, "field 'mTimeSelectTv'");
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_status_item_weichat_layout, "field 'weichatLayout' and method 'onClick'");
    target.weichatLayout = finder.castView(view, R.id.pay_status_item_weichat_layout, "field 'weichatLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_status_item_alipay_layout, "field 'zhifubaoLayout' and method 'onClick'");
    target.zhifubaoLayout = finder.castView(view, R.id.pay_status_item_alipay_layout, "field 'zhifubaoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.telphone_zixun_service_info_text, "field 'mServiceInfoTv'");
    target.mServiceInfoTv = finder.castView(view, R.id.telphone_zixun_service_info_text, "field 'mServiceInfoTv'");
    view = finder.findRequiredView(source, R.id.pay_status_item_upay_layout, "field 'cardLayout' and method 'onClick'");
    target.cardLayout = finder.castView(view, R.id.pay_status_item_upay_layout, "field 'cardLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_telphone_counseling_gridview, "field 'mTimeGridView'");
    target.mTimeGridView = finder.castView(view, R.id.buy_telphone_counseling_gridview, "field 'mTimeGridView'");
    view = finder.findRequiredView(source, R.id.buy_telephone_name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.buy_telephone_name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.buy_telephone_phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.buy_telephone_phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.buy_telephone_time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.buy_telephone_time_tv, "field 'timeTv'");
    // The confirm button and the two arrows bind only a click handler and have no field of their
    // own.
    view = finder.findRequiredView(source, R.id.buy_telphone_counseling_bt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_telphone_counseling_left_arrow_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_telphone_counseling_right_arrow_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The arrows are looked up again for the list, and order matters: index 0 is the left arrow
    // and index 1 the right, which is what updateTimeGridView relies on when it enables or
    // disables them.
    target.mImageBtnList = ButterKnife.Finder.listOf(
        finder.<ImageButton>findRequiredView(source, R.id.buy_telphone_counseling_left_arrow_btn, "field 'mImageBtnList'"),
        finder.<ImageButton>findRequiredView(source, R.id.buy_telphone_counseling_right_arrow_btn, "field 'mImageBtnList'")
    );
  }

  /**
   * Only the field references are cleared; the click listeners set during inject stay on the
   * views.
   */
  @Override public void reset(T target) {
    target.moneyTv = null;
    target.mTimeSelectTv = null;
    target.weichatLayout = null;
    target.zhifubaoLayout = null;
    target.mServiceInfoTv = null;
    target.cardLayout = null;
    target.mTimeGridView = null;
    target.nameTv = null;
    target.phoneEt = null;
    target.timeTv = null;
    target.mImageBtnList = null;
  }
}
