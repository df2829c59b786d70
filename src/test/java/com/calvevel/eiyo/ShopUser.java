package com.calvevel.eiyo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.stubserver.ReplacementServer;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the shop tests share: a signed-in user, the app's own request encoding, a finger's drag.
 */
public final class ShopUser {
	public static final String PHONE = "13800138000";
	private static int lastUserId = 7000;
	private static final List<ActivityController<?>> opened = new ArrayList<>();

	/** A new user signs in, as a phone login leaves the app; returns the user id. */
	public static int signIn(Context context) throws IOException {
		int userId = ++lastUserId;
		String token = ReplacementServer.start().signIn(userId);
		ServiceData login = WifiinJsonUtils.JsonToObj("{\"status\":1,\"fields\":{\"userId\":" + userId + ",\"token\":\""
				+ token + "\",\"loginType\":3,\"openId\":\"" + PHONE + "\",\"nickName\":{\"PHONE\":\"" + PHONE + "\"}}}",
				ServiceData.class);
		Cache.getInstance().setCollList(null);
		LogInDataUtils.setInfo(context, login, true);
		// The login starts the favourite-id sync: let it end before a screen sends its own request.
		Waits.until(() -> Utils.getPreferenceBoolean(context, "isgetcollectionsuccess", false));
		return userId;
	}

	/** A request as the app encodes it. */
	public static String request(Map<String, Object> params) {
		return Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params));
	}

	/** A slow drag of one finger down the view (or up, with toY above fromY). */
	public static void drag(View view, float fromY, float toY) {
		move(view, view.getWidth() / 2f, fromY, view.getWidth() / 2f, toY);
	}

	/** A slow sideways drag of one finger across the middle of the view. */
	public static void swipe(View view, float fromX, float toX) {
		move(view, fromX, view.getHeight() / 2f, toX, view.getHeight() / 2f);
	}

	private static void move(View view, float fromX, float fromY, float toX, float toY) {
		Waits.until(() -> true);
		long start = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 200, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 2400, MotionEvent.ACTION_UP, toX, toY, 0));
		Waits.until(() -> true);
	}

	/** Opens the screen, visible, as the intent (or none) asks. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Closes the screens that the test opened, so that their timers end with the test. */
	public static void closeAll() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
	}

	/** The screen that the activity started last. */
	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
