/*
 * Drives the phone-and-password login screen through each input check, a password the server
 * rejects, and a successful sign-in. The dialogs must appear in this order, because each tap is
 * checked before the next field is typed: empty phone, short phone, empty password, short
 * password.
 */
package com.calvevel.eiyo.ui.userlogin;

import static com.calvevel.eiyo.ui.userlogin.Accounts.dialog;
import static com.calvevel.eiyo.ui.userlogin.Accounts.newPhone;
import static com.calvevel.eiyo.ui.userlogin.Accounts.open;
import static com.calvevel.eiyo.ui.userlogin.Accounts.started;
import static com.calvevel.eiyo.ui.userlogin.Accounts.tap;
import static com.calvevel.eiyo.ui.userlogin.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvevel.eiyo.EiyoMainActivity;
import com.calvevel.eiyo.R;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLogINActivityTest {

	@Before
	public void setUp() throws Exception {
		// Runs before the test, so the register call below starts from whatever state reset
		// leaves.
		Accounts.reset();
	}

	@Test
	public void phoneLoginChecksTheInputThenStoresTheSessionAndOpensHome() {
		String phone = newPhone();
		Accounts.register(phone, "secret1");
		UserLogINActivity screen = open(UserLogINActivity.class);

		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_phone_notnull));
		// Seven digits is not empty but too short, so the length dialog shows instead of the
		// empty-phone one.
		type(screen, R.id.li_userName, "1390000");
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_phone_length));
		type(screen, R.id.li_userName, phone);
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_pwd_notnull));
		// Five characters reaches the password length dialog, while the seven-character passwords
		// below pass that check.
		type(screen, R.id.li_userPwd, "secre");
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_pwd_length));

		// This password passes every local check, so only the server can refuse it. The wait is
		// needed because its error toast arrives later.
		type(screen, R.id.li_userPwd, "wrong12");
		tap(screen, R.id.button_login);
		Waits.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(screen, R.id.li_userPwd, "secret1");
		tap(screen, R.id.button_login);
		// The right password starts the home screen and finishes this one. It also leaves a
		// logged-in flag, a positive user id and the phone in the shared stores.
		started(screen, EiyoMainActivity.class);
		assertTrue(screen.isFinishing());
		assertTrue(LogInDataUtils.isLoggedIn(screen));
		assertTrue(Cache.getInstance().getUserId(screen) > 0);
		assertEquals(phone, StatusData.getInstance().getPHONE(screen));
	}
}
