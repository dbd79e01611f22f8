/*
 * Binds the two views of one message-center row into a MessageCenterActivity.ViewHolder. The
 * read-state image and the content text are each found by id in the row view passed as source,
 * cast to the field's type and assigned. reset clears both references.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;

public class MessageCenterActivity$ViewHolder$$ViewInjector<T extends com.fenlezo.health.android.ui.home.MessageCenterActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_message_center_is_read, "field 'listItemMessageCenterIsRead'");
    target.listItemMessageCenterIsRead = finder.castView(view, R.id.list_item_message_center_is_read, "field 'listItemMessageCenterIsRead'");
    view = finder.findRequiredView(source, R.id.list_item_message_center_content, "field 'listItemMessageCenterContent'");
    target.listItemMessageCenterContent = finder.castView(view, R.id.list_item_message_center_content, "field 'listItemMessageCenterContent'");
  }

  /**
   * Only the two field references are cleared; the row views themselves are left untouched.
   */
  @Override public void reset(T target) {
    target.listItemMessageCenterIsRead = null;
    target.listItemMessageCenterContent = null;
  }
}
