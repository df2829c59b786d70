/*
 * The SDK's singleton entry point. connect stores the callback and runs ConnectTask.
 * prepareService binds INEService and serviceStart records the VPN consent; whichever of consent
 * and binding comes last sends startVpn with the config field, so config must be set first. The
 * service's ticks reach handleTrafficTick. Tick 1 queues the start-of-session work and every 60th
 * tick queues per-app flow, all on one worker thread. setINERule writes the rule file, and
 * applyRules later sends it to the engine.
 */
package com.evtatix.inesdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.RemoteException;

import com.evtatix.inesdk.aidl.Config;
import com.evtatix.inesdk.aidl.IIneService;
import com.evtatix.inesdk.iniResolve.IniDocument;
import com.evtatix.inesdk.iniResolve.RuleBlock;
import com.evtatix.inesdk.iniResolve.RuleFileStore;
import com.evtatix.inesdk.sdkEntity.AppFlowData;
import com.evtatix.inesdk.sdkEntity.ConnectParam;
import com.evtatix.inesdk.sdkEntity.FlowData;
import com.evtatix.inesdk.sdkEntity.ModuleFields;
import com.evtatix.inesdk.sdkEntity.Params;
import com.evtatix.inesdk.sdknet.InesServerClient;
import com.evtatix.inesdk.utils.AppFlowCalculator;
import com.evtatix.inesdk.utils.AppPaths;
import com.evtatix.inesdk.utils.DeviceInfo;
import com.evtatix.inesdk.utils.ErrorMessages;
import com.evtatix.inesdk.utils.InesUtils;
import com.evtatix.inesdk.utils.JsonUtils;
import com.evtatix.inesdk.utils.LevelCodes;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;
import com.evtatix.inesdk.utils.ServiceActions;
import com.evtatix.inesdk.utils.ServiceStates;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's entry for the app: sets the rules, connects and disconnects the tunnel through the
 * SDK's VPN service (INEService, bound through IneServiceConnection), and hands the service's
 * states, rates and traffic to the app's INECallback. While connected, the traffic ticks drive the
 * background work: per-app flow, the flow upload, and the updates of supported apps, ad rules,
 * module configuration and rules.
 */
public class INEControler {

	public static final String TAG = "INEControler";

	/**
	 * Built from the application context, so the singleton keeps no activity alive.
	 */
	private static INEControler instance;

	/**
	 * Told when the tunnel has gone offline.
	 */
	interface OfflineListener {
		void onOffline(String offlineInfo);
	}

	final Context appContext;

	/**
	 * Reset to INE_STOP by onServiceUnbound.
	 */
	int ineState = Const.INE_STOP;

	/** The network the traffic goes through now: LEVEL_1 mobile, LEVEL_2 Wi-Fi, LEVEL_0 none. */
	int trafficLevel = LevelCodes.LEVEL_0;

	/**
	 * Byte counts for LEVEL_1 (mobile); prepareConnect zeroes them and the level-2 counts for each
	 * session.
	 */
	long level1RecvBytes, level1SendBytes, level1ProxyBytes;

	long level2RecvBytes, level2SendBytes, level2ProxyBytes;

	/** The session's running totals by hour stamp, mobile and Wi-Fi. */
	Map<String, FlowData> flowHistory = new HashMap<String, FlowData>();

	/** The session's per-app running totals by hour stamp. */
	Map<String, Map<String, AppFlowData>> appFlowHistory = new HashMap<String, Map<String, AppFlowData>>();

	Map<String, AppFlowData> currentAppFlow;

	final Map<String, String> paramMap = new HashMap<String, String>();

	Config config;

	IIneService ineService;

	ControlerCallback serviceCallback;

	/**
	 * Set by setINERule; until then applyRules sends nothing.
	 */
	boolean sendRuleEnabled;

	/**
	 * Set when the updater is queued; while it is true, startUpdates queues no second one.
	 */
	boolean supportAppUpdating;

	boolean adRuleUpdating;

	String offlineInfo;

	/**
	 * Going offline is reported to the app as a successful stop.
	 */
	final OfflineListener offlineListener = new OfflineListener() {
		@Override
		public void onOffline(String info) {
			if (callback != null) {
				callback.onStopSuccess();
			}
		}
	};

	private INECallback callback;

	/**
	 * True from the VPN consent until startVpn is sent, which waits until the service is bound.
	 */
	private boolean startPending;

	private boolean networkReceiverRegistered;

