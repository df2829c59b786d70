/*
 * Checks that the login service started by LogInDataUtils signs the user in again when the server
 * no longer accepts the stored session token. The test makes a session and then replaces it on the
 * stub server. It runs the service by hand and waits until the service stops itself.
 */
package com.calvevel.eiyo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.stubserver.ReplacementServer;
import com.calvevel.eiyo.ui.userlogin.Accounts;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendServiceTest {

	@Test
	public void theLoginServiceLogsInAgainWhenTheServerRefusedAFreshSession() throws Exception {
		Accounts.reset();
		Application app = RuntimeEnvironment.getApplication();
		String phone = Accounts.newPhone();
		Accounts.register(phone, "secret1");
		int userId = Accounts.signIn(app, phone, "secret1").getFields().getUserId();
		// This is the token saved at sign-in, which the server refuses once it has handed out a
		// new session.
		String refused = Utils.queryString(app, "STRING_TOKEN");
		ReplacementServer.start().signIn(userId); // a login on another phone replaces the session

		LogInDataUtils.startLoginService(app);
		// The intent is only recorded, not run, so the test resolves it to RecommendService and
		// builds the service from it.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(RecommendService.class.getName(),
				app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		RecommendService service = Robolectric.buildService(RecommendService.class, intent).create().startCommand(0, 1).get();

		Waits.until(() -> shadowOf(service).isStoppedBySelf());
		JsonObject session = new JsonObject();
		session.addProperty("userId", Cache.getInstance().getUserId(app));
		session.addProperty("token", Utils.queryString(app, "STRING_TOKEN"));
		assertNotEquals(refused, session.get("token").getAsString());
		// The token now stored is new, and the stub server accepts it for this user.
		assertTrue(ReplacementServer.start().signedIn(session));
	}
}
