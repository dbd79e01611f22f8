/*
 * Binds NewsCommentListActivity's edit box and list view onto its fields and wires up its submit
 * button. The button's click handler ignores clicks that follow too closely and forwards to
 * target.onClick, and reset nulls both fields.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.ui.widget.listview.XListView;

public class NewsCommentListActivity$$ViewInjector<T extends NewsCommentListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_comment_list_edit, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.news_comment_list_edit, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.news_comment_list_listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.news_comment_list_listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.news_comment_list_submit_btn, "method 'onClick'");
        // Debouncing keeps a fast double tap from posting the same comment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        // The submit button's listener is not removed here; only the field references are cleared.
        target.mEditText = null;
        target.mListView = null;
    }
}
