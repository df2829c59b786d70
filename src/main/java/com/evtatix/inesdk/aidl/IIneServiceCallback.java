/*
 * Registered through IIneService.registerCallback and kept in BaseService's callbacks list. Any
 * call may throw RemoteException when the client's process has gone.
 */
package com.evtatix.inesdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the service tells its clients: each state change (with a message), and each traffic
 * sample (rates and totals as text, then the byte counts).
 */
public interface IIneServiceCallback extends IInterface {

	void onError(int state, String msg) throws RemoteException;

	void onTraffic(String upRate, String downRate, String sendTotal, String recvTotal, long recvBytes,
			long sendBytes, long proxySendBytes, long proxyRecvBytes) throws RemoteException;
}
