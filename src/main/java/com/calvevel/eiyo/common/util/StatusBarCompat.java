/*
 * Tints the status bar on API 19 and later by making the window's status bar translucent and
 * having SystemStatusManager tint it with a color resource. On older versions compat does nothing.
 * initStatusForMain applies a transparent tint and sizes two placeholder views, mystatusbar and
 * drawer_statusbar, to the height from getStatusHeight. Below API 19 it hides both views instead.
 * The activity's layout must contain both ids, or findViewById returns null and the call throws.
 */
package com.calvevel.eiyo.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calvevel.eiyo.R;

/**
 * 状态栏着色的兼容工具类
 */
public class StatusBarCompat {
	/**
	 * A sentinel meaning "use COLOR_ID_DEFAULT". statusColor is a color resource id, not an ARGB
	 * value, because it is passed to setStatusBarTintResource.
	 */
	private static final int INVALID_VAL = -1;
	private static final int COLOR_ID_DEFAULT = R.color.actionBar_bg;
	
	public static void compat(Activity activity) {
		compat(activity, INVALID_VAL);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void compat(Activity activity, int statusColor) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		if (statusColor == INVALID_VAL) {
			statusColor = COLOR_ID_DEFAULT;
		}
		Window window = activity.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// OR-ing adds the translucent flag and keeps the existing flags. setAttributes is needed
		// for the change to take effect.
		attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		window.setAttributes(attributes);

		SystemStatusManager statusManager = new SystemStatusManager(activity);
		statusManager.setStatusBarTintEnabled(true);
		statusManager.setStatusBarTintResource(statusColor);
	}

	/**
	 * Initialise TintManager of statusbar
	 * 
	 * @param activity
	 *            : Activity that calls this method
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void initStatusForMain(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// make full transparent statusBar
			Window window = activity.getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(attributes);
			SystemStatusManager statusManager = new SystemStatusManager(activity);
			statusManager.setStatusBarTintEnabled(true);
			statusManager
					.setStatusBarTintResource(R.color.transparent);
			// If getStatusHeight returns -1, that value equals LayoutParams.MATCH_PARENT, and both
			// views would take their parent's full height.
			int height = getStatusHeight(activity);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			activity.findViewById(R.id.mystatusbar).setLayoutParams(
					layoutparams);
			activity.findViewById(R.id.drawer_statusbar).setLayoutParams(
					layoutparams);
		} else {
				activity.findViewById(R.id.mystatusbar).setVisibility(
						View.GONE);
			activity.findViewById(R.id.drawer_statusbar).setVisibility(
					View.GONE);
		}
	}

	/**
	 * 获取状态栏高度。
	 * 
	 * @param context
	 * @return statusBarHeight
	 */
	public static int getStatusHeight(Context context) {
		// Creates the hidden internal R$dimen class by reflection and reads its status_bar_height
		// field as a resource id, then converts that id to pixels. Any exception leaves the result
		// at -1.
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}
}
