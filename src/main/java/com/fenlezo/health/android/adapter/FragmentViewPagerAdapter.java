/*
 * Pages a ViewPager through a fixed list of platform Fragments. The add, attach and detach calls
 * that the pager makes through instantiateItem and destroyItem are batched into one
 * FragmentTransaction, which is committed in finishUpdate. A page that leaves the window is
 * detached rather than removed, so it stays in the FragmentManager and is attached again later.
 * The same object also receives the pager's page-change events and forwards each one to an
 * optional OnExtraPageChangeListener.
 */
package com.fenlezo.health.android.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows a list of platform Fragments as the pages of a ViewPager. The constructor sets itself as
 * the pager's adapter and page-change listener, and page changes are passed on to the
 * OnExtraPageChangeListener.
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	/**
	 * Mirrors ViewPager.OnPageChangeListener for callers that need page events, because the
	 * constructor puts this adapter in the pager's own listener slot.
	 */
	public interface OnExtraPageChangeListener {
		void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onExtraPageSelected(int position);

		void onExtraPageScrollStateChanged(int state);
	}

	private FragmentManager mFragmentManager;
	private List<Fragment> mFragments;
	/**
	 * Open transaction shared by instantiateItem and destroyItem during one pager update. It is
	 * null between updates.
	 */
	private FragmentTransaction mTransaction;
	private OnExtraPageChangeListener mExtraListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		mFragmentManager = fragmentManager;
		mFragments = fragments;
		// Both fields are assigned first, because from here on the pager asks this adapter for its
		// count and pages.
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener l) {
		mExtraListener = l;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Created lazily, so several page changes in one update share one transaction.
		if (mTransaction == null) {
			mTransaction = mFragmentManager.beginTransaction();
		}
		Fragment fragment = mFragments.get(position);
		// A fragment detached earlier is still added to the manager, so it only needs attaching
		// again. Otherwise it is added into the pager's container by that container's id.
		if (fragment.isAdded()) {
			mTransaction.attach(fragment);
		} else {
			mTransaction.add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mTransaction == null) {
			mTransaction = mFragmentManager.beginTransaction();
		}
		mTransaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// executePendingTransactions runs the commit now, so the fragments' views are in place
		// when this call returns. Clearing mTransaction first means the next update starts a fresh
		// transaction.
		if (mTransaction != null) {
			mTransaction.commitAllowingStateLoss();
			mTransaction = null;
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mExtraListener != null) {
			mExtraListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mExtraListener != null) {
			mExtraListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mExtraListener != null) {
			mExtraListener.onExtraPageScrollStateChanged(state);
		}
	}
}
