/*
 * Adds a pull-down header and a load-more footer to a ListView. onTouchEvent grows the header's
 * content height as the finger pulls down at the top. On release it either enters the refreshing
 * state and calls the refresh listener, or collapses the header. Loading more starts when
 * scrolling stops with the last row visible, or when the footer is tapped, and it is blocked while
 * refreshing or already loading. mRefreshing and mLoading stay set until the owner calls
 * stopRefresh or stopLoadMore, so each callback must be followed by its matching stop call.
 */
package com.fenlezo.health.android.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlezo.health.android.R;

/**
 * ListView with a pull-to-refresh header (row 0, so item positions start at 1) and a load-more
 * footer. Pulling the header past its height refreshes; scrolling to the end or tapping the
 * footer loads more. Both are enabled by default.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewRefreshListener {
		void onRefresh();
	}

	public interface IXListViewLoadMoreListener {
		void onLoadMore();
	}

	private static final float PULL_RATIO = 1.8f; // finger distance per pixel of header

	private View mHeaderContent;
	private TextView mHeaderHint;
	private View mHeaderArrow;
	private View mHeaderProgress;
	private View mFooterContent;
	private View mFooterHint;
	private View mFooterLoading;
	/**
	 * Full header height read from resources; it is both the threshold past which a release
	 * refreshes and the height shown while refreshing.
	 */
	private int mHeaderHeight;

	private IXListViewRefreshListener mRefreshListener;
	private IXListViewLoadMoreListener mLoadMoreListener;
	private boolean mPullRefresh = true;
	private boolean mPullLoad = true;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * -1 means no drag is being tracked; it is reset on up or cancel.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		// The header starts collapsed. It is added as a non-selectable row with no data, which
		// shifts every adapter position down by one.
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterLoading = footer.findViewById(R.id.xlistview_footer_loading_layout);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The list listens to its own scroll state to trigger loading at the end; a caller's
		// setOnScrollListener would replace this listener and stop scroll-triggered loading.
		setOnScrollListener(this);
	}

	public void setPullRefreshListener(IXListViewRefreshListener l) {
		mRefreshListener = l;
	}

	public void setPullLoadListener(IXListViewLoadMoreListener l) {
		mLoadMoreListener = l;
	}

	/** Shows the refreshing header and calls onRefresh on the next loop, so a listener set just after this call is used. */
	public void autoRefresh() {
		showRefreshing();
		post(new Runnable() {
			@Override
			public void run() {
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			}
		});
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		// Collapses the header and puts the hint, arrow and progress bar back into the idle pull
		// state.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterLoading.setVisibility(View.GONE);
	}

	public void enablePullRefresh() {
		mPullRefresh = true;
	}

	public void disablePullRefreash() {
		// Only stops new pulls; a refresh that is already showing stays until stopRefresh.
		mPullRefresh = false;
	}

	public void enablePullLoad() {
		mPullLoad = true;
		mFooterContent.setVisibility(View.VISIBLE);
	}

	public void disablePullLoad() {
		mPullLoad = false;
		// Clears any load in progress first, so that mLoading is not left set while the footer is
		// hidden.
		stopLoadMore();
		mFooterContent.setVisibility(View.GONE);
	}

	private void showRefreshing() {
		mRefreshing = true;
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		mHeaderArrow.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		setHeaderHeight(mHeaderHeight);
	}

	private void startLoadMore() {
		// The footer click and the stop-at-end scroll both go through here. The guard blocks
		// loading while it is disabled, while a load already runs, or while a refresh runs.
		if (!mPullLoad || mLoading || mRefreshing) {
			return;
		}
		// mLoading is set before the listener runs, so a listener that calls stopLoadMore at once
		// leaves the list idle.
		mLoading = true;
		mFooterHint.setVisibility(View.GONE);
		mFooterLoading.setVisibility(View.VISIBLE);
		if (mLoadMoreListener != null) {
			mLoadMoreListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Pushing back up past zero would give a negative height, which is clamped to 0.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move can arrive with no tracked down, for example when the down went to a child;
			// the first such move then counts as zero distance.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulls only while the header row is at the top. Once the header is open, upward moves
			// (dy < 0) shrink it instead of scrolling the list.
			if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (dy > 0 || getHeaderHeight() > 0)) {
				// Finger travel is divided by PULL_RATIO, so a 90 px move adds 50 px of header.
				setHeaderHeight(getHeaderHeight() + (int) (dy / PULL_RATIO));
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
				// Consuming the move keeps the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		default: // up or cancel
			mLastY = -1;
			if (mPullRefresh && !mRefreshing && getHeaderHeight() > 0) {
				// A release past the full height starts a refresh; a release below it just
				// collapses the header.
				if (getHeaderHeight() > mHeaderHeight) {
					showRefreshing();
					if (mRefreshListener != null) {
						mRefreshListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() - 1 is the footer row, so this fires when scrolling stops with the footer in
		// view. The second condition requires at least one data row between the header and the
		// footer.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
