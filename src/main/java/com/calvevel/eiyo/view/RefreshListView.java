/*
 * Slides a header and footer in and out of a ListView by changing their top padding. Moves at the
 * top of the list pull the header at half the finger distance, and the state switches from pull to
 * release once the header is fully shown. Lifting the finger in release enters refreshing and
 * calls onRefresh. An idle stop on the last row pads the footer in and calls onLoadMore.
 */
package com.calvevel.eiyo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvevel.eiyo.R;

/**
 * 下拉刷新、滑到底部加载更多的列表：头部下拉超过自身高度后松开即刷新，停在最后一项时加载更多，
 * 两者都由 onRefreshFinish 收起
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	private View headerView;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerState;
	private int headerHeight;
	private View footerView;
	private int footerHeight;

	/**
	 * -1 means no gesture is being tracked; a MOVE without a DOWN before it takes its own y as the
	 * start.
	 */
	private float downY = -1;
	private int state = STATE_PULL;
	/**
	 * Keeps onLoadMore from being called again by another idle stop at the bottom until
	 * onRefreshFinish clears it.
	 */
	private boolean loadingMore;
	private OnRefreshListener onRefreshListener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerView = View.inflate(context, R.layout.listview_header, null);
		headerArrow = (ImageView) headerView.findViewById(R.id.iv_listview_header_down_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pb_listview_header_progress);
		headerState = (TextView) headerView.findViewById(R.id.tv_listview_header_state);
		// measure(0, 0) passes UNSPECIFIED specs, giving the natural height before the view is
		// attached.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView);

		footerView = View.inflate(context, R.layout.listview_footer, null);
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** 刷新或加载结束：收起头部和底部 */
	public void onRefreshFinish() {
		loadingMore = false;
		footerView.setPadding(0, -footerHeight, 0, 0);
		state = STATE_PULL;
		headerView.setPadding(0, -headerHeight, 0, 0);
		showState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY == -1) {
				downY = ev.getY();
			}
			// Example with a 60 px header: a 100 px drag gives pulled 50 and top -10, still pull;
			// a 140 px drag gives 70 and top 10, so release.
			int pulled = (int) (ev.getY() - downY) / 2;
			// 只在列表顶端向下拉时移动头部，其余交给列表滚动
			if (state != STATE_REFRESHING && getFirstVisiblePosition() == 0 && pulled > 0) {
				int top = pulled - headerHeight;
				headerView.setPadding(0, top, 0, 0);
				int newState = top > 0 ? STATE_RELEASE : STATE_PULL;
				if (newState != state) {
					state = newState;
					showState();
				}
				// Returning here skips the list's own handling, so the list does not scroll while
				// the header moves.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (state == STATE_RELEASE) {
				state = STATE_REFRESHING;
				headerView.setPadding(0, 0, 0, 0);
				showState();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == STATE_PULL) {
				// A lift short of release hides the header again; while refreshing, the header
				// stays fully shown.
				headerView.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void showState() {
		headerArrow.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		headerArrow.setRotation(state == STATE_RELEASE ? 180 : 0);
		headerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		headerState.setText(state == STATE_PULL ? R.string.xlistview_header_hint_normal
				: state == STATE_RELEASE ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_loading);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在最后一项（底部）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && !loadingMore
				&& state != STATE_REFRESHING) {
			loadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			setSelection(getCount() - 1);
			if (onRefreshListener != null) {
				onRefreshListener.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
