/*
 * Binds the activity's annotated views. inject looks up each required view in source by resource
 * id and stores it in the matching field of the target. It also attaches click listeners that all
 * forward to the one createConsultclick handler, which switches on the view id. reset clears the
 * stored fields. The target's fields stay null until inject has run, so the activity must not
 * touch them before then.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

/**
 * Generic over subclasses of CreateConsultActivity so the same binder fills the inherited fields;
 * writing them directly needs them to be visible in this package, not private.
 */
public class CreateConsultActivity$$ViewInjector<T extends CreateConsultActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source; the description string only
    // names the binding in that failure message.
    view = finder.findRequiredView(source, R.id.create_consult_photo_gridview, "field 'mPhotoGridView'");
    target.mPhotoGridView = finder.castView(view, R.id.create_consult_photo_gridview, "field 'mPhotoGridView'");
    // The same view both fills a field and gets a click listener, so its description names both
    // bindings.
    view = finder.findRequiredView(source, R.id.pay_status_item_weichat_layout, "field 'weichatLayout' and method 'createConsultclick'");
    target.weichatLayout = finder.castView(view, R.id.pay_status_item_weichat_layout, "field 'weichatLayout'");
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, then passes the clicked view on to createConsultclick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createConsultclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.huizhengshi_service_info_text, "field 'mServiceInfoTv'");
    target.mServiceInfoTv = finder.castView(view, R.id.huizhengshi_service_info_text, "field 'mServiceInfoTv'");
    view = finder.findRequiredView(source, R.id.pay_status_item_alipay_layout, "field 'zhifubaoLayout' and method 'createConsultclick'");
    target.zhifubaoLayout = finder.castView(view, R.id.pay_status_item_alipay_layout, "field 'zhifubaoLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createConsultclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_status_item_upay_layout, "field 'cardLayout' and method 'createConsultclick'");
    target.cardLayout = finder.castView(view, R.id.pay_status_item_upay_layout, "field 'cardLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createConsultclick(p0);
        }
      });
    // Views bound only for clicks are not stored in a field; the department and next-step views
    // are looked up again below for the list.
    view = finder.findRequiredView(source, R.id.create_consult_department_tv, "method 'createConsultclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createConsultclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.create_consult_nextstep_tv, "method 'createConsultclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createConsultclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.create_consult_doctor_count_minus_btn, "method 'createConsultclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createConsultclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.create_consult_doctor_count_add_btn, "method 'createConsultclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createConsultclick(p0);
        }
      });
    // List order follows the lookup order and is the index contract the activity relies on: 0 is
    // the xianzhuang edit, 1 the miaoshu edit and 2 the price edit.
    target.mEditTextList = ButterKnife.Finder.listOf(
        finder.<EditText>findRequiredView(source, R.id.create_consult_xianzhuang_edit, "field 'mEditTextList'"), 
        finder.<EditText>findRequiredView(source, R.id.create_consult_miaoshu_edit, "field 'mEditTextList'"), 
        finder.<EditText>findRequiredView(source, R.id.create_consult_price_edit, "field 'mEditTextList'"));
    // Indexes 0 to 3 are the department, doctor count, bottom price and next-step text views; the
    // activity reads the count from index 1 and the total from index 2.
    target.mTextViewList = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.create_consult_department_tv, "field 'mTextViewList'"), 
        finder.<TextView>findRequiredView(source, R.id.create_consult_doctor_count_tv, "field 'mTextViewList'"), 
        finder.<TextView>findRequiredView(source, R.id.create_consult_bottom_price_tv, "field 'mTextViewList'"), 
        finder.<TextView>findRequiredView(source, R.id.create_consult_nextstep_tv, "field 'mTextViewList'"));
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mPhotoGridView = null;
    target.weichatLayout = null;
    target.mServiceInfoTv = null;
    target.zhifubaoLayout = null;
    target.cardLayout = null;
    target.mEditTextList = null;
    target.mTextViewList = null;
  }
}
