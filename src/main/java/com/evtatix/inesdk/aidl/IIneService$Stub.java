/*
 * Service-side binder for IIneService. A concrete subclass supplies the six methods, and
 * onTransact decodes each incoming call by transaction code and invokes the matching method. The
 * codes and each case's read order must match what IneServiceProxy writes, because the proxy sends
 * these same constants. getStatus and getVersion answer with a no-exception marker followed by an
 * int. The other four arrive one-way and write no reply.
 */
package com.evtatix.inesdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public  abstract  class IIneService$Stub extends Binder implements IIneService {

    private static final String DESCRIPTOR = "com.evtatix.inesdk.aidl.IIneService";
    static final int TRANSACTION_getStatus = 1;
    static final int TRANSACTION_getVersion = 2;
    static final int TRANSACTION_registerCallback = 3;
    static final int TRANSACTION_unregisterCallback = 4;
    static final int TRANSACTION_startVpn = 5;
    static final int TRANSACTION_stopVpn = 6;

    /**
     * Construct the stub at attach it to the interface.
     */
    public IIneService$Stub() {
        // Registering the descriptor lets queryLocalInterface find this object, so callers in the
        // same process skip the binder proxy.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.evtatix.inesdk.aidl.IIneService interface,
     * generating a proxy if needed.
     */
    public static IIneService asInterface(IBinder obj) {
        if (obj == null)
            return null;

        //首先在本地寻找一下有没有binder对应的接口
        IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && (iInterface instanceof IIneService))
            return (IIneService)iInterface;

        // 没有的话就返回这个Proxy
        return new IneServiceProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_getStatus: {
                // enforceInterface checks the token the proxy wrote and throws if it names another
                // interface.
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case TRANSACTION_getVersion: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getVersion();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case TRANSACTION_registerCallback: {
                data.enforceInterface(DESCRIPTOR);
                // The callback binder is wrapped the same way as the service, so a remote callback
                // becomes a CallbackProxy.
                IIneServiceCallback cb = IIneServiceCallback$Stub.asInterface(data.readStrongBinder());
                this.registerCallback(cb);
                return true;
            }

            case TRANSACTION_unregisterCallback: {
                data.enforceInterface(DESCRIPTOR);
                IIneServiceCallback cb = IIneServiceCallback$Stub.asInterface(data.readStrongBinder());
                this.unregisterCallback(cb);
                return true;
            }

            case TRANSACTION_startVpn: {
                data.enforceInterface(DESCRIPTOR);
                Config config = null;
                // A leading 0 means the caller passed null, and startVpn then receives null. A 1
                // means a Config follows.
                if ((0 != data.readInt())) {
                    config = Config.CREATOR.createFromParcel(data);
                }
                this.startVpn(config);
                return true;
            }

            case TRANSACTION_stopVpn: {
                data.enforceInterface(DESCRIPTOR);
                this.stopVpn();
                return true;
            }
        }
        // Unknown codes go to Binder.onTransact, which returns false for codes it does not handle.
        return super.onTransact(code, data, reply, flags);
    }

}
