/*
 * Binds the personal center screen's views for ButterKnife. inject fills five view fields and a
 * two-item text view list on the target. It also gives four clickable views listeners that all
 * forward the clicked view to centerOnClick, and reset nulls the fields again.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class CenterActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.mine.CenterActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field binding first finds the view, failing if the id is missing, then casts it to
        // the field's type; the quoted description names the field in either failure.
        view = finder.findRequiredView(source, R.id.mine_center_nickname_edit, "field 'mNickEdit'");
        target.mNickEdit = finder.castView(view, R.id.mine_center_nickname_edit, "field 'mNickEdit'");
        view = finder.findRequiredView(source, R.id.mine_center_weixin_edit, "field 'weixinEt'");
        target.weixinEt = finder.castView(view, R.id.mine_center_weixin_edit, "field 'weixinEt'");
        view = finder.findRequiredView(source, R.id.mine_center_yinhang_edit, "field 'yinhangEt'");
        target.yinhangEt = finder.castView(view, R.id.mine_center_yinhang_edit, "field 'yinhangEt'");
        view = finder.findRequiredView(source, R.id.center_guanzhu_gv, "field 'mFlowLayout'");
        target.mFlowLayout = finder.castView(view, R.id.center_guanzhu_gv, "field 'mFlowLayout'");
        view = finder.findRequiredView(source, R.id.mine_center_zhifubao_edit, "field 'zhifubaoEt'");
        target.zhifubaoEt = finder.castView(view, R.id.mine_center_zhifubao_edit, "field 'zhifubaoEt'");
        view = finder.findRequiredView(source, R.id.mine_news_bt, "method 'centerOnClick'");
        // The debouncing listener lets only the first of rapid repeated clicks through, and passes
        // the clicked view on so centerOnClick can tell the four sources apart by id.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.centerOnClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.mine_center_reset_btn, "method 'centerOnClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.centerOnClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.mine_center_sex_tv, "method 'centerOnClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.centerOnClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.mine_center_area_tv, "method 'centerOnClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.centerOnClick(p0);
            }
          });
        // The sex and area views are looked up again to build the list, and their order fixes the
        // indexes CenterActivity uses: 0 is sex, 1 is area; these two views are also click sources
        // above.
        target.mTextViewList = ButterKnife.Finder.listOf(
          (TextView) finder.findRequiredView(source, R.id.mine_center_sex_tv, "field 'mTextViewList'")
          , (TextView) finder.findRequiredView(source, R.id.mine_center_area_tv, "field 'mTextViewList'")
        );
    }

    /**
     * Only fields are cleared; the click listeners set in inject stay attached to their views.
     */
    @Override public void reset(T target) {
        target.mNickEdit = null;
        target.weixinEt = null;
        target.yinhangEt = null;
        target.mFlowLayout = null;
        target.zhifubaoEt = null;
        target.mTextViewList = null;
    }
}
