/*
 * Tests the SDK work that runs around a connection. This covers traffic counted by network type,
 * hourly and per-app flow storage read back through PartnerFuncation, and the traffic tick that
 * uploads flows and events and fetches rules, app lists and module settings. It also covers the
 * receivers a running service keeps. The tests feed the tunnel through INE.getInstance().count,
 * switch networks with the network helper, and call handleTrafficTick themselves. SdkCalls and
 * server.data show what ReplacementServer received and answers with; AppDataStore and PrefsHelper
 * show what the SDK stored.
 */
package com.evtatix.inesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.stubserver.ReplacementServer;
import com.calvevel.eiyo.stubserver.SdkCalls;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.ui.vpn.VpnActivity;
import com.evtatix.inesdk.database.AppDataStore;
import com.evtatix.inesdk.event.EventReporter;
import com.evtatix.inesdk.iniResolve.RuleFileStore;
import com.evtatix.inesdk.sdkEntity.AppFlowRecord;
import com.evtatix.inesdk.sdkEntity.AppInfo;
import com.evtatix.inesdk.sdkEntity.FlowData;
import com.evtatix.inesdk.sdknet.InesServerClient;
import com.evtatix.inesdk.utils.AppPaths;
import com.evtatix.inesdk.utils.DeviceInfo;
import com.evtatix.inesdk.utils.JsonUtils;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The SDK's background work beside connect and disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

	/**
	 * Each logIn takes the next id from 70001 upward, so tests in one run never share a user or
	 * that user's stored flows.
	 */
	private static final AtomicInteger USERS = new AtomicInteger(70000);

	private final Application app = RuntimeEnvironment.getApplication();
	private final INEControlerTest.Heard heard = new INEControlerTest.Heard();
	/**
	 * Kept so logIn can get a token and a test can edit the data the server answers with.
	 */
	private ReplacementServer server;
	/**
	 * The service returned by VpnDevice.install; tests bind to it to reach ServiceBinder directly.
	 */
	private INEService service;
	private INEControler controler;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start();
		service = VpnDevice.install();
		controler = INEControler.getInstance(app);
	}

	/** The app's login: its user and token reach the SDK. */
	private int logIn() {
		// Writes the id, then a token the server issued for that id, into Cache.
		int userId = USERS.incrementAndGet();
		Cache.getInstance().setUserId(app, userId);
		Cache.getInstance().setToken(app, server.signIn(userId));
		return userId;
	}

	private void connect() {
		controler.connect(app, VpnActivity.authentication(), 1, "Eiyo", heard);
		// Returns only once the tunnel is up, so counts sent right after reach a running session.
		Waits.until(() -> controler.getINEState() == Const.INE_START);
	}

	private void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both kinds are set every time with exactly one connected, so switching never leaves both
		// connected.
		for (int kind : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			boolean on = kind == type;
			shadowOf(manager).setNetworkInfo(kind, ShadowNetworkInfo.newInstance(
					on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, kind, 0, true,
					on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		}
		// Idling the main looper delivers the broadcast before the helper returns, so the next
		// count sees the new network.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void trafficReachesTheCallbackSplitByNetwork() {
		connect();
		network(ConnectivityManager.TYPE_WIFI);
		// The callback total adds up across calls: 100+20 up and 300+50 down gives the second
		// wait's 120 350.
		INE.getInstance().count("proxy", "1", 100, 300, 0, 0);
		Waits.until(() -> heard.events.contains("total 100 300"));
		network(ConnectivityManager.TYPE_MOBILE);
		INE.getInstance().count("direct", "2", 0, 0, 20, 50);
		Waits.until(() -> heard.events.contains("total 120 350"));
		assertTrue(heard.events.contains("rate"));
		// The hour's record keeps the first call as wifi and the second as mobile.
		FlowData hour = controler.flowHistory.get(DeviceInfo.getHourStamp());
		assertEquals(List.of(100L, 300L, 20L, 50L),
				List.of(hour.getWifiUp(), hour.getWifiDown(), hour.getMobileUp(), hour.getMobileDown()));
	}

	@Test
	public void aWifiOnlyTabletCountsItsTrafficAsWifi() {
		connect();
		network(ConnectivityManager.TYPE_WIFI);
		// Removing the mobile network info entirely must still leave the count filed as wifi down.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		INE.getInstance().count("proxy", "1", 100, 300, 0, 0);
		Waits.until(() -> heard.events.contains("total 100 300"));
		assertEquals(300L, controler.flowHistory.get(DeviceInfo.getHourStamp()).getWifiDown());
	}

	@Test
	public void clientsShareOneMonitorAndAStopLeavesNoTrafficTimer() throws Exception {
		connect();
		// Binding again gives the service binder, and a second registered callback must not add a
		// second location receiver.
		ServiceBinder binder = (ServiceBinder) service.onBind(new Intent());
		ControlerCallback other = new ControlerCallback(controler);
		binder.registerCallback(other);
		// One receiver for the location action, shared by both callbacks.
		assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
				.filter(wrapper -> wrapper.intentFilter.hasAction(PrefKeys.LOCATION_PACKAGE_NAME)).count());
		binder.unregisterCallback(other);
		// After the extra callback is removed, heard still gets reports.
		INE.getInstance().count("proxy", "1", 100, 300, 0, 0);
		Waits.until(() -> heard.events.contains("total 100 300"));

		// A second start while running, then the stop: no traffic report follows it.
		binder.startVpn(controler.config);
		controler.disconnect(app);
		Waits.until(() -> controler.getINEState() == Const.INE_STOP);
		heard.events.clear();
		// Sleeps 2.5 seconds, then drains the main looper, so a report from anything still
		// scheduled after the stop would reach heard before the check.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), heard.events);
	}

	@Test
	public void theLocationBroadcastKeepsOneNetworkListener() {
		connect();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, two location broadcasts must still leave one listener registered.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		for (int run = 0; run < 2; run++) {
			app.sendBroadcast(new Intent(PrefKeys.LOCATION_PACKAGE_NAME));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
	}

	@Test
	public void perAppFlowIsStoredAtTheStopAndThePartnerQueriesReadIt() throws Exception {
		int userId = logIn();
		connect();
		network(ConnectivityManager.TYPE_WIFI);
		// A connection of an app: the tunnel counts it under its local port.
		try (ServerSocket connection = new ServerSocket(0)) {
			// Gives this process's uid to a maps process entry, so the connection on the socket's
			// local port is counted under com.example.maps.
			ActivityManager.RunningAppProcessInfo maps = new ActivityManager.RunningAppProcessInfo("com.example.maps", 1, null);
			maps.uid = (Integer) Files.getAttribute(Paths.get("/proc/self"), "unix:uid");
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(maps));
			INE.getInstance().count("proxy", String.valueOf(connection.getLocalPort()), 1000, 2000, 0, 0);
			Waits.until(() -> heard.events.contains("total 1000 2000"));
			network(ConnectivityManager.TYPE_MOBILE);
			INE.getInstance().count("direct", String.valueOf(connection.getLocalPort()), 0, 0, 30000, 90000);
			// Running totals: 1000+30000 up and 2000+90000 down.
			Waits.until(() -> heard.events.contains("total 31000 92000"));
			// A tick of 60 moves the counts into appFlowHistory; the wait ends once something is
			// there.
			controler.handleTrafficTick(60);
			Waits.until(() -> !controler.appFlowHistory.isEmpty());
		}
		// The stop stores the flow, so the queries below poll until it appears.
		controler.disconnect(app);
		String hour = DeviceInfo.getHourStamp();
		String day = hour.substring(0, 10);
		String month = hour.substring(0, 7);
		// With a stamp such as 2016-06-01-10, day is 2016-06-01, month is 2016-06, dayIndex is 0
		// and hourIndex is 10. These zero-based indexes select entries in the query lists.
		int dayIndex = Integer.parseInt(hour.substring(8, 10)) - 1;
		int hourIndex = Integer.parseInt(hour.substring(11));
		// 123000 is all four amounts together: 1000+2000+30000+90000.
		Waits.until(() -> PartnerFuncation.queryAppTotalFlow(app, null, List.of("com.example.maps"), hour, hour)
				.get("com.example.maps") == 123000L);

		AppFlowRecord appHour = PartnerFuncation.queryAppFlowRecord(app, null, "com.example.maps", day).get(hourIndex);
		AppFlowRecord appDay = PartnerFuncation.queryAppFlowForMounth(app, null, "com.example.maps", month).get(dayIndex);
		FlowData allHour = PartnerFuncation.queryFlowRecordForDay(app, null, day).get(hourIndex);
		FlowData allDay = PartnerFuncation.queryFlowRecordForMonth(app, null, month).get(dayIndex);
		// The hourly and daily records, for the app and for all traffic, all hold the same four
		// amounts, because only this connection was counted.
		for (long[] traffic : new long[][]{
				{appHour.getWifiUp(), appHour.getWifiDown(), appHour.getMobileUp(), appHour.getMobileDown()},
				{appDay.getWifiUp(), appDay.getWifiDown(), appDay.getMobileUp(), appDay.getMobileDown()},
				{allHour.getWifiUp(), allHour.getWifiDown(), allHour.getMobileUp(), allHour.getMobileDown()},
				{allDay.getWifiUp(), allDay.getWifiDown(), allDay.getMobileUp(), allDay.getMobileDown()}}) {
			assertArrayEquals(new long[]{1000, 2000, 30000, 90000}, traffic);
		}
		// The login's user id also reached the SDK's own preferences.
		assertEquals(userId, PrefsHelper.getInt(app, PrefKeys.USER_ID_KEY, 0));
	}

	@Test
	public void partnerQueriesAnswerNothingWithoutLoginAndTheRuleFileAsSet() {
		// Before any login or rule file, both queries return null.
		assertEquals(null, PartnerFuncation.queryFlowRecordForDay(app, null, "2016-06-01"));
		assertEquals(null, PartnerFuncation.creatRuleFile(app, PrefKeys.CONFIG_FILE_NAME));
		controler.setINERule(Collections.singletonMap("FINAL", "DIRECT"));
		// After a rule is set, creatRuleFile returns the stored file as plain text.
		assertEquals("[Rule]\nFINAL,DIRECT\n", PartnerFuncation.creatRuleFile(app, PrefKeys.CONFIG_FILE_NAME));
	}

	@Test
	public void theFirstTickUploadsTheFlowAndFetchesRulesAppsAdRulesAndModules() {
		int userId = logIn();
		AppDataStore store = new AppDataStore(app);
		FlowData hour = new FlowData();
		hour.setTime("2016-06-01-10");
		// An unreported hour with mobile up 5 and wifi down 7.
		hour.setMobileUp(5);
		hour.setWifiDown(7);
		store.saveHourFlows(userId, Collections.singletonMap(hour.getTime(), hour));
		// The module configuration is fetched once a week.
		PrefsHelper.putLong(app, PrefKeys.NEXT_MODULE_CONFIG_UPDATE_KEY, 1);

		// A next-update time of 1 is already past, so this first tick also fetches the modules.
		// The wait ends when the rule version becomes 3.
		controler.handleTrafficTick(1);
		Waits.until(() -> PrefsHelper.getInt(app, PrefKeys.RULE_VERSION_KEY, 0) == 3);

		assertTrue(store.getUnreportedHourFlows(userId).isEmpty());
		// The single stored hour is uploaded as two records, 3G then WIFI, one for each network
		// part.
		assertEquals(List.of("3G", "WIFI"), SdkCalls.FLOWS.get(userId).stream()
				.map(record -> record.getAsJsonObject().get("networkType").getAsString()).collect(Collectors.toList()));
		assertEquals(List.of("weixin.qq.com"), store.getAppInfo("com.tencent.mm").getDomain());
		assertEquals(List.of("com.example.news"), store.getAdPackages());
		// The next ad-rule update is now scheduled after the current time.
		assertTrue(PrefsHelper.getLong(app, PrefKeys.NEXT_AD_RULE_UPDATE_KEY, 0) > System.currentTimeMillis());
		assertTrue(PrefsHelper.getString(app, PrefKeys.MODULE_CONFIG_KEY).contains("\"ineRuleReject\":0"));
		String rules = RuleFileStore.readProxyFile(AppPaths.APP_DATA_DIR, PrefKeys.CONFIG_FILE_NAME);
		assertTrue(rules, rules.contains("DOMAIN-KEYWORD,google,PROXY"));
		// The fetched rules are both stored and sent to the tunnel.
		assertEquals(rules, INE.getInstance().rules);
	}

	@Test
	public void appsStoredWithoutDomainsOrIpsTakeThemLaterInTheSameBatch() {
		AppDataStore store = new AppDataStore(app);
		// First batch: an app with addresses only.
		List<AppInfo> ipsOnly = apps("{appPackageName:'com.example.maps',ip:['1.2.3.4']}");
		List<AppInfo> domainsOnly = apps("{appPackageName:'com.example.maps',domain:['maps.example']}",
				"{appPackageName:'com.example.mail',ip:['5.6.7.8']}");
		// All three saves accept the batch that has no domains.
		assertTrue(store.saveAppIpsAndDomains(ipsOnly) && store.saveAdIpsAndDomains(ipsOnly) && store.saveAppIps(ipsOnly));
		// A later batch brings domains for the same package and a new app with addresses. Each
		// save must accept the package already stored.
		assertTrue(store.saveAppIpsAndDomains(domainsOnly));
		assertTrue(store.saveAdIpsAndDomains(domainsOnly));
		assertTrue(store.saveAppIps(domainsOnly));
		// maps now has the domain from the later batch.
		assertEquals(List.of("maps.example"), store.getAppInfo("com.example.maps").getDomain());
		assertEquals(List.of("5.6.7.8"), store.getAppInfo("com.example.mail").getIp());
		// The ad lookup, keyed by package with its rule, sees the later domain too.
		assertEquals(List.of("maps.example"), store.getAdAppInfosWithRules(
				Collections.singletonMap("com.example.maps", "REJECT")).get(0).getDomain());
	}

	private static List<AppInfo> apps(String... json) {
		return Arrays.stream(json).map(app -> JsonUtils.fromJson(app, AppInfo.class)).collect(Collectors.toList());
	}

	@Test
	public void aFailedRuleDownloadKeepsTheRuleVersionSoTheRulesAreFetchedAgain() {
		logIn();
		// The server's rule file can't be had for a while.
		JsonObject rules = server.data.getAsJsonObject("sdk").getAsJsonObject("rules");
		// Removing ini from the server data makes the rule download fail.
		JsonElement ini = rules.remove("ini");
		// The finally block puts ini back even if the assertion fails.
		try {
			assertFalse(new InesServerClient(app).updateRules(app, AppPaths.APP_DATA_DIR));
		} finally {
			rules.add("ini", ini);
		}
		// The failed download leaves the version at 0, so the next update fetches again and
		// reaches 3.
		assertEquals(0, PrefsHelper.getInt(app, PrefKeys.RULE_VERSION_KEY, 0));
		assertTrue(new InesServerClient(app).updateRules(app, AppPaths.APP_DATA_DIR));
		assertEquals(3, PrefsHelper.getInt(app, PrefKeys.RULE_VERSION_KEY, 0));
	}

	@Test
	public void eachSessionsFirstTickUploadsTheStoredFlow() {
		int userId = logIn();
		AppDataStore store = new AppDataStore(app);
		// Each pass stores one hour and then runs a full session. The first tick of every session
		// must upload that session's hour, not only the first session's.
		for (String time : new String[]{"2016-06-01-10", "2016-06-01-11"}) {
			FlowData hour = new FlowData();
			hour.setTime(time);
			hour.setWifiDown(7);
			store.saveHourFlows(userId, Collections.singletonMap(time, hour));
			connect();
			Waits.until(() -> SdkCalls.FLOWS.getOrDefault(userId, List.of()).stream()
					.anyMatch(record -> time.equals(record.getAsJsonObject().get("time").getAsString())));
			controler.disconnect(app);
			Waits.until(() -> controler.getINEState() == Const.INE_STOP);
		}
	}

	@Test
	public void eventsAreStoredAndUploaded() {
		int userId = logIn();
		connect();
		// The connect has already stored a DeviceInfo event for the user.
		assertEquals(List.of("DeviceInfo"), names(EventReporter.queryEvents(app, userId)));

		// Runs the collection task directly on the service binder five times instead of waiting
		// for its schedule.
		DataCollectTask task = new DataCollectTask((ServiceBinder) service.onBind(new Intent()));
		for (int run = 0; run < 5; run++) {
			task.run();
		}
		// Nothing is left stored after the runs: every event was uploaded.
		assertTrue(EventReporter.queryEvents(app, userId).isEmpty());
		List<String> uploaded = SdkCalls.EVENTS.get(userId).stream()
				.map(event -> event.getAsJsonObject().get("name").getAsString()).collect(Collectors.toList());
		// Sorted, because only which names were uploaded is checked, not their order.
		assertEquals(List.of("DeviceInfo", "InstallApps", "RunningApps"), uploaded.stream().sorted().collect(Collectors.toList()));
	}

	private static List<String> names(List<com.evtatix.inesdk.event.EventRecord> events) {
		return events.stream().map(com.evtatix.inesdk.event.EventRecord::getName).collect(Collectors.toList());
	}
}
