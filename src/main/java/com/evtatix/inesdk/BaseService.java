/*
 * Base VPN service holding what ServiceBinder and the subclass share: the state, the callback
 * list, the timers and a main-thread Handler. changeState and onTrafficUpdate only post notifier
 * objects to that Handler, so callers on any thread have their notices delivered in posting order
 * on the main thread. Subclasses supply startVpn and stopVpn.
 */
package com.evtatix.inesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;

import com.evtatix.inesdk.aidl.Config;
import com.evtatix.inesdk.aidl.IIneServiceCallback;
import com.evtatix.inesdk.utils.SdkVersion;
import com.evtatix.inesdk.utils.ServiceStates;

import java.util.Timer;

/**
 * The SDK's VPN service as its binder (ServiceBinder) sees it: the state, the registered client
 * callbacks, and the notifiers that tell them of each state change and traffic sample on the main
 * thread. INEService runs the tunnel itself.
 */
abstract class BaseService extends VpnService {

	String tag = "INEService";

	/**
	 * Starts at STATE_STOPPED; INEService sets it back directly after a failed start.
	 */
	int state = ServiceStates.STATE_STOPPED;

	final RemoteCallbackList<IIneServiceCallback> callbacks = new RemoteCallbackList<IIneServiceCallback>();

	int callbackCount = 0;

	/** The traffic reports' timer, started by startVpn. */
	Timer timer;

	/** The data collection's timer, while a client is registered. */
	Timer collectTimer;

	BroadcastReceiver locationReceiver;

	/**
	 * Bound to the main looper, so everything posted runs on the main thread, one task at a time,
	 * in posting order.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	private ServiceBinder binder;

	@Override
	public IBinder onBind(Intent intent) {
		// The system binds with VpnService's own action; the SDK's clients get the service's binder.
		if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
			return super.onBind(intent);
		}
		if (binder == null) {
			// Created once and returned to every later client bind.
			binder = new ServiceBinder(this);
		}
		return binder;
	}

	/**
	 * The SDK's version as a number: "0.9.0" gives 90.
	 */
	int getVersion() {
		// Dots are dropped, not weighted: "1.2.3" gives 123.
		return Integer.parseInt(SdkVersion.VERSION.replace(".", ""));
	}

	abstract void startVpn(Config config);

	abstract void stopVpn();

	void shutdown() {
		stopSelf();
	}

	/**
	 * Registers a receiver for the SDK's own broadcasts, which other apps may not send.
	 */
	Intent registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			// The flag exists from API 33; older releases use the plain registration.
			return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		return registerReceiver(receiver, filter);
	}

	void changeState(int newState, String msg) {
		// Posted rather than run, so the notice comes after any notice queued before it.
		handler.post(new StateChangeNotifier(this, newState, msg));
	}

	void onTrafficUpdate(String upRate, String downRate, String sendTotal, String recvTotal,
			long recvBytes, long sendBytes, long proxySendBytes, long proxyRecvBytes) {
		handler.post(new FlowCallbackNotifier(this, upRate, downRate, sendTotal, recvTotal, recvBytes, sendBytes,
				proxySendBytes, proxyRecvBytes));
	}
}