	private final IneServiceConnection connection = new IneServiceConnection(this);

	private final NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver(this);

	/**
	 * A single thread: queued tasks run one at a time, in the order queued.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	private INEControler(Context context) {
		appContext = context.getApplicationContext();
		InesUtils.init(appContext);
	}

	public static synchronized INEControler getInstance(Context context) {
		if (instance == null) {
			instance = new INEControler(context);
		}
		return instance;
	}

	public int getINEState() {
		return ineState;
	}

	/**
	 * Makes the rules (host or address, or FINAL, to PROXY, DIRECT or REJECT) the [Rule] section of
	 * the stored rule file, which the next connect sends to the engine. Rules that the module
	 * configuration switches off are left out; false when none remains.
	 */
	public boolean setINERule(Map<String, String> rules) {
		// A null rule text or rule block ends the call with false and leaves the stored file
		// unchanged.
		String ruleText = RuleFileStore.buildRuleText(rules, moduleFields());
		RuleBlock block = ruleText == null ? null : RuleFileStore.parseRuleSection(ruleText);
		if (block == null) {
			return false;
		}
		IniDocument document = RuleFileStore.applyRules(block.lines);
		// Stored encrypted; it takes effect only when applyRules sends it.
		RuleFileStore.writeFile(InesUtils.encrypt(document.toString(), true), AppPaths.APP_DATA_DIR,
				PrefKeys.CONFIG_FILE_NAME);
		sendRuleEnabled = true;
		return true;
	}

	private ModuleFields moduleFields() {
		ModuleFields fields = JsonUtils.fromJson(PrefsHelper.getString(appContext, PrefKeys.MODULE_CONFIG_KEY),
				ModuleFields.class);
		// Falls back to default fields when no usable configuration is stored.
		return fields != null ? fields : new ModuleFields();
	}

	/**
	 * Starts the tunnel to the param's server: the result reaches the callback. The auth key is
	 * the partner's key and the tunnel's key.
	 */
	public void connect(Context context, ConnectParam connectParam, int mode, String serverName,
			INECallback ineCallback) {
		// Each connect replaces the callback, so only the last caller hears results.
		callback = ineCallback;
		PrefsHelper.putString(appContext, PrefKeys.PARTNER_KEY_KEY, connectParam.getAuthKey());
		// The auth key is also passed as the tunnel key, with the cipher named here.
		new ConnectTask(this, context, mode, connectParam, serverName)
				.execute(new Params(connectParam.getAuthKey(), "AES-256-CFB"));
	}

	/**
	 * Stops the tunnel: the result reaches the callback.
	 */
	public void disconnect(Context context) {
		if (ineService != null) {
			try {
				ineService.stopVpn();
				// The outcome arrives later through the service's callbacks, so nothing is
				// reported here.
				return;
			} catch (RemoteException e) {
				Logger.logError(TAG, e.toString());
			}
		}
		// Reached when no service is bound or the remote call failed.
		if (callback != null) {
			callback.onStopFail(ServiceStates.STATE_DISCONNECTED, ErrorMessages.ERR_NOT_STARTABLE);
		}
	}

	/**
	 * A new session: its counts and ticks start at zero, the figures stored for this hour are
	 * cached to add to it, and the network kind is followed.
	 */
	void prepareConnect(Context context) {
		if (serviceCallback != null) {
			// Restarts the tick count, so tick 1 of the new session runs the start-of-session work
			// again.
			serviceCallback.callCount = 0;
		}
		level1RecvBytes = level1SendBytes = level1ProxyBytes = 0;
		level2RecvBytes = level2SendBytes = level2ProxyBytes = 0;
		flowHistory = new HashMap<String, FlowData>();
		appFlowHistory = new HashMap<String, Map<String, AppFlowData>>();
		AppFlowCalculator.loadCache(context);
		// Registered once per controller; later connects keep the same registration.
		if (!networkReceiverRegistered) {
			context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			networkReceiverRegistered = true;
		}
	}

