package com.evtatix.inesdk.utils;

/**
 * The traffic totals at one moment, from which TrafficSpeed works out the rates.
 */
class TrafficSnapshot {

	final long send;

	final long recv;

	final long time;

	TrafficSnapshot(long send, long recv, long time) {
		this.send = send;
		this.recv = recv;
		this.time = time;
	}
}
