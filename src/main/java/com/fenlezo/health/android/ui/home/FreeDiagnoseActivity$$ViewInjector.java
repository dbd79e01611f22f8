/*
 * Binds the activity's views to its fields and wires up their clicks. inject looks up each view by
 * resource id and casts it into the matching field. It sends clicks on the department label and
 * the submit button to freeDiagnoseOnClick. reset clears the same four fields.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class FreeDiagnoseActivity$$ViewInjector<T extends FreeDiagnoseActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method in the failure raised when source lacks the
    // required id.
    view = finder.findRequiredView(source, R.id.free_diagnose_serviceinfo_tv, "field 'mServiceInfoTv'");
    target.mServiceInfoTv = finder.castView(view, R.id.free_diagnose_serviceinfo_tv, "field 'mServiceInfoTv'");
    view = finder.findRequiredView(source, R.id.free_diagnose_photo_gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.free_diagnose_photo_gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.free_diagnose_department_tv, "field 'mDepartmentTv' and method 'freeDiagnoseOnClick'");
    target.mDepartmentTv = finder.castView(view, R.id.free_diagnose_department_tv, "field 'mDepartmentTv'");
    // The department label and the submit button share one handler, which tells them apart by view
    // id. The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.freeDiagnoseOnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.free_diagnose_submit_btn, "method 'freeDiagnoseOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.freeDiagnoseOnClick(view);
      }
    });
    // The order of these three edit texts fixes the indexes 0, 1 and 2 that the activity reads.
    target.mEditTextList = ButterKnife.Finder.listOf(
        finder.<EditText>findRequiredView(source, R.id.free_diagnose_xianzhuang_edit, "field 'mEditTextList'"), 
        finder.<EditText>findRequiredView(source, R.id.free_diagnose_miaoshu_edit, "field 'mEditTextList'"), 
        finder.<EditText>findRequiredView(source, R.id.free_diagnose_telphone_tv, "field 'mEditTextList'"));
  }

  @Override
  public void reset(T target) {
    target.mServiceInfoTv = null;
    target.mGridView = null;
    target.mDepartmentTv = null;
    target.mEditTextList = null;
  }
}
