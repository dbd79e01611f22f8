/*
 * Binds the views of DoctorDetailActivity's layout to its annotated fields and attaches its click
 * listeners, with ButterKnife's Finder doing the lookups. inject resolves each id from source,
 * casts the view to the field's type and assigns it, and reset later nulls every field it set so
 * the activity no longer holds those views. inject has to run once the layout is in place, because
 * every lookup here is a required one.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

/**
 * T lets this binding serve the activity or any subclass of it, and target is final so the
 * anonymous listeners below can call back into it.
 */
public class DoctorDetailActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.DoctorDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent, so a layout missing any of these views stops injection there instead of leaving a
    // null field behind.
    view = finder.findRequiredView(source, R.id.doctor_detail_phone_tv, "field 'phoneMoneyTv'");
    target.phoneMoneyTv = finder.castView(view, R.id.doctor_detail_phone_tv, "field 'phoneMoneyTv'");
    view = finder.findRequiredView(source, R.id.doctor_detail_image_text_counseling_layout, "field 'tuwenLayout'");
    target.tuwenLayout = finder.castView(view, R.id.doctor_detail_image_text_counseling_layout, "field 'tuwenLayout'");
    view = finder.findRequiredView(source, R.id.doctor_detail_private_money_tv, "field 'privateMoneyTv'");
    target.privateMoneyTv = finder.castView(view, R.id.doctor_detail_private_money_tv, "field 'privateMoneyTv'");
    view = finder.findRequiredView(source, R.id.doctor_detail_headpic_imv, "field 'mHeadPicImv'");
    target.mHeadPicImv = finder.castView(view, R.id.doctor_detail_headpic_imv, "field 'mHeadPicImv'");
    view = finder.findRequiredView(source, R.id.doctor_detail_ratingbar, "field 'mdoctorRatingBar'");
    target.mdoctorRatingBar = finder.castView(view, R.id.doctor_detail_ratingbar, "field 'mdoctorRatingBar'");
    // The description names both the field and onClick because this one view is stored in a field
    // and also gets a listener.
    view = finder.findRequiredView(source, R.id.doctor_detail_guanzhu_btn, "field 'mGuanZhuBtn' and method 'onClick'");
    target.mGuanZhuBtn = finder.castView(view, R.id.doctor_detail_guanzhu_btn, "field 'mGuanZhuBtn'");
    // In this method only this button and the people-info layout get a listener; the debouncing
    // wrapper keeps rapid repeat taps from each reaching target.onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.doctor_detail_service_layout, "field 'serviceLayout'");
    target.serviceLayout = finder.castView(view, R.id.doctor_detail_service_layout, "field 'serviceLayout'");
    view = finder.findRequiredView(source, R.id.doctor_detail_tuwen_tv, "field 'tuwenMoneyTv'");
    target.tuwenMoneyTv = finder.castView(view, R.id.doctor_detail_tuwen_tv, "field 'tuwenMoneyTv'");
    view = finder.findRequiredView(source, R.id.doctor_detail_telphone_counseling_layout, "field 'telphoneLayout'");
    target.telphoneLayout = finder.castView(view, R.id.doctor_detail_telphone_counseling_layout, "field 'telphoneLayout'");
    view = finder.findRequiredView(source, R.id.doctor_detail_private_layout, "field 'privateLayout'");
    target.privateLayout = finder.castView(view, R.id.doctor_detail_private_layout, "field 'privateLayout'");
    view = finder.findRequiredView(source, R.id.doctor_detail_speciality_tv, "field 'specialityTv'");
    target.specialityTv = finder.castView(view, R.id.doctor_detail_speciality_tv, "field 'specialityTv'");
    // This layout has no field of its own; it is looked up only so the listener can be attached to
    // it.
    view = finder.findRequiredView(source, R.id.doctor_detail_people_info_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The list keeps this id order, and updateDoctorInfo reads it by index: 0 name, 1 zhicheng, 2
    // his_name, 3 content.
    target.mDetailTvList = ButterKnife.Finder.listOf(
      finder.<TextView>findRequiredView(source, R.id.doctor_detail_name_tv, "field 'mDetailTvList'"), 
      finder.<TextView>findRequiredView(source, R.id.doctor_detail_zhicheng_tv, "field 'mDetailTvList'"), 
      finder.<TextView>findRequiredView(source, R.id.doctor_detail_his_name_tv, "field 'mDetailTvList'"), 
      finder.<TextView>findRequiredView(source, R.id.doctor_detail_content_tv, "field 'mDetailTvList'")
    );
  }

  /**
   * Clears the same fields inject set, the list included; the listeners it attached stay on the
   * views.
   */
  @Override public void reset(T target) {
    target.phoneMoneyTv = null;
    target.tuwenLayout = null;
    target.privateMoneyTv = null;
    target.mHeadPicImv = null;
    target.mdoctorRatingBar = null;
    target.mGuanZhuBtn = null;
    target.serviceLayout = null;
    target.tuwenMoneyTv = null;
    target.telphoneLayout = null;
    target.privateLayout = null;
    target.specialityTv = null;
    target.mDetailTvList = null;
  }
}
