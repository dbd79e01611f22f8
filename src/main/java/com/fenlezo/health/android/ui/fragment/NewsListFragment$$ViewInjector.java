/*
 * Binds NewsListFragment's empty-message text, root layout and progress bar to their layout ids
 * when ButterKnife injects the fragment, and clears those three fields again on reset. Each id
 * must exist in the inflated layout, or findRequiredView fails, quoting the field name.
 */
package com.fenlezo.health.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.fenlezo.health.android.R;

public class NewsListFragment$$ViewInjector<T extends com.fenlezo.health.android.ui.fragment.NewsListFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_list_fragment_none_tv, "field 'mNoneTv'");
    target.mNoneTv = finder.castView(view, R.id.news_list_fragment_none_tv, "field 'mNoneTv'");
    view = finder.findRequiredView(source, R.id.news_list_fragment_parent_layout, "field 'mParentLayout'");
    target.mParentLayout = finder.castView(view, R.id.news_list_fragment_parent_layout, "field 'mParentLayout'");
    view = finder.findRequiredView(source, R.id.news_list_fragment_loading_bar, "field 'mLoadBar'");
    target.mLoadBar = finder.castView(view, R.id.news_list_fragment_loading_bar, "field 'mLoadBar'");
  }

  @Override public void reset(T target) {
    target.mNoneTv = null;
    target.mParentLayout = null;
    target.mLoadBar = null;
  }
}
