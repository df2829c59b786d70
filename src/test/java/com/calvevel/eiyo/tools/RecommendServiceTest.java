package com.calvevel.eiyo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.ui.userlogin.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendServiceTest {

	@Test
	public void theLoginServiceLogsTheStoredAccountInAgainWhenItsTokenIsOld() throws Exception {
		Accounts.reset();
		Application app = RuntimeEnvironment.getApplication();
		String phone = Accounts.newPhone();
		Accounts.register(phone, "secret1");
		Utils.saveString(app, "KEY_OPENID", phone);
		Utils.saveString(app, "password", Utils.getEncryptor("secret1"));
		Utils.saveInt(app, "KEY_LOGINTYPE", 3);
		Utils.saveInt(app, "userId", 1);
		Utils.saveString(app, "STRING_TOKEN", "expired-token");

		LogInDataUtils.startLoginService(app);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(RecommendService.class.getName(),
				app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		RecommendService service = Robolectric.buildService(RecommendService.class, intent).create().startCommand(0, 1).get();

		Waits.until(() -> shadowOf(service).isStoppedBySelf());
		assertNotEquals("expired-token", Utils.queryString(app, "STRING_TOKEN"));
		assertEquals(phone, Utils.queryString(app, "KEY_STATUS_PHONE"));
	}
}
