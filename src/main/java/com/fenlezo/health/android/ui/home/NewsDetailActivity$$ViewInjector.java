/*
 * Binds the views of NewsDetailActivity's layout to its fields and wires its click handlers
 * through ButterKnife's injector contract. inject looks each id up through the Finder and casts
 * where the field type is narrower than View. It then attaches a debouncing click listener to five
 * ids, all forwarding to the one newsDetailOnClick method, and finally gathers three TextViews
 * into an ordered list. reset clears the bound fields again.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;

public class NewsDetailActivity$$ViewInjector<T extends NewsDetailActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses findRequiredView, so a missing id fails injection at once with the quoted
     * field or method description in the error, instead of leaving a null field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_detail_comment_info_layout, "field 'mcommentInfoView'");
        target.mcommentInfoView = view;
        view = finder.findRequiredView(source, R.id.news_detail_content_group_view, "field 'mViewParent'");
        // mViewParent is declared as a FrameLayout, so the found View is cast to it; a layout that
        // puts a different view type under this id fails here.
        target.mViewParent = finder.castView(view, R.id.news_detail_content_group_view, "field 'mViewParent'");
        view = finder.findRequiredView(source, R.id.news_detail_bottom_layout, "field 'mBottomView'");
        target.mBottomView = view;
        view = finder.findRequiredView(source, R.id.news_detail_comment_item_user_imv, "field 'mCommentItemUserImv'");
        target.mCommentItemUserImv = finder.castView(view, R.id.news_detail_comment_item_user_imv, "field 'mCommentItemUserImv'");
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap on
        // one of these buttons reaches newsDetailOnClick once.
        view = finder.findRequiredView(source, R.id.news_detail_all_comment_tv, "method 'newsDetailOnClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                // All five buttons share this single handler, which tells them apart by view id.
                target.newsDetailOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.news_detail_favorite_imv, "method 'newsDetailOnClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.newsDetailOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.news_detail_comment_imv, "method 'newsDetailOnClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.newsDetailOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.news_detail_zan_imv, "method 'newsDetailOnClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.newsDetailOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.news_detail_share_imv, "method 'newsDetailOnClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.newsDetailOnClick(p0);
            }
        });
        // The list keeps argument order, so index 0 is the user name, 1 the time and 2 the
        // content; updateNewsDetailInfo reads the views by exactly these indexes.
        target.mTextViewLists = ButterKnife.Finder.listOf(
                finder.<android.widget.TextView>findRequiredView(source, R.id.news_detail_comment_item_user_name_tv, "field 'mTextViewLists'"), 
                finder.<android.widget.TextView>findRequiredView(source, R.id.news_detail_comment_item_time_tv, "field 'mTextViewLists'"), 
                finder.<android.widget.TextView>findRequiredView(source, R.id.news_detail_comment_item_content_tv, "field 'mTextViewLists'")
                );
    }

    /**
     * Only fields are cleared; the click listeners stay on their views and still hold the target.
     */
    @Override public void reset(T target) {
        target.mcommentInfoView = null;
        target.mViewParent = null;
        target.mBottomView = null;
        target.mCommentItemUserImv = null;
        target.mTextViewLists = null;
    }
}
