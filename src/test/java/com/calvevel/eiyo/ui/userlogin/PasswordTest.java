/*
 * Robolectric tests of the password screens against ReplacementServer, each starting from
 * Accounts.reset and a freshly registered phone. The first test walks UserRetrievePassWordActivity
 * through every check in the order the screen makes them, feeds it an SMS through the content
 * resolver, and follows it to the login screen. The second does the same for
 * UserChangePassWordActivity with a signed-in user. Each refusal is read as an alert dialog with
 * the expected message, and each success is proven by logging in again with the new password.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.core.Const;
import com.calvevel.eiyo.stubserver.AccountCalls;
import com.calvevel.eiyo.tools.Utils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password and a changed one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Before
	public void setUp() throws Exception {
		Accounts.reset();
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCodeAndLoginSaysSo() {
		String phone = newPhone();
		Accounts.register(phone, "secret1");
		// The user lets the app read SMS, so that the screen asks no permission once the code is sent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
		ActivityController<UserRetrievePassWordActivity> controller =
				Robolectric.buildActivity(UserRetrievePassWordActivity.class).setup();
		UserRetrievePassWordActivity screen = controller.get();
		// The phone checks come one at a time: empty, then seven digits, then eleven digits
		// beginning with 2, then a valid number the server does not know.
		tap(screen, R.id.get_verification_code_number);
		dialog(screen.getString(R.string.str_phone_notnull));
		type(screen, R.id.edt_user_phone, "1390000");
		tap(screen, R.id.get_verification_code_number);
		dialog(screen.getString(R.string.str_phone_length));
		type(screen, R.id.edt_user_phone, "23900000000");
		tap(screen, R.id.get_verification_code_number);
		dialog(screen.getString(R.string.str_phone_error));
		type(screen, R.id.edt_user_phone, newPhone());
		tap(screen, R.id.get_verification_code_number);
		dialog(screen.getString(R.string.str_notreg_phone));
		type(screen, R.id.edt_user_phone, phone);
		tap(screen, R.id.get_verification_code_number);
		// Once a code is sent, the button turns into a countdown ending in the resend text.
		Waits.until(() -> text(screen, R.id.get_verification_code_number).endsWith("秒后可以重新获取"));

		tap(screen, R.id.button_retrieve_pwd);
		// A missing code is refused before any password check.
		dialog(screen.getString(R.string.str_smsCode_null));
		// A code message that ends less than six characters after its marker fills in what it has.
		RoboCursor inbox = new RoboCursor();
		inbox.setColumnNames(Arrays.asList("body"));
		inbox.setResults(new Object[][] { { "【acme】您的验证码是：1234" } });
		// The cursor answers queries on Const.SMS_INBOX, and notifyChange wakes the observer the
		// screen registered there so that it reads the message.
		shadowOf(screen.getContentResolver()).setCursor(Const.SMS_INBOX, inbox);
		screen.getContentResolver().notifyChange(Const.SMS_INBOX, null);
		Waits.until(() -> "1234".equals(screen.edt_user_phone_smsCode.getText().toString()));
		// A three-character code is refused before the passwords are looked at.
		type(screen, R.id.edt_user_phone_smsCode, "123");
		tap(screen, R.id.button_retrieve_pwd);
		dialog(screen.getString(R.string.str_smsCode_error));
		type(screen, R.id.edt_user_phone_smsCode, AccountCalls.smsCode(phone));
		// Five characters is too short; the next refusal is for a first password that does not
		// match the still-empty second field.
		type(screen, R.id.edt_userPwd1, "12345");
		tap(screen, R.id.button_retrieve_pwd);
		dialog(screen.getString(R.string.str_pwd_length));
		type(screen, R.id.edt_userPwd1, "newpass1");
		tap(screen, R.id.button_retrieve_pwd);
		dialog(screen.getString(R.string.str_pwd_again_error));
		type(screen, R.id.edt_userPwd2, "newpass1");
		tap(screen, R.id.button_retrieve_pwd);

		// The reset ends with the login screen started and a toast whose text the login screen
		// then shows again as a dialog.
		Intent login = started(screen, UserLogINActivity.class);
		assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
		controller.destroy();
		// Destroying the screen must unregister its inbox observer.
		assertTrue(shadowOf(screen.getContentResolver()).getContentObservers(Const.SMS_INBOX).isEmpty());
		open(login, UserLogINActivity.class);
		dialog("密码已重置，请用新密码登录");
		// Status 1 from a login with the new password shows that the server stored it.
		assertEquals(1, Accounts.signIn(RuntimeEnvironment.getApplication(), phone, "newpass1").getStatus());
	}

	@Test
	public void theSignedInUserChangesThePasswordAfterTheChecks() {
		String phone = newPhone();
		Accounts.register(phone, "secret1");
		Accounts.signIn(RuntimeEnvironment.getApplication(), phone, "secret1");
		UserChangePassWordActivity screen = open(UserChangePassWordActivity.class);
		// Checks run in this order: empty fields, a new password too short, a new password equal
		// to the old one, a confirmation that does not match, and only then the old password,
		// which the server rejects.
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_pwd_notnull));
		type(screen, R.id.edt_userPwd1, "secret1");
		type(screen, R.id.edt_userPwd2, "12345");
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_pwd_length));
		type(screen, R.id.edt_userPwd2, "secret1");
		type(screen, R.id.edt_userPwd3, "secret1");
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_pwd_odle_again_error));
		type(screen, R.id.edt_userPwd2, "newpass1");
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_pwd_again_error));
		type(screen, R.id.edt_userPwd3, "newpass1");
		type(screen, R.id.edt_userPwd1, "wrong12");
		tap(screen, R.id.button_login);
		dialog("原密码不正确");

		type(screen, R.id.edt_userPwd1, "secret1");
		tap(screen, R.id.button_login);
		ok(dialog("密码修改成功"));
		started(screen, UserLoggedINActivity.class);
		// The saved password, decrypted with getEncryptordec, is the new one.
		assertEquals("newpass1", Utils.getEncryptordec(Utils.queryString(screen, "password")));
		assertEquals(1, Accounts.signIn(screen, phone, "newpass1").getStatus());
	}
}
