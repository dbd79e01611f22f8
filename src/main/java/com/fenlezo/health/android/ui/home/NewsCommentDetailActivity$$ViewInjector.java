/*
 * Binds the views of NewsCommentDetailActivity's layout onto its fields and wires up its submit
 * button. inject looks up each view by id in the source, casts it into the matching field, and
 * attaches a click handler to the submit button that forwards to target.onClick. It also gathers
 * five text views into mTextViewLists in a fixed order. reset clears the field references again.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.ui.widget.listview.XListView;

public class NewsCommentDetailActivity$$ViewInjector<T extends NewsCommentDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted description
        // names the field in that failure.
        view = finder.findRequiredView(source, R.id.news_comment_detail_edit, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.news_comment_detail_edit, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.news_comment_list_item_user_imv, "field 'mUserImv'");
        target.mUserImv = finder.castView(view, R.id.news_comment_list_item_user_imv, "field 'mUserImv'");
        view = finder.findRequiredView(source, R.id.news_comment_detail_listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.news_comment_detail_listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.news_comment_detail_submit_btn, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that follow too closely on one another, so a
        // quick double tap sends only one reply request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // List order follows the id order here (name, time, reply count, laud count, content), and
        // updateCommentDetailInfo reads the entries by that position.
        target.mTextViewLists = ButterKnife.Finder.listOf(
            finder.<TextView>findRequiredView(source, R.id.news_comment_list_item_user_name_tv, "field 'mTextViewLists'"),
            finder.<TextView>findRequiredView(source, R.id.news_comment_list_item_time_tv, "field 'mTextViewLists'"),
            finder.<TextView>findRequiredView(source, R.id.news_comment_list_item_reply_count_tv, "field 'mTextViewLists'"),
            finder.<TextView>findRequiredView(source, R.id.news_comment_list_item_zan_count_tv, "field 'mTextViewLists'"),
            finder.<TextView>findRequiredView(source, R.id.news_comment_list_item_content_tv, "field 'mTextViewLists'"));
    }

    @Override
    public void reset(T target) {
        // Only the field references are cleared; the click listener set on the submit button stays
        // attached to the view.
        target.mEditText = null;
        target.mUserImv = null;
        target.mListView = null;
        target.mTextViewLists = null;
    }
}
