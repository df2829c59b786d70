package com.calvevel.eiyo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.stubserver.AccountCalls;
import com.calvevel.eiyo.stubserver.ReplacementServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendServiceTest {

	@Test
	public void theLoginServiceLogsTheStoredAccountInAgainWhenItsTokenIsOld() throws Exception {
		ReplacementServer.start();
		Application app = RuntimeEnvironment.getApplication();
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
		Map<String, Object> request = new HashMap<>();
		request.put("purpose", 1);
		request.put("openId", phone);
		new Controler().getSmsCode(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(request)));
		request.put("password", "secret1");
		request.put("smsCode", AccountCalls.smsCode(phone));
		new Controler().registPhone(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(request)));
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
