/*
 * Binds FriendDetailActivity's fields to views in its layout: four single views by id, each cast
 * to the type of its field, and a list of three TextViews. findRequiredView fails with the quoted
 * description when an id is absent. No click listeners are set here, since the activity attaches
 * its own. reset sets every bound field back to null.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;

public class FriendDetailActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.mine.FriendDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend_detail_guanzhu, "field 'friend_detail_guanzhu'");
    target.friend_detail_guanzhu = finder.castView(view, R.id.friend_detail_guanzhu, "field 'friend_detail_guanzhu'");
    view = finder.findRequiredView(source, R.id.friend_detail_sixin, "field 'friend_detail_sixin'");
    target.friend_detail_sixin = finder.castView(view, R.id.friend_detail_sixin, "field 'friend_detail_sixin'");
    view = finder.findRequiredView(source, R.id.friend_detail_jianjie, "field 'friend_detail_jianjie'");
    target.friend_detail_jianjie = finder.castView(view, R.id.friend_detail_jianjie, "field 'friend_detail_jianjie'");
    view = finder.findRequiredView(source, R.id.mine_frienddetatil_user_head_imv, "field 'mHeadPicImv'");
    target.mHeadPicImv = finder.castView(view, R.id.mine_frienddetatil_user_head_imv, "field 'mHeadPicImv'");
    // The list keeps the order of the ids given, and the activity relies on that order when it
    // reads indices 0 to 2.
    target.mTextViewList = ButterKnife.Finder.listOf(new TextView[] {
        (TextView) finder.findRequiredView(source, R.id.friend_detail_nickname_tv, "field 'mTextViewList'"), 
        (TextView) finder.findRequiredView(source, R.id.friend_detail_gz_count_tv, "field 'mTextViewList'"), 
        (TextView) finder.findRequiredView(source, R.id.friend_detail_fs_count_tv, "field 'mTextViewList'")
    });
  }
  @Override public void reset(T target) {
    target.friend_detail_guanzhu = null;
    target.friend_detail_sixin = null;
    target.friend_detail_jianjie = null;
    target.mHeadPicImv = null;
    target.mTextViewList = null;
  }
}
