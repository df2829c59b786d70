/*
 * Sends the two callback events to a remote IIneServiceCallback binder. Each method writes the
 * interface token and its arguments in the order IIneServiceCallback$Stub.onTransact reads them.
 * It then sends a one-way transaction with no reply and recycles the parcel in finally.
 */
package com.evtatix.inesdk.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CallbackProxy implements IIneServiceCallback
{
    private IBinder remote;

    CallbackProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        // Returning the wrapped binder means writing this proxy into a parcel sends the remote
        // object itself.
        return remote;
    }

    public String getInterfaceDescriptor()
    {
        return "com.evtatix.inesdk.aidl.IIneServiceCallback";
    }

    @Override
    public void onError(int code, String msg) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.evtatix.inesdk.aidl.IIneServiceCallback");
            _data.writeInt(code);
            _data.writeString(msg);
            // One-way: the call does not wait for the handler, and nothing the handler throws
            // comes back here.
            remote.transact(IIneServiceCallback$Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            _data.recycle();
        }
    }

    @Override
    public void onTraffic(String upRate, String downRate, String sendTotal, String recvTotal, long recvBytes, long sendBytes, long proxySendBytes, long proxyRecvBytes)
            throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.evtatix.inesdk.aidl.IIneServiceCallback");
            _data.writeString(upRate);
            _data.writeString(downRate);
            _data.writeString(sendTotal);
            _data.writeString(recvTotal);
            // The four longs go in this exact order, received bytes before sent bytes. Reordering
            // them here without changing the stub would swap the counters on the receiving side.
            _data.writeLong(recvBytes);
            _data.writeLong(sendBytes);
            _data.writeLong(proxySendBytes);
            _data.writeLong(proxyRecvBytes);
            remote.transact(IIneServiceCallback$Stub.TRANSACTION_onTraffic, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            _data.recycle();
        }
    }
}
