/*
 * Covers the signed-in user's account page: what it shows, the menu it opens, changing the bound
 * phone with an SMS code, and logging out. Every test starts from the phone that setUp registers
 * and signs in. Screens opened later therefore read that session from the Cache and StatusData
 * singletons. Results are checked through those singletons and through the intents the screens
 * start.
 */
package com.calvevel.eiyo.ui.userlogin;

import static com.calvevel.eiyo.ui.userlogin.Accounts.dialog;
import static com.calvevel.eiyo.ui.userlogin.Accounts.newPhone;
import static com.calvevel.eiyo.ui.userlogin.Accounts.ok;
import static com.calvevel.eiyo.ui.userlogin.Accounts.open;
import static com.calvevel.eiyo.ui.userlogin.Accounts.started;
import static com.calvevel.eiyo.ui.userlogin.Accounts.tap;
import static com.calvevel.eiyo.ui.userlogin.Accounts.text;
import static com.calvevel.eiyo.ui.userlogin.Accounts.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.stubserver.AccountCalls;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account page, its menu, changing the bound phone, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserLoggedINActivityTest {
	/**
	 * The phone that setUp registers and signs in; tests compare screen text and stored status
	 * against it.
	 */
	private String phone;

	@Before
	public void setUp() throws Exception {
		Accounts.reset();
		phone = newPhone();
		Accounts.register(phone, "secret1");
		// Signs in on the application context before any screen exists, so every screen created
		// later finds the session already stored.
		Accounts.signIn(RuntimeEnvironment.getApplication(), phone, "secret1");
	}

	@Test
	public void theAccountPageShowsTheIdAndPhoneAndItsMenuOpensTheAccountScreens() {
		UserLoggedINActivity screen = open(UserLoggedINActivity.class);
		assertEquals(String.valueOf(Cache.getInstance().getUserId(screen)), text(screen, R.id.login_userid));
		assertEquals("手机号", text(screen, R.id.first_field));
		assertEquals(phone, text(screen, R.id.first_text));
		// With no second binding, the second row stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.line2).getVisibility());

		tap(screen, R.id.line1);
		// Row one opens a two-item list. Item 0 leads to the change-number screen and item 1 to
		// the password screen.
		assertArrayEquals(new String[] { "更换手机号", "修改密码" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		started(screen, ShowChangeNumberActivity.class);
		tap(screen, R.id.line1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		started(screen, UserChangePassWordActivity.class);
		tap(screen, R.id.btn_increase_bind);
		started(screen, UserBindActivity.class);
	}

	@Test
	public void rowsOfBindingsGoneSinceTheLastResumeAreHidden() {
		// Adds a binding of type 2; the nanoTime suffix keeps its id distinct. Signing in again
		// afterwards makes the stored session include the binding.
		Accounts.bind(phone, "secret1", 2, "qq-" + System.nanoTime(), "小企鹅");
		Accounts.signIn(RuntimeEnvironment.getApplication(), phone, "secret1");
		// Built with a controller instead of open, so the test can pause and resume the same page.
		ActivityController<UserLoggedINActivity> page = Robolectric.buildActivity(UserLoggedINActivity.class).setup();
		assertEquals(View.VISIBLE, page.get().findViewById(R.id.line2).getVisibility());
		page.pause(); // meanwhile an account with the phone alone signs in
		String other = newPhone();
		Accounts.register(other, "secret2");
		// Signing in another account while paused replaces the stored session. On resume the page
		// must reread it, hiding the row that the first account's binding had shown.
		Accounts.signIn(page.get(), other, "secret2");
		page.resume();
		assertEquals(View.GONE, page.get().findViewById(R.id.line2).getVisibility());
		assertEquals(other, text(page.get(), R.id.first_text));
	}

	@Test
	public void theBoundPhoneIsChangedWithACodeSentToTheNewOne() {
		// taken is registered so the number check can refuse it; next is new and becomes the bound
		// phone.
		String taken = newPhone();
		String next = newPhone();
		Accounts.register(taken, "secret2");
		ShowChangeNumberActivity current = open(ShowChangeNumberActivity.class);
		assertEquals(phone, text(current, R.id.phoneNumberView));
		tap(current, R.id.to_change_number_btn);
		// started returns the intent the current screen launched, so the opened screen gets the
		// same extras.
		ChangeNumberActivity screen = open(started(current, ChangeNumberActivity.class), ChangeNumberActivity.class);

		((CheckBox) screen.findViewById(R.id.regist_checkbox)).setChecked(true);
		type(screen, R.id.edt_user_phone, taken);
		tap(screen, R.id.get_verification_code_number);
		// The server refuses the registered number with a toast instead of sending a code.
		Waits.until(() -> screen.getString(R.string.str_change_bind_already_reg).equals(ShadowToast.getTextOfLatestToast()));
		type(screen, R.id.edt_user_phone, next);
		tap(screen, R.id.get_verification_code_number);
		// The button label changes only after a code has been sent for next.
		Waits.until(() -> text(screen, R.id.get_verification_code_number).endsWith("秒后可以重新获取"));

		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_smsCode_null));
		type(screen, R.id.edt_user_phone_smsCode, "123");
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_smsCode_error));
		// AccountCalls.smsCode reads the code issued for next, the one input that passes the code
		// check.
		type(screen, R.id.edt_user_phone_smsCode, AccountCalls.smsCode(next));
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_pwd_notnull));
		type(screen, R.id.edt_userPwd1, "secret1");
		tap(screen, R.id.button_login);

		// The success dialog must be confirmed with ok before the account page is started.
		ok(dialog("登录成功"));
		started(screen, UserLoggedINActivity.class);
		assertEquals(next, StatusData.getInstance().getPHONE(screen));
		// Signing in with the old phone afterwards still returns status 0.
		assertEquals(0, Accounts.signIn(screen, phone, "secret1").getStatus());
	}

	@Test
	public void logoutOpensTheLoginScreenWithANewGuestSession() {
		UserLoggedINActivity screen = open(UserLoggedINActivity.class);
		int userId = Cache.getInstance().getUserId(screen);
		// Row four is the logout entry.
		tap(screen, R.id.line4);

		Intent login = started(screen, UserLogINActivity.class);
		// The login screen is started with logoutType 3 in its extras.
		assertEquals(3, login.getIntExtra("logoutType", 0));
		assertTrue(screen.isFinishing());
		assertFalse(LogInDataUtils.isLoggedIn(screen));
		// Logout creates a different user id for the new guest session, and the stored count goes
		// back to 0.
		assertNotEquals(userId, Cache.getInstance().getUserId(screen));
		assertEquals(0, StatusData.getInstance().getCount(screen));
	}
}
