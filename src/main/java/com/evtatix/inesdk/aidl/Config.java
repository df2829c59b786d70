/*
 * Session settings sent to the service by Binder. writeToParcel and the Parcel constructor must
 * keep the same field order, with booleans as 1 or 0 ints; any change has to be made in both.
 */
package com.evtatix.inesdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tunnel session as the service starts it: the proxy server, key and cipher, the DNS servers
 * and routes of the VPN interface (comma separated), the proxy mode, and the local port of the
 * engine. It travels to the service in a Parcel.
 */
public class Config implements Parcelable {

	/**
	 * Android looks up this field by name to rebuild a Config from a Parcel.
	 */
	public static final Parcelable.Creator<Config> CREATOR = new ConfigCreator();

	public final boolean udpDns;
	public final boolean ipv6;
	public final boolean perAppProxy;
	public final boolean bypassApps;
	public final boolean trafficStat;
	public final String serverName;
	public final String proxyHost;
	public final String key;
	public final String method;
	public final String proxiedApps;
	public final String dns;
	public final String route;
	public final String mode;
	public final int remotePort;
	public final int localPort;
	public final int timeout;

	public Config(boolean udpDns, boolean ipv6, boolean perAppProxy, boolean bypassApps,
			boolean trafficStat, String serverName, String proxyHost, String key, String method,
			String proxiedApps, String dns, String route, String mode, int remotePort,
			int localPort, int timeout) {
		this.udpDns = udpDns;
		this.ipv6 = ipv6;
		this.perAppProxy = perAppProxy;
		this.bypassApps = bypassApps;
		this.trafficStat = trafficStat;
		this.serverName = serverName;
		this.proxyHost = proxyHost;
		this.key = key;
		this.method = method;
		this.proxiedApps = proxiedApps;
		this.dns = dns;
		this.route = route;
		this.mode = mode;
		this.remotePort = remotePort;
		this.localPort = localPort;
		this.timeout = timeout;
	}

	Config(Parcel in) {
		// Java evaluates arguments left to right, so the reads run in exactly the order
		// writeToParcel writes. Swapping two reads shifts every later field.
		this(in.readInt() == 1, in.readInt() == 1, in.readInt() == 1, in.readInt() == 1,
				in.readInt() == 1, in.readString(), in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readInt(), in.readInt(), in.readInt());
	}

	@Override
	public int describeContents() {
		// No file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Written as 1 or 0; the reader treats only 1 as true.
		out.writeInt(udpDns ? 1 : 0);
		out.writeInt(ipv6 ? 1 : 0);
		out.writeInt(perAppProxy ? 1 : 0);
		out.writeInt(bypassApps ? 1 : 0);
		out.writeInt(trafficStat ? 1 : 0);
		out.writeString(serverName);
		out.writeString(proxyHost);
		out.writeString(key);
		out.writeString(method);
		out.writeString(proxiedApps);
		out.writeString(dns);
		out.writeString(route);
		out.writeString(mode);
		out.writeInt(remotePort);
		out.writeInt(localPort);
		out.writeInt(timeout);
	}
}
