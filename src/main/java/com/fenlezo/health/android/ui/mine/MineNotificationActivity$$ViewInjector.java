/*
 * Connects MineNotificationActivity to its layout: inject looks up the list view and radio group
 * by id, casts each into the activity's field, and gives the more button a click listener that
 * forwards to the activity's onClick; reset sets both fields back to null.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.ui.widget.listview.XListView;

public class MineNotificationActivity$$ViewInjector<T extends MineNotificationActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.news_listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.news_radioGroup, "field 'news_radioGroup'");
        target.news_radioGroup = finder.castView(view, R.id.news_radioGroup, "field 'news_radioGroup'");
        view = finder.findRequiredView(source, R.id.mine_news_bt, "method 'onClick'");
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap calls onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0
                        );
                    }
                }
        )
        ;
    }

    @Override public void reset(T target) {
        target.mListView = null;
        target.news_radioGroup = null;
    }
}
