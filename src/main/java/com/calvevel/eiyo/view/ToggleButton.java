/*
 * Switch view drawn as a background bitmap with a slide bitmap on top at slideBtn_left. A tap
 * flips the state through onClick; a drag moves the knob, and on release it snaps to whichever
 * half it is in. flushState places the knob and calls the callback, flushButtonState places it
 * without a callback, and flushView clamps the knob and redraws.
 */
package com.calvevel.eiyo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvevel.eiyo.R;

public class ToggleButton extends View implements
        android.view.View.OnClickListener {
    private Bitmap backgroundBitmap;
    private Bitmap slideBtn;
    private Paint paint;
    /**
     * The knob's x offset; flushView keeps it between 0 and the background width minus the knob
     * width.
     */
    private float slideBtn_left;
    private boolean currState = false;
    /**
     * Set once the finger moves more than 5 px from the down point; it stops onClick from also
     * toggling after a drag.
     */
    private boolean isDrag = false;

    private int lastX;
    private int firstX;
    TogglebuttonStateChange callback;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ToggleButton(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        backgroundBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.switch_background);
        slideBtn = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.slide_button);
        paint = new Paint();
        paint.setAntiAlias(true);
        this.setOnClickListener(this);
    }

    public void setOnStateChange(TogglebuttonStateChange callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always as big as the background bitmap, whatever the measure specs ask for.
        setMeasuredDimension(backgroundBitmap.getWidth(),
                backgroundBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        canvas.drawBitmap(slideBtn, slideBtn_left, 0, paint);
    }

    @Override
    public void onClick(View v) {
        if (!isDrag) {
            currState = !currState;
            flushState();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class detects the tap and triggers onClick, and onClick then checks isDrag.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = lastX = (int) event.getX();
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - firstX) > 5) {
                    isDrag = true;
                }
                // The knob moves by the change since the last event: lastX 10 and x 14 move it 4
                // px right.
                int offsetLen = (int) (event.getX() - lastX);
                lastX = (int) event.getX();
                slideBtn_left = slideBtn_left + offsetLen;

                break;
            case MotionEvent.ACTION_UP:
                if (isDrag) {

                    int maxSlideLen = backgroundBitmap.getWidth()
                            - slideBtn.getWidth();
                    // Example: background 100 and knob 40 give maxSlideLen 60 and a threshold of
                    // 30, so a left of 31 turns the switch on.
                    if (slideBtn_left > (maxSlideLen / 2)) {
                        currState = true;
                    } else {
                        currState = false;
                    }
                    flushState();
                }
                break;
        }
        // Every event clamps and redraws, so the knob follows the finger during a move.
        flushView();
        return true;
    }

    private void flushState() {

        if (currState) {
            slideBtn_left = backgroundBitmap.getWidth() - slideBtn.getWidth();
            if (callback != null) {
                callback.onButtonOpen();
            }
        } else {
            slideBtn_left = 0;
            if (callback != null) {
                callback.onButtonClose();
            }
        }
        flushView();
    }

    /**
     * Sets the state and knob without calling the callback.
     */
    public void flushButtonState(boolean state) {
        currState = state;
        if (currState) {
            slideBtn_left = backgroundBitmap.getWidth() - slideBtn.getWidth();
        } else {
            slideBtn_left = 0;
        }
        flushView();
    }

    private void flushView() {
        int maxSlideLen = backgroundBitmap.getWidth() - slideBtn.getWidth();
        // Clamps the knob: -5 becomes 0, and 75 becomes 60 when maxSlideLen is 60.
        slideBtn_left = slideBtn_left > 0 ? slideBtn_left : 0;
        slideBtn_left = slideBtn_left < maxSlideLen ? slideBtn_left
                : maxSlideLen;
        this.invalidate();
    }

    /**
     * 开关改变监听
     */
    public interface TogglebuttonStateChange {
        void onButtonOpen();

        void onButtonClose();
    }
}
