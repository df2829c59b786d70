package com.evtatix.inesdk;

import com.evtatix.inesdk.aidl.Config;
import com.evtatix.inesdk.utils.TrafficSpeed;

import java.io.FileDescriptor;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's native tunnel engine, which can't be had here: it carries no traffic.
 * It keeps what the SDK hands it (the rules, the running session) and reports the counts that a
 * tunnel would, from what its driver (a test, or the start) gives count(): the per-connection
 * lines of getIpFlow, and the session's totals, which it hands where the engine's reports through
 * the stat socket end up (TrafficSpeed.setTraffic), as local sockets don't run off a device.
 */
public class INE {

	private static INE instance;

	/** The rule text last sent: an INI text, or a [Rule] section. */
	public String rules;

	private Config session;

	private final Map<String, long[]> connections = new LinkedHashMap<String, long[]>();

	/** Sent, received, sent through the proxy, received through the proxy. */
	private final long[] totals = new long[4];

	public static synchronized INE getInstance() {
		if (instance == null) {
			instance = new INE();
		}
		return instance;
	}

	/**
	 * Only the text is kept; dir is ignored.
	 */
	public void sendrule(String rule, String dir) {
		rules = rule;
	}

	public void jniclose(int fd) {
	}

	/**
	 * Starts a session on the VPN interface: the counts begin at zero.
	 */
	public synchronized void start(FileDescriptor vpnInterface, Config config, String dir) {
		// vpnInterface and dir are ignored: no packet is read, so the counts grow only through
		// count().
		session = config;
		connections.clear();
		Arrays.fill(totals, 0);
	}

	public synchronized void stop() {
		session = null;
	}

	/**
	 * Counts one connection's traffic while a session runs: its kind ("proxy" or "direct"), its
	 * key (the connection's local port), and the bytes up and down on Wi-Fi and on the mobile
	 * network.
	 */
	public synchronized void count(String kind, String key, long wifiUp, long wifiDown, long mobileUp,
			long mobileDown) {
		if (session == null) {
			return;
		}
		long[] counts = connections.get(kind + " " + key);
		if (counts == null) {
			counts = new long[4];
			connections.put(kind + " " + key, counts);
		}
		counts[0] += wifiUp;
		counts[1] += wifiDown;
		counts[2] += mobileUp;
		counts[3] += mobileDown;
		totals[0] += wifiUp + mobileUp;
		totals[1] += wifiDown + mobileDown;
		if ("proxy".equals(kind)) {
			totals[2] += wifiUp + mobileUp;
			totals[3] += wifiDown + mobileDown;
		}
		TrafficSpeed.setTraffic(totals[0], totals[1], totals[2], totals[3]);
	}

	/**
	 * The session's connections, one line each: "proxy key wifiUp wifiDown mobileUp mobileDown",
	 * and "direct key wifiUp wifiDown mobileDown mobileUp", the order AppFlowCalculator reads.
	 */
	public synchronized String getIpFlow(String dir) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, long[]> connection : connections.entrySet()) {
			long[] counts = connection.getValue();
			boolean direct = connection.getKey().startsWith("direct ");
			text.append(connection.getKey()).append(' ').append(counts[0]).append(' ').append(counts[1])
					.append(' ').append(counts[direct ? 3 : 2]).append(' ').append(counts[direct ? 2 : 3]).append('\n');
		}
		return text.toString();
	}
}
