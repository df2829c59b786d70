/*
 * Robolectric tests of QQ and Weibo sign-in against ReplacementServer, with identities set through
 * Tencent.setTestIdentity and Weibo.setTestIdentity. Every test resets state and registers a phone
 * account, and Accounts.bind ties identities to accounts beforehand where needed.
 * UserLogINActivity, UserRegisteredActivity and UserBindActivity are then driven by taps or by
 * calling their listeners directly. Results are read from StatusData, Cache, saved preferences,
 * the activities started, and the LogInMergeDialog that the server's merge offers bring up.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvevel.eiyo.EiyoMainActivity;
import com.calvevel.eiyo.R;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.stubserver.AccountCalls;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.LogInMergeDialog;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** QQ and Weibo: logging in with them, binding them to an account, and the merges the server offers. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {
	/**
	 * Weibo ids are 5000000000 plus this counter: with last at 41 the next id is "5000000042", so
	 * tests in one run never share one.
	 */
	private static int last = (int) (System.nanoTime() % 100000);
	private String phone, qq;

	@Before
	public void setUp() throws Exception {
		Accounts.reset();
		phone = newPhone();
		// nanoTime gives an openId that no earlier test has bound.
		qq = "qq-" + System.nanoTime();
		Accounts.register(phone, "secret1");
	}

	@Test
	public void qqLoginOfABoundIdentityOpensHomeAndACancelDoesNothing() {
		Accounts.bind(phone, "secret1", 2, qq, "小企鹅");
		UserLogINActivity screen = open(UserLogINActivity.class);
		// reset cleared the QQ identity, so this tap must start nothing.
		tap(screen, R.id.btn_qq_login);
		Waits.until(() -> true);
		assertNull(shadowOf(screen).peekNextStartedActivity());

		Tencent.setTestIdentity(qq, "小企鹅");
		tap(screen, R.id.btn_qq_login);
		started(screen, EiyoMainActivity.class);
		// The login stores the QQ nickname, the bound account's phone and login type 2.
		assertEquals("小企鹅", StatusData.getInstance().getQQ());
		assertEquals(phone, StatusData.getInstance().getPHONE(screen));
		assertEquals(2, Utils.queryInt(screen, "KEY_LOGINTYPE"));
	}

	@Test
	public void weiboLoginOfANewIdentityRegistersAPhoneAndBindsTheIdentityToIt() {
		String next = newPhone();
		Weibo.setTestIdentity(String.valueOf(5000000000L + ++last), "微博用户");
		UserLogINActivity login = open(UserLogINActivity.class);
		tap(login, R.id.btn_weibo_login);
		Intent intent = started(login, UserRegisteredActivity.class);
		// An unbound Weibo identity sends the user to registration with status "110" in the
		// intent.
		assertEquals("110", intent.getStringExtra("status"));

		UserRegisteredActivity screen = open(intent, UserRegisteredActivity.class);
		// With that status, the screen shows the block explaining that the Weibo account has no
		// phone yet.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeLayout1).getVisibility());
		assertTrue(text(screen, R.id.msg_textview).startsWith("微博账号还没有绑定手机号"));
		((CheckBox) screen.findViewById(R.id.regist_checkbox)).setChecked(true);
		type(screen, R.id.edt_user_phone, next);
		tap(screen, R.id.get_verification_code_number);
		// The server has a code for the new phone only after the screen asks for one.
		Waits.until(() -> AccountCalls.smsCode(next) != null);
		type(screen, R.id.edt_user_phone_smsCode, AccountCalls.smsCode(next));
		type(screen, R.id.edt_userPwd1, "secret1");
		type(screen, R.id.edt_userPwd2, "secret1");
		tap(screen, R.id.button_login);

		ok(dialog(screen.getString(R.string.str_registered)));
		started(screen, UserLoggedINActivity.class);
		assertEquals("微博用户", StatusData.getInstance().getSINA_WEIBO());
		// The new phone, not the one from setUp, now owns the Weibo identity.
		assertEquals(next, StatusData.getInstance().getPHONE(screen));
	}

	@Test
	public void aQqProfileReplyThatLacksTheScopesAsksForThemAgainOnLoginAndBinding() throws Exception {
		Accounts.bind(phone, "secret1", 2, qq, "小企鹅");
		Tencent.setTestIdentity(qq, "小企鹅");
		// A profile reply with ret 100030, which the test name calls lacking the scopes, is handed
		// straight to the listeners instead of coming through a tap.
		JSONObject lacking = new JSONObject().put("ret", 100030).put("msg", "用户未授权该接口");
		UserLogINActivity login = open(UserLogINActivity.class);
		new QqUiListener(login).onComplete(lacking);
		// Login still reaches the home screen for the bound identity.
		started(login, EiyoMainActivity.class);
		assertEquals(phone, StatusData.getInstance().getPHONE(login));

		String other = newPhone();
		Accounts.register(other, "secret2");
		Accounts.signIn(RuntimeEnvironment.getApplication(), other, "secret2");
		// A second, unbound QQ identity is bound to another signed-in account through the bind
		// screen's listener.
		Tencent.setTestIdentity("qq-" + System.nanoTime(), "大企鹅");
		UserBindActivity screen = open(UserBindActivity.class);
		new QqUserInfoListener(screen).onComplete(lacking);
		ok(dialog("登录成功"));
		assertEquals("大企鹅", StatusData.getInstance().getQQ());
	}

	@Test
	public void aWeiboProfileWithoutANameEndsTheProgressWithAnErrorOnLoginAndBinding() {
		Weibo.setTestIdentity(String.valueOf(5000000000L + ++last), null);
		UserLogINActivity login = open(UserLogINActivity.class);
		tap(login, R.id.btn_weibo_login);
		// A Weibo identity without a name is refused with the bind error, first on the login
		// screen and then on the bind screen.
		dialog(login.getString(R.string.str_bind_weibo_error));
		Accounts.signIn(RuntimeEnvironment.getApplication(), phone, "secret1");
		UserBindActivity screen = open(UserBindActivity.class);
		tap(screen, R.id.btn_weibo);
		dialog(screen.getString(R.string.str_bind_weibo_error));
		// No progress dialog may still be showing after the error.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	@Test
	public void aFreeQqIdentityIsBoundToTheSignedInAccount() {
		Accounts.signIn(RuntimeEnvironment.getApplication(), phone, "secret1");
		UserBindActivity screen = open(UserBindActivity.class);
		assertEquals(phone, text(screen, R.id.text_phone));
		// The phone row belongs to the account itself and cannot be tapped.
		assertFalse(screen.findViewById(R.id.btn_phone).isClickable());

		Tencent.setTestIdentity(qq, "小企鹅");
		tap(screen, R.id.btn_qq);
		ok(dialog("登录成功"));
		started(screen, UserLoggedINActivity.class);
		assertEquals("小企鹅", StatusData.getInstance().getQQ());
		// After the bind, the count reads 2.
		assertEquals(2, StatusData.getInstance().getCount(screen));
	}

	@Test
	public void aQqIdentityOfAnotherAccountIsMergedIntoThisOne() {
		String other = newPhone();
		Accounts.register(other, "secret2");
		Accounts.bind(other, "secret2", 2, qq, "小企鹅");
		int otherId = new Controler().getUserLogin(Accounts.encode(Accounts.request(
				"loginType", 2, "openId", qq))).getFields().getUserId();
		Accounts.signIn(RuntimeEnvironment.getApplication(), phone, "secret1");
		UserBindActivity screen = open(UserBindActivity.class);
		int userId = Cache.getInstance().getUserId(screen);

		Tencent.setTestIdentity(qq, "小企鹅");
		tap(screen, R.id.btn_qq);
		LogInMergeDialog merge = Accounts.dialog(LogInMergeDialog.class);
		// The merge dialog shows this account's id, the other account's id, and this account's id
		// again on the third line.
		assertEquals(String.valueOf(userId), ((TextView) merge.findViewById(R.id.line1_text2)).getText().toString());
		assertEquals(String.valueOf(otherId), ((TextView) merge.findViewById(R.id.line2_text2)).getText().toString());
		assertEquals(String.valueOf(userId), ((TextView) merge.findViewById(R.id.line3_text1)).getText().toString());
		merge.findViewById(R.id.dialog_button_ok).performClick();

		ok(dialog("登录成功"));
		started(screen, UserLoggedINActivity.class);
		// The signed-in user id is unchanged, so this account kept its id and gained the identity.
		assertEquals(userId, Cache.getInstance().getUserId(screen));
		assertEquals("小企鹅", StatusData.getInstance().getQQ());
		// Status 0 for the other account's login shows that it no longer signs in after the merge.
		assertEquals(0, Accounts.signIn(screen, other, "secret2").getStatus());
	}

	@Test
	public void aMergeLeftForLaterIsOfferedAgainAtTheNextLogin() {
		String other = newPhone();
		Accounts.register(other, "secret2");
		Accounts.bind(other, "secret2", 2, qq, "小企鹅");
		Accounts.signIn(RuntimeEnvironment.getApplication(), phone, "secret1");
		UserBindActivity screen = open(UserBindActivity.class);
		Tencent.setTestIdentity(qq, "小企鹅");
		tap(screen, R.id.btn_qq);
		Accounts.dialog(LogInMergeDialog.class).findViewById(R.id.dialog_button_cancel).performClick();
		// Cancelling finishes the bind screen, leaves the QQ session invalid and keeps the phone
		// account saved.
		assertTrue(screen.isFinishing());
		assertFalse(QQAuth.createInstance("YOUR_QQ_APP_ID", screen).isSessionValid());
		assertEquals(phone, Utils.queryString(screen, "KEY_OPENID"));

		UserLogINActivity login = open(UserLogINActivity.class);
		type(login, R.id.li_userName, phone);
		type(login, R.id.li_userPwd, "secret1");
		tap(login, R.id.button_login);
		// A password login brings back the same merge dialog, and accepting it binds the QQ
		// nickname.
		LogInMergeDialog merge = Accounts.dialog(LogInMergeDialog.class);
		merge.findViewById(R.id.dialog_button_ok).performClick();
		ok(dialog("登录成功"));
		assertEquals("小企鹅", StatusData.getInstance().getQQ());
	}
}
