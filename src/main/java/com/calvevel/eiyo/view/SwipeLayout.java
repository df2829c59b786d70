/*
 * Lays out its two children itself and lets a ViewDragHelper move them. onLayout puts the surface
 * at its closed or open place according to mOpen, and the bottom view according to the show mode.
 * Touches go to the helper from both intercept and touch handling. open and close start a slide
 * that computeScroll advances frame by frame. The package-level methods turn a surface position
 * into a settle target, the bottom view's visibility and the onOpen event, keeping mOpen in step
 * with the surface.
 */
package com.calvevel.eiyo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calvevel.eiyo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides open: the first child is the bottom view (the menu), the second the surface.
 * Dragging the surface from the drag edge reveals the bottom view, which either lies under the
 * surface (LayDown) or is pulled in along with it (PullOut). SwipeDragCallback holds the drag rules.
 */
public class SwipeLayout extends FrameLayout {

	public enum DragEdge {
		Left, Right, Top, Bottom
	}

	public enum ShowMode {
		LayDown, PullOut
	}

	public interface SwipeListener {
		/** The surface has settled fully open. */
		void onOpen(SwipeLayout layout);

		void onHandRelease(SwipeLayout layout, float xvel, float yvel);
	}

	private final ViewDragHelper mDragHelper;
	DragEdge mDragEdge;
	ShowMode mShowMode;
	/** How far the surface moves to open: the bottom view's width or height along the drag edge. */
	int mDragDistance;
	final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	/**
	 * Set once the surface reaches the full drag distance; onLayout reads it so a re-layout keeps
	 * an open row open.
	 */
	private boolean mOpen;
	private float mDownX, mDownY;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDragHelper = ViewDragHelper.create(this, new SwipeDragCallback(this));
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeLayout);
		// The attributes hold enum ordinals; absent ones default to Right and PullOut, and an
		// out-of-range value throws ArrayIndexOutOfBoundsException.
		mDragEdge = DragEdge.values()[a.getInt(R.styleable.SwipeLayout_drag_edge, DragEdge.Right.ordinal())];
		mShowMode = ShowMode.values()[a.getInt(R.styleable.SwipeLayout_show_mode, ShowMode.PullOut.ordinal())];
		a.recycle();
	}

	public void addSwipeListener(SwipeListener l) {
		mSwipeListeners.add(l);
	}

	/**
	 * Child order is fixed: index 1 is the surface and index 0 the bottom view, so the surface
	 * draws on top.
	 */
	public View getSurfaceView() {
		return getChildAt(1);
	}

	public View getBottomView() {
		return getChildAt(0);
	}

	public ShowMode getShowMode() {
		return mShowMode;
	}

	private boolean horizontal() {
		return mDragEdge == DragEdge.Left || mDragEdge == DragEdge.Right;
	}

	/** +1 when opening moves the surface right or down, -1 when it moves it left or up. */
	private int openSign() {
		return mDragEdge == DragEdge.Left || mDragEdge == DragEdge.Top ? 1 : -1;
	}

	/** How far the surface is from its closed place, towards open. */
	private int openOffset() {
		View surface = getSurfaceView();
		// Example: edge Right, left padding 0, surface left at -120: moved is -120, and times -1
		// that gives an offset of 120.
		int moved = horizontal() ? surface.getLeft() - getPaddingLeft() : surface.getTop() - getPaddingTop();
		return moved * openSign();
	}

	private Rect computeSurface(boolean open) {
		int l = getPaddingLeft(), t = getPaddingTop();
		if (open) {
			if (horizontal()) {
				// Example: edge Right, padding 0 and a 150 px wide bottom view put the open
				// surface's left at -150.
				l += openSign() * mDragDistance;
			} else {
				t += openSign() * mDragDistance;
			}
		}
		return new Rect(l, t, l + getSurfaceView().getMeasuredWidth(), t + getSurfaceView().getMeasuredHeight());
	}

	/** Where the bottom view lies, fixed, under the surface in LayDown mode. */
	Rect computeBottomLayDown(DragEdge edge) {
		View bottom = getBottomView();
		// Right moves the bottom view to the far side horizontally and Bottom vertically; the
		// other axis, and the Left and Top edges, use the padding start.
		int l = edge == DragEdge.Right ? getMeasuredWidth() - getPaddingRight() - bottom.getMeasuredWidth() : getPaddingLeft();
		int t = edge == DragEdge.Bottom ? getMeasuredHeight() - getPaddingBottom() - bottom.getMeasuredHeight() : getPaddingTop();
		return new Rect(l, t, l + bottom.getMeasuredWidth(), t + bottom.getMeasuredHeight());
	}

	/** Where the bottom view lies in PullOut mode: just outside the surface's drag edge. */
	private Rect computeBottomPullOut(Rect surface) {
		View bottom = getBottomView();
		int l = surface.left, t = surface.top;
		switch (mDragEdge) {
		case Left:
			l = surface.left - mDragDistance;
			break;
		case Right:
			// Right and Bottom place it flush after the surface. Left and Top place it
			// mDragDistance before, which is exactly the bottom view's own size on that axis.
			l = surface.right;
			break;
		case Top:
			t = surface.top - mDragDistance;
			break;
		case Bottom:
			t = surface.bottom;
			break;
		}
		return new Rect(l, t, l + bottom.getMeasuredWidth(), t + bottom.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View bottomView = getBottomView();
		// Taken from the measured bottom view on every layout, so a size change moves the open
		// place.
		mDragDistance = horizontal() ? bottomView.getMeasuredWidth() : bottomView.getMeasuredHeight();
		Rect s = computeSurface(mOpen);
		getSurfaceView().layout(s.left, s.top, s.right, s.bottom);
		Rect b = mShowMode == ShowMode.PullOut ? computeBottomPullOut(s) : computeBottomLayDown(mDragEdge);
		bottomView.layout(b.left, b.top, b.right, b.bottom);
		bottomView.setVisibility(mOpen ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDragHelper.processTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
		} else if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING
				&& Math.abs(event.getX() - mDownX) > Math.abs(event.getY() - mDownY)) {
			// The list must not take a sideways drag over as a scroll; an upright one stays the list's.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Always true, so this layout keeps receiving the rest of any gesture that reaches it.
		return true;
	}

	@Override
	public void computeScroll() {
		// continueSettling advances the slide one step; posting another frame repeats this until
		// the slide ends.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/** Opens when flung towards open, or released past half the drag distance; otherwise closes. */
	void processSurfaceRelease(float xvel, float yvel) {
		// Projecting onto the open direction makes positive mean towards open: for edge Right,
		// xvel -800 becomes 800.
		float velocity = (horizontal() ? xvel : yvel) * openSign();
		if (velocity > mDragHelper.getMinVelocity()) {
			open();
		} else if (velocity < -mDragHelper.getMinVelocity()) {
			close();
		} else if (openOffset() > mDragDistance / 2) {
			open();
		} else {
			close();
		}
	}

	/** The surface follows the bottom view in PullOut mode, so the same rule decides. */
	void processBottomPullOutRelease(float xvel, float yvel) {
		processSurfaceRelease(xvel, yvel);
	}

	void processBottomLayDownMode(float xvel, float yvel) {
		processSurfaceRelease(xvel, yvel);
	}

	public void open() {
		Rect s = computeSurface(true);
		mDragHelper.smoothSlideViewTo(getSurfaceView(), s.left, s.top);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public void close() {
		Rect s = computeSurface(false);
		mDragHelper.smoothSlideViewTo(getSurfaceView(), s.left, s.top);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	/** The bottom view shows only while the surface has moved off it. */
	void dispatchRevealEvent(int surfaceLeft, int surfaceTop, int surfaceRight, int surfaceBottom) {
		// Any offset above zero, even one pixel, shows the bottom view.
		getBottomView().setVisibility(openOffset() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/** Tells the listeners when the surface reaches the open place, and tracks open or closed. */
	void dispatchSwipeEvent(int surfaceLeft, int surfaceTop, int dx, int dy) {
		int offset = openOffset();
		// onOpen fires once per opening: mOpen blocks repeats until an offset below mDragDistance
		// clears it.
		if (offset >= mDragDistance && !mOpen) {
			mOpen = true;
			for (SwipeListener l : mSwipeListeners) {
				l.onOpen(this);
			}
		} else if (offset < mDragDistance) {
			mOpen = false;
		}
	}
}
