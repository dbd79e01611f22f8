/*
 * Binds the three views that MessageCenterActivity marks with InjectView. For each id, the finder
 * looks up the required view in the source, casts it to the field's type and stores it on the
 * target. reset sets the same fields to null, so the target no longer holds those views.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;

public class MessageCenterActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.MessageCenterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text describes the field in the error the finder reports when the id is missing
    // from the source.
    view = finder.findRequiredView(source, R.id.message_center_radio_group, "field 'messageCenterRadioGroup'");
    target.messageCenterRadioGroup = finder.castView(view, R.id.message_center_radio_group, "field 'messageCenterRadioGroup'");
    view = finder.findRequiredView(source, R.id.message_center_message_zixun_list, "field 'messageCenterMessageZixunList'");
    target.messageCenterMessageZixunList = finder.castView(view, R.id.message_center_message_zixun_list, "field 'messageCenterMessageZixunList'");
    view = finder.findRequiredView(source, R.id.message_center_message_service_list, "field 'messageCenterMessageServiceList'");
    target.messageCenterMessageServiceList = finder.castView(view, R.id.message_center_message_service_list, "field 'messageCenterMessageServiceList'");
  }

  @Override public void reset(T target) {
    target.messageCenterRadioGroup = null;
    target.messageCenterMessageZixunList = null;
    target.messageCenterMessageServiceList = null;
  }
}