	/**
	 * Binds the SDK's service, unless bound.
	 */
	void prepareService() {
		if (serviceCallback == null) {
			serviceCallback = new ControlerCallback(this);
		}
		if (ineService == null) {
			// The action carries this app's package name, so the intent matches only this app's
			// service.
			Intent intent = new Intent(appContext, INEService.class)
					.setAction(String.format(ServiceActions.SERVICE_ACTION, appContext.getPackageName()));
			// BIND_AUTO_CREATE creates the service if it is not running; the connection then calls
			// onServiceBound.
			appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * The VPN consent's outcome: the service starts the tunnel as soon as it is bound.
	 */
	void serviceStart(int consent) {
		if (consent == ServiceStates.VPN_REFUSED) {
			// Refused consent ends the start here: nothing is marked pending.
			onStartFail(consent, ErrorMessages.ERR_USER_CANCELLED_START);
			return;
		}
		startPending = true;
		// If the service is already bound, startVpn goes out now; otherwise onServiceBound sends
		// it.
		startWhenBound();
	}

	void onServiceBound() {
		startWhenBound();
	}

	void onServiceUnbound() {
		ineState = Const.INE_STOP;
	}

	private void startWhenBound() {
		if (startPending && ineService != null) {
			// Cleared before the call, so a later bind does not start the tunnel a second time.
			startPending = false;
			try {
				ineService.startVpn(config);
			} catch (RemoteException e) {
				onStartFail(ServiceStates.STATE_ERROR, ErrorMessages.ERR_INIT_FAILED);
			}
		}
	}

	void onStartSuccess() {
		if (callback != null) {
			callback.onStartSuccess();
		}
	}

	void onStartFail(int code, String msg) {
		if (callback != null) {
			callback.onStartFail(code, msg);
		}
	}

	void currentRate(String upRate, String downRate) {
		if (callback != null) {
			callback.currentRate(upRate, downRate);
		}
	}

	void currentTotalTrafficData(long sendBytes, long recvBytes) {
		if (callback != null) {
			callback.currentTotalTrafficData(sendBytes, recvBytes);
		}
	}

	/**
	 * The session's totals by network, kept under the current hour.
	 */
	void updateFlowStats(long mobileRecv, long mobileSend, long wifiRecv, long wifiSend) {
		// Keyed by hour stamp: a later call in the same hour replaces the entry, and a new hour
		// adds one.
		FlowData flow = new FlowData();
		flow.setTime(DeviceInfo.getHourStamp());
		flow.setMobileUp(mobileSend);
		flow.setMobileDown(mobileRecv);
		flow.setWifiUp(wifiSend);
		flow.setWifiDown(wifiRecv);
		flowHistory.put(flow.getTime(), flow);
	}

	/**
	 * The traffic ticks (one a second while connected): the first uploads the stored flow and
	 * starts the updates that are due, every minute the per-app flow is taken.
	 */
	void handleTrafficTick(int count) {
		// Example: tick 1 queues the flow upload and the updates, and ticks 60, 120 and 180 each
		// queue AppFlowTask.
		if (count == 1) {
			worker.execute(new NetworkStartTask(this, appContext));
			startUpdates();
		}
		if (count % 60 == 0) {
			worker.execute(new AppFlowTask(this));
		}
	}

	private void startUpdates() {
		long now = System.currentTimeMillis();
		// The next due time is stored in milliseconds. With none stored, the default 0 makes the
		// update due at once.
		if (!supportAppUpdating && PrefsHelper.getLong(appContext, PrefKeys.NEXT_SUPPORT_UPDATE_KEY, 0) <= now) {
			supportAppUpdating = true;
			worker.execute(new SupportAppUpdater(this, appContext));
		}
		if (!adRuleUpdating && PrefsHelper.getLong(appContext, PrefKeys.NEXT_AD_RULE_UPDATE_KEY, 0) <= now) {
			adRuleUpdating = true;
			worker.execute(new AdRuleUpdater(this, appContext));
		}
		// Module configuration and rules are refreshed at every session start, with no due time.
		worker.execute(new ModuleConfigUpdater(this, appContext));
		worker.execute(new Runnable() {
			@Override
			public void run() {
				new InesServerClient(appContext).updateRules(appContext, AppPaths.APP_DATA_DIR);
			}
		});
	}

	/**
	 * Sends the stored rules (with the given ones set first) to the engine again.
	 */
	void applyRules(Map<String, String> rules) {
		// With null, the stored rules are just sent again.
		if (rules != null) {
			setINERule(rules);
		}
		String stored = RuleFileStore.readProxyFile(AppPaths.APP_DATA_DIR, PrefKeys.CONFIG_FILE_NAME);
		if (sendRuleEnabled && stored != null) {
			// Sends the text as readProxyFile returns it, and only after a successful setINERule
			// in this process.
			INE.getInstance().sendrule(stored, AppPaths.APP_DATA_DIR);
		}
	}
}
