/*
 * Keeps a clear icon in the right compound-drawable slot only while the field is editable, focused
 * and non-empty. That condition is recomputed on text changes through its own TextWatcher, on
 * focus changes and in setEditable. A touch released over the right padding strip empties the
 * text, which through onTextChanged hides the icon again.
 */
package com.calvevel.eiyo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.calvevel.eiyo.R;

/**
 * 带清除按钮的输入框：可编辑、有焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText implements TextWatcher {
	private final Drawable clearDrawable;
	private boolean editable = true;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearDrawable = getResources().getDrawable(R.drawable.fork);
		// setCompoundDrawables draws a drawable at the bounds it already has, so they are set once
		// here to its intrinsic size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		addTextChangedListener(this);
		updateClearIcon();
	}

	/** 光标移到内容末尾 */
	public void setCursorEnd() {
		setSelection(getText().length());
	}

	/** 是否允许编辑；不可编辑时不显示清除图标 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		setFocusable(editable);
		setFocusableInTouchMode(editable);
		setCursorVisible(editable);
		updateClearIcon();
	}

	private void updateClearIcon() {
		boolean show = editable && hasFocus() && length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are carried over; only the right slot changes.
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateClearIcon();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
