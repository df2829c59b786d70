/*
 * Tests the registration screen. The agreement checkbox must be ticked before anything else. Then
 * the phone, the SMS code and two matching passwords are checked in that order, and only then is
 * the account created and signed in. A second test shows that a phone that is already registered
 * gets a password dialog instead of a code. That dialog checks the password the same way the login
 * screen does.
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

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.stubserver.AccountCalls;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.ui.UserProtolActivity;
import com.calvevel.eiyo.view.LogInDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserRegisteredActivityTest {

	@Before
	public void setUp() throws Exception {
		Accounts.reset();
	}

	@Test
	public void registrationNeedsTheAgreementAValidPhoneAndTheSmsCodeThenLogsIn() throws Exception {
		String phone = newPhone();
		// An empty status extra, a string of its own as a started screen receives it, is no status.
		UserRegisteredActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), UserRegisteredActivity.class)
				.putExtra("status", new String("")), UserRegisteredActivity.class);
		// With the checkbox unticked, asking for a code shows the agreement alert before any phone
		// check.
		tap(screen, R.id.get_verification_code_number);
		dialog(screen.getString(R.string.user_protol_notread_alert));

		tap(screen, R.id.regist_protoldetail);
		// The agreement link starts UserProtolActivity, which loads the packaged user.html asset
		// into its WebView.
		UserProtolActivity agreement = open(started(screen, UserProtolActivity.class), UserProtolActivity.class);
		assertEquals("file:///android_asset/user.html",
				shadowOf((WebView) agreement.findViewById(R.id.userprotol_wv)).getLastLoadedUrl());
		// Reads the asset directly to confirm it is packaged and contains the expected text.
		assertTrue(new String(agreement.getAssets().open("user.html").readAllBytes(), "UTF-8").contains("用户协议"));

		((CheckBox) screen.findViewById(R.id.regist_checkbox)).setChecked(true);
		tap(screen, R.id.get_verification_code_number);
		dialog(screen.getString(R.string.str_phone_notnull));
		type(screen, R.id.edt_user_phone, "1390000");
		tap(screen, R.id.get_verification_code_number);
		dialog(screen.getString(R.string.str_phone_length));
		// Eleven digits passes the length check, so only the format check can reject this number.
		type(screen, R.id.edt_user_phone, "23900000000");
		tap(screen, R.id.get_verification_code_number);
		dialog(screen.getString(R.string.str_phone_error));
		type(screen, R.id.edt_user_phone, phone);
		tap(screen, R.id.get_verification_code_number);
		// The label changes once the code is sent; the wait covers the request made after the tap.
		Waits.until(() -> text(screen, R.id.get_verification_code_number).endsWith("秒后可以重新获取"));

		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_smsCode_null));
		type(screen, R.id.edt_user_phone_smsCode, "123");
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_smsCode_error));
		type(screen, R.id.edt_user_phone_smsCode, AccountCalls.smsCode(phone));
		// A correct code with a five-character password reaches the password check.
		type(screen, R.id.edt_userPwd1, "12345");
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_pwd_error));
		type(screen, R.id.edt_userPwd1, "secret1");
		// Two different valid passwords reach the last check, the repeat.
		type(screen, R.id.edt_userPwd2, "secret2");
		tap(screen, R.id.button_login);
		dialog(screen.getString(R.string.str_pwd_again_error));

		type(screen, R.id.edt_userPwd2, "secret1");
		tap(screen, R.id.button_login);
		// Registration signs in and shows a success dialog that must be confirmed before the
		// account page opens.
		ok(dialog("登录成功"));
		started(screen, UserLoggedINActivity.class);
		assertTrue(LogInDataUtils.isLoggedIn(screen));
		assertEquals(phone, StatusData.getInstance().getPHONE(screen));
	}

	@Test
	public void aRegisteredPhoneAsksForItsPasswordAndLogsIn() {
		String phone = newPhone();
		// Registered beforehand, so the code request finds the phone taken and opens a LogInDialog
		// instead of sending a code.
		Accounts.register(phone, "secret1");
		UserRegisteredActivity screen = open(UserRegisteredActivity.class);
		((CheckBox) screen.findViewById(R.id.regist_checkbox)).setChecked(true);
		type(screen, R.id.edt_user_phone, phone);
		tap(screen, R.id.get_verification_code_number);

		// The dialog the tap opened; its title shows the phone that was typed.
		LogInDialog password = Accounts.dialog(LogInDialog.class);
		assertEquals(phone, ((android.widget.TextView) password.findViewById(R.id.login_title)).getText().toString());
		password.findViewById(R.id.dialog_button_ok).performClick();
		dialog(screen.getString(R.string.str_pwd_notnull));
		// The password field lives in the dialog's own window, so typing goes through its decor
		// view rather than through the screen.
		Accounts.type(password.getWindow().getDecorView(), R.id.edt_userPwd, "secre");
		password.findViewById(R.id.dialog_button_ok).performClick();
		dialog(screen.getString(R.string.str_pwd_length));
		Accounts.type(password.getWindow().getDecorView(), R.id.edt_userPwd, "secret1");
		password.findViewById(R.id.dialog_button_ok).performClick();

		// The right password opens the account page, finishes the registration screen and stores
		// the phone.
		started(screen, UserLoggedINActivity.class);
		assertTrue(screen.isFinishing());
		assertEquals(phone, StatusData.getInstance().getPHONE(screen));
	}
}
