/*
 * Binds the list view of MyGuanZhuActivity by id when the activity is injected and clears that
 * field on reset; findRequiredView throws if the layout lacks the view.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.ui.widget.listview.XListView;

public class MyGuanZhuActivity$$ViewInjector<T extends MyGuanZhuActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mine_fans_listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.mine_fans_listView, "field 'mListView'");
    }

    @Override public void reset(T target) {
        target.mListView = null;
    }
}
