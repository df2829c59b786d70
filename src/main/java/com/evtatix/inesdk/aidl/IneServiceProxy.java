/*
 * Client-side IIneService that turns each method into a binder transaction on the remote service
 * object. getStatus and getVersion are two-way: they wait for a reply parcel, rethrow any
 * exception the service reported, and read an int. The other four are one-way with no reply, so
 * they return without waiting. Every method writes the interface token first, which the stub
 * checks.
 */
package com.evtatix.inesdk.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IneServiceProxy implements IIneService
{
    private IBinder remote;

    IneServiceProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        // Returns the remote binder, so writing this proxy into a parcel passes the service object
        // itself.
        return remote;
    }

    public String getInterfaceDescriptor()
    {
        return "com.evtatix.inesdk.aidl.IIneService";
    }

    @Override
    public int getStatus() throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
            _data.writeInterfaceToken("com.evtatix.inesdk.aidl.IIneService");
            // Flags of 0 make this a blocking call: the thread waits until the service's
            // onTransact has filled the reply.
            remote.transact(IIneService$Stub.TRANSACTION_getStatus, _data, _reply, 0);
            // readException must come before readInt because the stub writes its no-exception
            // marker ahead of the result.
            _reply.readException();
            _result = _reply.readInt();
        }
        finally
        {
            // Both parcels come from a shared pool and are returned to it here, even when transact
            // or readException throws.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int getVersion() throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
            _data.writeInterfaceToken("com.evtatix.inesdk.aidl.IIneService");
            remote.transact(IIneService$Stub.TRANSACTION_getVersion, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void registerCallback(IIneServiceCallback cb) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.evtatix.inesdk.aidl.IIneService");
            // A null callback is sent as a null binder, which the stub turns back into null
            // through asInterface.
            _data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
            // FLAG_ONEWAY: the call returns without waiting. With no reply
            // parcel, service-side errors never reach the caller.
            remote.transact(IIneService$Stub.TRANSACTION_registerCallback, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            _data.recycle();
        }
    }

    @Override
    public void unregisterCallback(IIneServiceCallback cb) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.evtatix.inesdk.aidl.IIneService");
            _data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
            remote.transact(IIneService$Stub.TRANSACTION_unregisterCallback, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            _data.recycle();
        }
    }

    @Override
    public void startVpn(Config config) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.evtatix.inesdk.aidl.IIneService");
            // The 1 or 0 written before the Config tells the stub whether to read a Config or pass
            // null.
            if (config != null) {
                _data.writeInt(1);
                config.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(IIneService$Stub.TRANSACTION_startVpn, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            _data.recycle();
        }
    }

    @Override
    public void stopVpn() throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.evtatix.inesdk.aidl.IIneService");
            remote.transact(IIneService$Stub.TRANSACTION_stopVpn, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            _data.recycle();
        }
    }
}
