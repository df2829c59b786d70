/*
 * Wraps an inflated footer layout and exposes its parts to a list that drives it. setState swaps
 * the hint text and the progress bar, and the content view's bottom margin follows the pull
 * distance. hide collapses the content to zero height and show restores its wrap height. Nothing
 * here reacts to touches.
 */
package com.calvevel.eiyo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevel.eiyo.R;

/**
 * 列表底部的“加载更多”：状态 0 正常、1 松开即加载、2 加载中；底部外边距随上拉变化
 */
public class ExpandListFooterView extends LinearLayout {
	private final View contentView;
	private final View progressBar;
	private final TextView hintView;

	public ExpandListFooterView(Context context) {
		super(context);
		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
		addView(footer);
		contentView = footer.findViewById(R.id.xlistview_footer_content);
		progressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		// Any state other than 1 or 2 shows like 0; in state 2 the hint is invisible but keeps its
		// space.
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		hintView.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
		hintView.setText(state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	public int getBottomMargin() {
		return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
	}

	public void setBottomMargin(int height) {
		// A negative value leaves the margin as it was.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
