/*
 * Binder interface through which INEControler drives the service: registering callbacks, reading
 * status and version, starting with a Config and stopping. Any call may throw RemoteException when
 * the binder fails.
 */
package com.evtatix.inesdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The SDK's VPN service as its clients call it. IIneService$Stub receives the calls, IneServiceProxy
 * sends them from another process.
 */
public interface IIneService extends IInterface {

	int getStatus() throws RemoteException;

	int getVersion() throws RemoteException;

	void registerCallback(IIneServiceCallback cb) throws RemoteException;

	void unregisterCallback(IIneServiceCallback cb) throws RemoteException;

	void startVpn(Config config) throws RemoteException;

	void stopVpn() throws RemoteException;
}
