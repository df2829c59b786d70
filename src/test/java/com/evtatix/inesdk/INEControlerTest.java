/*
 * Exercises INEControler directly. It covers how setINERule turns a map into the stored rule file,
 * how that file reaches the tunnel on connect, and how a start goes through user consent and the
 * VPN interface. Heard records every callback as a string, so tests can wait for and compare what
 * the app would hear. Each test starts ReplacementServer and installs VpnDevice before taking the
 * controller singleton. The stored file is read back as text through RuleFileStore.
 */
package com.evtatix.inesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.IVpnManager;

import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.stubserver.ReplacementServer;
import com.calvevel.eiyo.ui.vpn.VpnActivity;
import com.evtatix.inesdk.iniResolve.RuleFileStore;
import com.evtatix.inesdk.utils.AppPaths;
import com.evtatix.inesdk.utils.InesUtils;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;
import com.evtatix.inesdk.utils.ServiceStates;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class INEControlerTest {

	/** What the app's callback hears. */
	static class Heard implements INECallback {
		/**
		 * Copy-on-write, so callbacks on other threads can append while the test thread reads the
		 * list inside Waits.until.
		 */
		final List<String> events = new CopyOnWriteArrayList<String>();

		public void currentTotalTrafficData(long currentTotal, long currentTraffic) {
			// Both numbers go into the string, so a test can wait for one exact running total.
			events.add("total " + currentTotal + " " + currentTraffic);
		}

		public void currentRate(String upRate, String downRate) {
			events.add("rate");
		}

		public void onStartFail(int code, String msg) {
			events.add("startFail " + code + " " + msg);
		}

		public void onStartSuccess() {
			events.add("started");
		}

		public void onStopFail(int code, String msg) {
			events.add("stopFail");
		}

		public void orderStatus(int status, String msg) {
		}

		public void onStopSuccess() {
			events.add("stopped");
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final Heard heard = new Heard();
	private INEControler controler;

	@Before
	public void setUp() throws Exception {
		ReplacementServer.start();
		VpnDevice.install();
		controler = INEControler.getInstance(app);
	}

	private void connect() {
		controler.connect(app, VpnActivity.authentication(), 1, "Eiyo", heard);
	}

	@Test
	public void setINERuleWritesTheRuleFileThatTheConnectSends() {
		assertEquals(Const.INE_STOP, controler.getINEState());
		// Each entry becomes one line under a [Rule] header, as the assertion shows. FINAL stays
		// two-part, a domain gets DOMAIN, and an address gets IP-CIDR.
		Map<String, String> rules = new HashMap<String, String>();
		rules.put("FINAL", "PROXY");
		rules.put("example.com", "DIRECT");
		rules.put("10.1.2.3", "REJECT");
		assertTrue(controler.setINERule(rules));
		String stored = RuleFileStore.readProxyFile(AppPaths.APP_DATA_DIR, PrefKeys.CONFIG_FILE_NAME);
		assertTrue(stored, stored.startsWith("[Rule]\n") && stored.contains("FINAL,PROXY\n")
				&& stored.contains("DOMAIN,example.com,DIRECT\n") && stored.contains("IP-CIDR,10.1.2.3,REJECT\n"));

		connect();
		Waits.until(() -> controler.getINEState() == Const.INE_START);
		// The tunnel receives exactly the text that readProxyFile gives for the stored file.
		assertEquals(stored, INE.getInstance().rules);
		assertEquals("started", heard.events.get(0));
	}

	@Test
	public void setINERuleLeavesOutWhatTheModulesSwitchOff() {
		// With ineRuleProxy set to 0, a FINAL pointing to PROXY is refused and so is an unknown
		// target. DIRECT is still accepted.
		PrefsHelper.putString(app, PrefKeys.MODULE_CONFIG_KEY, "{\"ineRuleProxy\":0}");
		assertFalse(controler.setINERule(Collections.singletonMap("FINAL", "PROXY")));
		assertFalse(controler.setINERule(Collections.singletonMap("FINAL", "ELSEWHERE")));
		assertTrue(controler.setINERule(Collections.singletonMap("FINAL", "DIRECT")));
	}

	@Test
	public void setINERuleKeepsTheProxyOfTheRuleFileWhole() {
		// Stored encrypted with a [Proxy] section before the rules, the way readProxyFile expects
		// to find it.
		RuleFileStore.writeFile(InesUtils.encrypt("[Proxy]\nhk = ss,hk.example,443,cGFzcw==,aes-256-cfb\n[Rule]\nFINAL,PROXY\n", true),
				AppPaths.APP_DATA_DIR, PrefKeys.CONFIG_FILE_NAME);
		assertTrue(controler.setINERule(Collections.singletonMap("FINAL", "DIRECT")));
		// Only the rule lines change; the [Proxy] section comes back unchanged and stays in front.
		assertEquals("[Proxy]\nhk = ss,hk.example,443,cGFzcw==,aes-256-cfb\n[Rule]\nFINAL,DIRECT\n",
				RuleFileStore.readProxyFile(AppPaths.APP_DATA_DIR, PrefKeys.CONFIG_FILE_NAME));
	}

	@Test
	public void addedAndSetRulesAreStoredAsTheRuleFileIsRead() {
		RuleFileStore store = new RuleFileStore();
		String dir = AppPaths.APP_DATA_DIR;
		String name = PrefKeys.CONFIG_FILE_NAME;
		// addRules appends, so the two calls leave two lines in call order under one header.
		store.addRules(List.of("DOMAIN,a.example,PROXY"), dir, name);
		store.addRules(List.of("FINAL,DIRECT"), dir, name);
		assertEquals("[Rule]\nDOMAIN,a.example,PROXY\nFINAL,DIRECT\n", RuleFileStore.readProxyFile(dir, name));
		// setRules replaces every rule line with the given list.
		store.setRules(List.of("FINAL,PROXY"), dir, name);
		assertEquals("[Rule]\nFINAL,PROXY\n", RuleFileStore.readProxyFile(dir, name));
		// With the file deleted, setRules creates it again, header included.
		assertTrue(new File(dir + name).delete());
		store.setRules(List.of("FINAL,REJECT"), dir, name);
		assertEquals("[Rule]\nFINAL,REJECT\n", RuleFileStore.readProxyFile(dir, name));
	}

	@Test
	public void theStartAsksConsentThroughStartVpn() {
		Intent consent = new Intent("consent");
		// Makes VpnService.prepare return an intent, so each start must go through StartVPN and
		// its activity result.
		ShadowVpnService.setPrepareResult(consent);
		// The first round refuses and the second approves. Each round connects and answers the
		// consent screen that connect started.
		for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
			connect();
			Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
			StartVPN startVpn = Robolectric.buildActivity(StartVPN.class, shadowOf(app).getNextStartedActivity())
					.setup().get();
			// Delivers the consent result to StartVPN as the finished consent activity would.
			shadowOf(startVpn).receiveResult(consent, result, null);
			Waits.until(() -> heard.events.size() > 0);
		}
		Waits.until(() -> heard.events.size() > 1);
		// The refusal reports VPN_REFUSED with its message; then the approved round starts.
		assertEquals(List.of("startFail " + ServiceStates.VPN_REFUSED + " 用户选择取消启动INE", "started"), heard.events.subList(0, 2));
	}

	@Test
	public void aRuleFileWithoutABypassKeyConnectsOverTheDefaultRoutes() {
		// Holds a [General] section with a DNS server but no bypass key.
		RuleFileStore.writeFile(InesUtils.encrypt("[General]\ndns-server = 223.5.5.5\n[Rule]\nFINAL,PROXY\n", true),
				AppPaths.APP_DATA_DIR, PrefKeys.CONFIG_FILE_NAME);
		connect();
		Waits.until(() -> heard.events.size() > 0);
		assertEquals("started", heard.events.get(0));
		// Without that key the config keeps this default route string, spaces included.
		assertEquals("0.0.0.0/0,192.168.0.0/16, 10.0.0.0/8", controler.config.route);
	}

	@Test
	public void withoutAVpnInterfaceTheStartFailsAndCanBeTriedAgain() throws Exception {
		// Every call on this VPN manager returns null, and under it the start fails with
		// STATE_ERROR.
		ShadowServiceManager.addBinderService(Context.VPN_MANAGEMENT_SERVICE, IVpnManager.class,
				(IVpnManager) Proxy.newProxyInstance(IVpnManager.class.getClassLoader(),
						new Class<?>[]{IVpnManager.class}, (proxy, method, args) -> null));
		connect();
		Waits.until(() -> heard.events.size() > 0);
		assertEquals("startFail " + ServiceStates.STATE_ERROR + " vpn启动失败", heard.events.get(0));

		// Installing the device again and taking the controller again lets a new connect reach
		// INE_START.
		VpnDevice.install();
		controler = INEControler.getInstance(app);
		connect();
		Waits.until(() -> controler.getINEState() == Const.INE_START);
	}
}
