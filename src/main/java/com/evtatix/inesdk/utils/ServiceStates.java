package com.evtatix.inesdk.utils;

/**
 * The VPN service's states, as its callbacks receive them, and the outcomes of the VPN consent
 * that INEControler.serviceStart takes.
 */
public final class ServiceStates {

	public static final int STATE_STOPPED = 0;

	public static final int STATE_PENDING = 1;

	public static final int STATE_RUNNING = 2;

	public static final int STATE_DISCONNECTED = 3;

	/** The service could not start the tunnel. */
	public static final int STATE_ERROR = 4;

	public static final int VPN_PREPARED = 10;

	public static final int VPN_REFUSED = 11;

	public static final int STARTING = 12;
}
