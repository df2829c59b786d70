/*
 * Adds one hidden view to the top of the activity's decor view, as tall as
 * StatusBarCompat.getStatusHeight reports. After that, the methods only toggle the view's
 * visibility and set its background.
 */
package com.calvevel.eiyo.common.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 在透明状态栏下方放一块着色的视图，用作状态栏的背景色
 */
public class SystemStatusManager {
	private final View tintView;

	public SystemStatusManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		tintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, StatusBarCompat.getStatusHeight(activity));
		params.gravity = Gravity.TOP;
		tintView.setLayoutParams(params);
		// The view stays hidden until setStatusBarTintEnabled(true), so building this object alone
		// changes nothing on screen.
		tintView.setVisibility(View.GONE);
		decorView.addView(tintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		tintView.setBackgroundResource(res);
	}
}
