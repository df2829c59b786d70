/*
 * Drag callback for SwipeLayout. It lets only the surface view or the bottom view be captured, and
 * keeps each one within mDragDistance of the padding edge, according to the drag edge and show
 * mode. While one view moves, the other follows it: in PullOut the two move together, and in
 * LayDown the bottom view stays pinned while the surface takes the movement. On release, swipe
 * listeners are notified and the layout's own release processing finishes the motion.
 */
package com.calvevel.eiyo.view;

import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SwipeDragCallback extends ViewDragHelper.Callback {
    private final SwipeLayout swipeLayout;

    SwipeDragCallback(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    /**
     * For the surface, Top and Bottom edges pin x to paddingLeft. With the Left edge, x is held in
     * [paddingLeft, paddingLeft + mDragDistance]. For example, with padding 0 and distance 200,
     * left = 250 becomes 200 and left = -10 becomes 0. The Right edge mirrors this in [paddingLeft
     * - mDragDistance, paddingLeft].
     */
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        int result = left;
        if (child == swipeLayout.getSurfaceView()) {
            switch (swipeLayout.mDragEdge) {
                case Top:
                case Bottom:
                    result = swipeLayout.getPaddingLeft();
                    break;
                case Left:
                    if (left < swipeLayout.getPaddingLeft())
                        result = swipeLayout.getPaddingLeft();
                    else if (left > swipeLayout.getPaddingLeft() + swipeLayout.mDragDistance)
                        result = swipeLayout.getPaddingLeft() + swipeLayout.mDragDistance;
                    break;
                case Right:
                    if (left > swipeLayout.getPaddingLeft())
                        result = swipeLayout.getPaddingLeft();
                    else if (left < swipeLayout.getPaddingLeft() - swipeLayout.mDragDistance)
                        result = swipeLayout.getPaddingLeft() - swipeLayout.mDragDistance;
                    break;
            }
        } else if (child == swipeLayout.getBottomView()) {

            switch (swipeLayout.mDragEdge) {
                case Top:
                case Bottom:
                    result = swipeLayout.getPaddingLeft();
                    break;
                case Left:
                    if (swipeLayout.mShowMode == SwipeLayout.ShowMode.PullOut) {
                        if (left > swipeLayout.getPaddingLeft())
                            result = swipeLayout.getPaddingLeft();
                    }
                    break;
                case Right:
                    if (swipeLayout.mShowMode == SwipeLayout.ShowMode.PullOut) {
                        if (left < swipeLayout.getMeasuredWidth() - swipeLayout.mDragDistance)
                            result = swipeLayout.getMeasuredWidth() - swipeLayout.mDragDistance;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Mirrors the horizontal rules on the vertical axis. Top and Bottom edges hold the surface
     * within mDragDistance of paddingTop, while Left and Right edges pin it at paddingTop.
     */
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        int result = top;
        if (child == swipeLayout.getSurfaceView()) {
            switch (swipeLayout.mDragEdge) {
                case Top:
                    if (top < swipeLayout.getPaddingTop())
                        result = swipeLayout.getPaddingTop();
                    else if (top > swipeLayout.getPaddingTop() + swipeLayout.mDragDistance)
                        result = swipeLayout.getPaddingTop() + swipeLayout.mDragDistance;
                    break;
                case Bottom:
                    if (top < swipeLayout.getPaddingTop() - swipeLayout.mDragDistance)
                        result = swipeLayout.getPaddingTop() - swipeLayout.mDragDistance;
                    else if (top > swipeLayout.getPaddingTop())
                        result = swipeLayout.getPaddingTop();
                    break;
                case Right:
                case Left:
                    result = swipeLayout.getPaddingTop();
                    break;
            }
        } else {
            switch (swipeLayout.mDragEdge) {
                case Top:
                    if (swipeLayout.mShowMode == SwipeLayout.ShowMode.PullOut) {
                        if (top > swipeLayout.getPaddingTop()) result = swipeLayout.getPaddingTop();
                    } else {
                        if (swipeLayout.getSurfaceView().getTop() + dy < swipeLayout.getPaddingTop())
                            result = swipeLayout.getPaddingTop();
                        else if (swipeLayout.getSurfaceView().getTop() + dy > swipeLayout.getPaddingTop() + swipeLayout.mDragDistance)
                            result = swipeLayout.getPaddingTop() + swipeLayout.mDragDistance;
                    }
                    break;
                case Bottom:
                    // In PullOut, the bottom view's top stays at or below height - mDragDistance.
                    if (swipeLayout.mShowMode == SwipeLayout.ShowMode.PullOut) {
                        if (top < swipeLayout.getMeasuredHeight() - swipeLayout.mDragDistance)
                            result = swipeLayout.getMeasuredHeight() - swipeLayout.mDragDistance;
                    } else {
                        if (swipeLayout.getSurfaceView().getTop() + dy >= swipeLayout.getPaddingTop())
                            result = swipeLayout.getPaddingTop();
                        else if (swipeLayout.getSurfaceView().getTop() + dy <= swipeLayout.getPaddingTop() - swipeLayout.mDragDistance)
                            result = swipeLayout.getPaddingTop() - swipeLayout.mDragDistance;
                    }
                    break;
                case Right:
                case Left:
                    result = swipeLayout.getPaddingTop();
                    break;
            }
        }
        return result;
    }

    /**
     * Any other child is never captured, so touches on it start no drag.
     */
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        View surfaceView = swipeLayout.getSurfaceView();
        return child == surfaceView || child == swipeLayout.getBottomView();
    }

    /**
     * Both axes report mDragDistance as their range for every child. ViewDragHelper uses these
     * ranges for touch-slop checks and settle timing.
     */
    @Override
    public int getViewHorizontalDragRange(View child) {
        return swipeLayout.mDragDistance;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return swipeLayout.mDragDistance;
    }

    /**
     * Listeners hear about the release before the layout decides how to finish the motion. A
     * released bottom view in any mode other than PullOut or LayDown only triggers the redraw.
     */
    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        for (SwipeLayout.SwipeListener l : swipeLayout.mSwipeListeners) {
            l.onHandRelease(swipeLayout, xvel, yvel);
        }
        if (releasedChild == swipeLayout.getSurfaceView()) {
            swipeLayout.processSurfaceRelease(xvel, yvel);
        } else if (releasedChild == swipeLayout.getBottomView()) {
            if (swipeLayout.getShowMode() == SwipeLayout.ShowMode.PullOut) {
                swipeLayout.processBottomPullOutRelease(xvel, yvel);
            } else if (swipeLayout.getShowMode() == SwipeLayout.ShowMode.LayDown) {
                swipeLayout.processBottomLayDownMode(xvel, yvel);
            }
        }
        swipeLayout.invalidate();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // The surface bounds are read before this method shifts the surface. When the bottom view
        // is dragged, the events therefore carry the surface position from before this step's
        // shift.
        int evLeft = swipeLayout.getSurfaceView().getLeft();
        int evRight = swipeLayout.getSurfaceView().getRight();
        int evTop = swipeLayout.getSurfaceView().getTop();
        int evBottom = swipeLayout.getSurfaceView().getBottom();

        if (changedView == swipeLayout.getSurfaceView()) {
            // Moving the bottom view by the same delta along the drag axis keeps it attached to
            // the surface edge.
            if (swipeLayout.mShowMode == SwipeLayout.ShowMode.PullOut) {
                if (swipeLayout.mDragEdge == SwipeLayout.DragEdge.Left || swipeLayout.mDragEdge == SwipeLayout.DragEdge.Right)
                    swipeLayout.getBottomView().offsetLeftAndRight(dx);
                else
                    swipeLayout.getBottomView().offsetTopAndBottom(dy);
            }
        } else if (changedView == swipeLayout.getBottomView()) {
            if (swipeLayout.mShowMode == SwipeLayout.ShowMode.PullOut) {
                // Applying both deltas is enough, because the clamps already pin the bottom view's
                // cross axis and leave that delta at 0.
                swipeLayout.getSurfaceView().offsetLeftAndRight(dx);
                swipeLayout.getSurfaceView().offsetTopAndBottom(dy);
            } else {
                // The bottom view is snapped back to its fixed lay-down rectangle, and the drag
                // delta is given to the surface instead. The surface may not pass its closed
                // position; for example, with the Left edge, padding 0, left 0 and dx -15, newLeft
                // is clamped from -15 to 0.
                Rect bRect = swipeLayout.computeBottomLayDown(swipeLayout.mDragEdge);
                swipeLayout.getBottomView().layout(bRect.left, bRect.top, bRect.right, bRect.bottom);

                int newLeft = swipeLayout.getSurfaceView().getLeft() + dx, newTop = swipeLayout.getSurfaceView().getTop() + dy;
                if (swipeLayout.mDragEdge == SwipeLayout.DragEdge.Left && newLeft < swipeLayout.getPaddingLeft())
                    newLeft = swipeLayout.getPaddingLeft();
                else if (swipeLayout.mDragEdge == SwipeLayout.DragEdge.Right && newLeft > swipeLayout.getPaddingLeft())
                    newLeft = swipeLayout.getPaddingLeft();
                else if (swipeLayout.mDragEdge == SwipeLayout.DragEdge.Top && newTop < swipeLayout.getPaddingTop())
                    newTop = swipeLayout.getPaddingTop();
                else if (swipeLayout.mDragEdge == SwipeLayout.DragEdge.Bottom && newTop > swipeLayout.getPaddingTop())
                    newTop = swipeLayout.getPaddingTop();
                // The size comes from the layout's measured width and height, not from the
                // surface's current bounds.
                swipeLayout.getSurfaceView().layout(newLeft, newTop, newLeft + swipeLayout.getMeasuredWidth(),
                        newTop + swipeLayout.getMeasuredHeight());
            }
        }
        // Reveal and swipe events fire on every position change of either captured view.
        swipeLayout.dispatchRevealEvent(evLeft, evTop, evRight, evBottom);
        swipeLayout.dispatchSwipeEvent(evLeft, evTop, dx, dy);
        swipeLayout.invalidate();
    }
}
