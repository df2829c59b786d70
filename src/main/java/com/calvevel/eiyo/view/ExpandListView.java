/*
 * A ListView with a pull-up-to-load-more footer. It registers itself as its own scroll listener
 * and forwards every event to the caller's listener, recording the total item count on the way.
 * While the last row is on screen, finger moves change the footer's bottom margin, and releasing
 * with more than 50 px starts loading and animates the margin back to 0 through the Scroller and
 * computeScroll. Footer states are 0 normal, 1 ready to load, 2 loading; after onLoadMore the
 * caller must call stopLoadMore before another load can start, and setPullLoadEnable(true) must be
 * called to turn the feature on.
 */
package com.calvevel.eiyo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class ExpandListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * -1 marks that no gesture is being tracked.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private OnScrollListener mScrollListener; 
	private IXListViewListener mListViewListener;
	private ExpandListFooterView mFooterView; 
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	private int mTotalItemCount;
	/**
	 * Tells computeScroll what the Scroller is animating; only SCROLLBACK_FOOTER is ever set here.
	 */
	private int mScrollBack;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400; 
	/**
	 * Bottom margin, in pixels, above which the footer shows state 1 and a release starts loading.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50; 
	/**
	 * Finger movement is divided by this: a 90 px drag adds 50 px of margin.
	 */
	private final static float OFFSET_RADIO = 1.8f; 

	public ExpandListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public ExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}
 
 
	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);
		// init footer view 
		mFooterView = new ExpandListFooterView(context);
	}
  
	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (mIsFooterReady == false) {
			// The flag keeps a second setAdapter call from adding the footer again; adding it
			// before super.setAdapter makes it part of the adapter that is set.
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}


	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Disabling hides the footer and removes its click handler; enabling also resets the
		// loading flag and state so a load can start, by drag or by a click handled by
		// LoadMoreClickListener.
		if (!mEnablePullLoad) { 
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			// footer state 0: normal
			mFooterView.setState(0);
			// both "pull up" and "click" will invoke load more.
			mFooterView.setOnClickListener(new LoadMoreClickListener(this));
		} 
	}

	
	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		// Does nothing unless a load is in progress.
		if (mPullLoading == true) {
			mPullLoading = false;
			mFooterView.setState(0);
		} 
	} 

	private void invokeOnScrolling() {
		// Only listeners that implement OnXScrollListener get these calls, once per animation step
		// in computeScroll.
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}
 
	/**
	 * A positive delta grows the margin. State changes only while enabled and not loading, so
	 * state 2 is kept during a load even as the margin moves: margin 40 plus delta 20 gives 60,
	 * over 50, so state 1.
	 */
	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// footer state 1: ready to load, 0: normal
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(1);
			} else {
				mFooterView.setState(0);
			}
		}
		mFooterView.setBottomMargin(height);

	} 
	
	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		// Animates the margin from its current value to 0 over 400 ms; invalidate leads to
		// computeScroll, which applies each step.
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}
 
	final void startLoadMore() {
		// The flag is set before onLoadMore is called, so repeat calls are ignored until
		// stopLoadMore or setPullLoadEnable(true) clears it.
		if (!mPullLoading) {
			mPullLoading = true;
			// footer state 2: loading
			mFooterView.setState(2);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position when a gesture arrives without a tracked DOWN, so its first delta is
		// 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN :
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE :
			// deltaY is negative for an upward move; passing -deltaY makes upward drags grow the
			// margin, and a footer already out also follows downward drags.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getLastVisiblePosition() == mTotalItemCount - 1 && (mFooterView.getBottomMargin() > 0 || deltaY < 0)
					&& mEnablePullLoad) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Up, cancel and any other action end the gesture. Release is handled when the footer is
		// visible, as for a move: a margin over 50px starts loading, and the margin then animates
		// back to 0.
		default :
			mLastY = -1; 
			// Release is handled only when the last row counted by onScroll is visible.
			if (getLastVisiblePosition() == mTotalItemCount - 1) {

				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the animation runs, each frame copies the Scroller's current Y into the footer
		// margin.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack != SCROLLBACK_HEADER) {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			} 
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// send to user's listener
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public interface IXListViewListener {
		/**
		 * 加载更多时被调用
		 */
		void onLoadMore();

		void onRefresh();
	}

	public interface OnXScrollListener extends AbsListView.OnScrollListener {
		/**
		 * listView滚动监听
		 * @param view
		 *            listView
		 */
		void onXScrolling(View view);
	}
}
