/*
 * Binds DoctorInfoActivity's head image and its six text views from the layout through
 * ButterKnife's Finder, and reset drops both references again. It attaches no click listeners.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;

public class DoctorInfoActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.DoctorInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doctor_info_headpic_imv, "field 'mHeadPicImv'");
    target.mHeadPicImv = finder.castView(view, R.id.doctor_info_headpic_imv, "field 'mHeadPicImv'");
    // The list keeps this id order, and DoctorInfoActivity.startInvoke relies on it: index 3
    // (service) receives the speciality and index 4 (educationa) receives getEducationa.
    target.mTextViewLists = ButterKnife.Finder.listOf(
      finder.<TextView>findRequiredView(source, R.id.doctor_info_name_tv, "field 'mTextViewLists'"), 
      finder.<TextView>findRequiredView(source, R.id.doctor_info_rank_tv, "field 'mTextViewLists'"), 
      finder.<TextView>findRequiredView(source, R.id.doctor_info_his_name_tv, "field 'mTextViewLists'"), 
      finder.<TextView>findRequiredView(source, R.id.doctor_info_service_tv, "field 'mTextViewLists'"), 
      finder.<TextView>findRequiredView(source, R.id.doctor_info_educationa_tv, "field 'mTextViewLists'"), 
      finder.<TextView>findRequiredView(source, R.id.doctor_info_research_tv, "field 'mTextViewLists'")
    );
  }

  @Override public void reset(T target) {
    target.mHeadPicImv = null;
    target.mTextViewLists = null;
  }
}
