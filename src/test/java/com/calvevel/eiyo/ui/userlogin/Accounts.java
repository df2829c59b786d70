/*
 * Static helpers for the account tests. reset runs before each test: it starts ReplacementServer
 * and clears the cached session, the status data and the QQ and Weibo test identities. The screen
 * helpers build activities through Robolectric, fill fields, tap views and wait for dialogs or
 * started activities. register, bind and signIn call the server through the app's own Controler,
 * with requests built by request and passed through encode, so that accounts exist before a screen
 * opens.
 */
package com.calvevel.eiyo.ui.userlogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.stubserver.AccountCalls;
import com.calvevel.eiyo.stubserver.ReplacementServer;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.LoginInputLayout;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account tests' helpers: a clean start, typing and tapping on a screen, and accounts made
 * through the app's own client.
 */
public final class Accounts {
	/**
	 * Seeded from the clock with a value below 10,000,000 and only ever raised by newPhone.
	 */
	private static int last = (int) (System.nanoTime() % 10000000);

	/** Starts the server and forgets the session and sign-in identities of earlier tests. */
	public static void reset() throws Exception {
		ReplacementServer.start();
		Field cache = Cache.class.getDeclaredField("cache");
		cache.setAccessible(true);
		// The field is static, so set takes a null receiver and the cached value is dropped.
		cache.set(null, null);
		StatusData.setInstance(null);
		Tencent.setTestIdentity(null, null);
		Weibo.setTestIdentity(null, null);
	}

	/** A phone number that no test has used. */
	public static synchronized String newPhone() {
		// With last at 42 the call raises it to 43 and returns "13900000043": 139 and eight
		// zero-padded digits, eleven in all. synchronized keeps two callers from getting the same
		// number.
		return String.format("139%08d", ++last);
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static <T extends Activity> T open(Intent intent, Class<T> screen) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(View screen, int id, String text) {
		View field = screen.findViewById(id);
		// A LoginInputLayout takes text through its own setText; any other view must be a
		// TextView, or the cast throws.
		if (field instanceof LoginInputLayout) {
			((LoginInputLayout) field).setText(text);
		} else {
			((TextView) field).setText(text);
		}
	}

	static void type(Activity screen, int id, String text) {
		// Searching the decor view finds the id anywhere in the window.
		type(screen.getWindow().getDecorView(), id, text);
	}

	static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Waits for an alert dialog with this message and returns it. */
	static AlertDialog dialog(String message) {
		Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Waits for the latest dialog to be of this kind. */
	static <T extends Dialog> T dialog(Class<T> kind) {
		Waits.until(() -> kind.isInstance(ShadowDialog.getLatestDialog()));
		return kind.cast(ShadowDialog.getLatestDialog());
	}

	/** Waits for the screen to start another one and returns its intent. */
	static Intent started(Activity screen, Class<?> next) {
		Waits.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// The wait only peeks; getNextStartedActivity then takes the intent off the queue, so each
		// call waits for a new start.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		if (!next.getName().equals(intent.getComponent().getClassName())) {
			// The error names the class that was actually started.
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return intent;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String encode(Map<String, Object> request) {
		// The map becomes JSON through paramMapToJsonString, and that string goes through
		// Utils.getEncryptor, the form the Controler calls take.
		return Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(request));
	}

	static Map<String, Object> request(Object... keysAndValues) {
		Map<String, Object> request = new HashMap<>();
		// Arguments alternate key and value. Keys must be Strings, an odd count throws
		// ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps its last value.
		// For example, request("loginType", 3, "openId", phone) gives {loginType=3, openId=phone}.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			request.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return request;
	}

	/** Registers a phone account as the registration screen does. */
	public static void register(String phone, String password) {
		Controler server = new Controler();
		// The code is requested first so that AccountCalls.smsCode has one to read back for the
		// registration below.
		server.getSmsCode(encode(request("userId", "", "purpose", 1, "openId", phone)));
		server.registPhone(encode(request("loginType", 3, "openId", phone, "password", password,
				"smsCode", AccountCalls.smsCode(phone))));
	}

	/** Binds a QQ (2) or Weibo (1) identity to the phone account, as registration after a 110 does. */
	static void bind(String phone, String password, int loginType, String openId, String nickname) {
		Controler server = new Controler();
		// Logging in with loginType 3 gives the phone account's userId, which the merge request
		// sends as targetUserId.
		int userId = server.getUserLogin(encode(request("loginType", 3, "openId", phone, "password", password)))
				.getFields().getUserId();
		server.getMerge(encode(request("status", 110, "loginType", 3, "openId", phone, "password", password,
				"targetUserId", userId, "mergedLoginType", loginType, "mergedOpenId", openId, "nickName", nickname)));
	}

	/** Logs the phone account in as the login screen does and keeps its session. */
	public static ServiceData signIn(Context context, String phone, String password) {
		// The openId, the encrypted password and the login type are saved before logInMap is
		// called with the same context, from which the request is built.
		Utils.saveString(context, "KEY_OPENID", phone);
		Utils.saveString(context, "password", Utils.getEncryptor(password));
		Utils.saveInt(context, "KEY_LOGINTYPE", 3);
		ServiceData reply = new Controler().getUserLogin(encode(LogInDataUtils.logInMap(context)));
		LogInDataUtils.setInfo(context, reply, true);
		// Tests read the reply's status: 1 after a good login, 0 for an account merged away.
		return reply;
	}
}
