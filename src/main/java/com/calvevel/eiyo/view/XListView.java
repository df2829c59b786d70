/*
 * A ListView with a pull-down header and a pull-up footer. onTouchEvent turns finger movement,
 * divided by OFFSET_RADIO, into header height or footer bottom margin. On release it decides
 * whether to call onRefresh or onLoadMore, then starts the Scroller. computeScroll plays that
 * animation back frame by frame, and mScrollBack tells it which of the two views to move. The app
 * must call stopRefresh or stopLoadMore when its work ends; until it does, the refreshing or
 * loading flag stays set and no further callback fires. The first setAdapter adds the footer, and
 * onScroll keeps mTotalItemCount current.
 */
package com.calvevel.eiyo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.calvevel.eiyo.R;

/**
 * ExpandListView with a pull-to-refresh header as well: pulling the top of the list down past the
 * header's height and releasing calls onRefresh; the footer loads more when pulled up or clicked.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * -1 means no gesture is tracked. onTouchEvent then takes the first event's raw Y as its
	 * baseline, which covers gestures whose ACTION_DOWN never reached this view.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	private LinearLayout mHeaderView;
	View mHeaderViewContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	/** The header content's full height, measured once after layout (HeaderLayoutListener). */
	int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private ExpandListFooterView mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	private int mTotalItemCount;
	/**
	 * Set to SCROLLBACK_HEADER or SCROLLBACK_FOOTER just before each startScroll, so computeScroll
	 * applies the animated value to the right view.
	 */
	private int mScrollBack;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/**
	 * Bottom margin, in pixels, that the footer must pass before a release loads more; past it the
	 * footer shows state 1.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Movement is divided by this, so a 90 px drag changes the header height or footer margin by
	 * 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Registers itself on the superclass directly, because the overridden setOnScrollListener
		// only stores the app's listener. This way onScroll always runs and keeps mTotalItemCount,
		// then forwards to the app.
		super.setOnScrollListener(this);
		mHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		addHeaderView(mHeaderView);
		mFooterView = new ExpandListFooterView(context);
		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last, and only once.
		if (mIsFooterReady == false) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only the content is hidden; the header row itself stays in the list.
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			// Without a listener, clicks on the hidden footer cannot start a load.
			mFooterView.setOnClickListener(null);
		} else {
			// Clears a load still marked running, so the next pull or click can start one.
			mPullLoading = false;
			mFooterView.show();
			// Footer states follow the header's: 0 idle, 1 pulled past PULL_LOAD_MORE_DELTA, 2
			// loading.
			mFooterView.setState(0);
			mFooterView.setOnClickListener(new XListLoadMoreClickListener(this));
		}
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing == true) {
			// The flag is cleared first so that resetHeaderHeight animates to 0 instead of holding
			// the full height.
			mPullRefreshing = false;
			setHeaderState(0);
			resetHeaderHeight();
		}
	}

	/** 加载结束，底部复位 */
	public void stopLoadMore() {
		if (mPullLoading == true) {
			mPullLoading = false;
			mFooterView.setState(0);
		}
	}

	/** The height shown is kept on the header's child: a list measures a header of height 0 whole. */
	private int getVisibleHeight() {
		return mHeaderView.getChildAt(0).getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		View container = mHeaderView.getChildAt(0);
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		// Clamped at 0, so dragging up by more than the shown height just closes the header.
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	/** Header state 0: pull to refresh, 1: release to refresh, 2: refreshing. */
	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(state == 1 ? 180 : 0);
		mHeaderProgress.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == 0 ? R.string.xlistview_header_hint_normal
				: state == 1 ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_loading);
	}

	private void updateHeaderHeight(float delta) {
		// delta arrives already scaled. The cast drops the fraction, so each event loses anything
		// under 1 px.
		setVisibleHeight((int) delta + getVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// With content 60 px high, a shown height of 61 px gives state 1 and 60 px gives 0.
			// While refreshing, the state stays 2.
			setHeaderState(getVisibleHeight() > mHeaderViewHeight ? 1 : 0);
		}
		// Pins the list to its first row while the header grows, so the drag enlarges the header
		// rather than scrolling the list.
		setSelection(0);
	}

	/** Springs the header back: to its full height while refreshing, otherwise shut. */
	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		// Nothing is animated when the header is shut, or when it is refreshing and no taller than
		// full height. Example: refreshing at 80 px with full height 60 px scrolls by -20 px to 60
		// px.
		if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		// The Scroller's Y is used as the header height; computeScroll applies getCurrY until the
		// 400 ms animation ends.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// Example: margin 40 plus delta 15 gives 55, which is above 50, so the footer shows
			// state 1.
			mFooterView.setState(height > PULL_LOAD_MORE_DELTA ? 1 : 0);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			// Animates the margin from its current value back to 0.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/** Fires onLoadMore once per load, until stopLoadMore or setPullLoadEnable(true). */
	final void startLoadMore() {
		if (!mPullLoading) {
			mPullLoading = true;
			mFooterView.setState(2);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down. mLastY is updated at once, so each move event
			// adds only its own step.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the move when the first row is showing and either the header is
			// already open (moving up shrinks it) or the finger moves down.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0) && mEnablePullRefresh) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1 && (mFooterView.getBottomMargin() > 0 || deltaY < 0)
					&& mEnablePullLoad) {
				// The footer takes the move when the last row is showing. -deltaY makes an upward
				// drag grow the margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every other action, ACTION_UP and ACTION_CANCEL included, ends the gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release with the header taller than its content starts a refresh, once, until
				// stopRefresh clears the flag.
				if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(2);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs on every release with the first row showing: a refreshing header settles at
				// full height, otherwise it shuts.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// Example: a margin of 51 loads more and a margin of 50 does not. Either way the
				// footer springs back.
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The superclass still gets every event, so ordinary scrolling and item clicks keep
		// working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while the animation runs. postInvalidate asks for another frame, which calls
		// computeScroll again until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				setVisibleHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Not passed to super: the list stays its own scroll listener and forwards to this one.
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
		// Counts header and footer rows too. onTouchEvent compares the last visible position with
		// it to tell when the footer is on screen.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public interface IXListViewListener {
		/** 下拉刷新时被调用 */
		void onRefresh();

		/** 加载更多时被调用 */
		void onLoadMore();
	}
}
