/*
 * Receiving side of IIneServiceCallback. A concrete subclass implements onError and onTraffic, and
 * onTransact unpacks each call from the parcel and invokes it. Each case reads arguments in the
 * exact order CallbackProxy writes them: an int and a string for onError, four strings and then
 * four longs for onTraffic. Both calls arrive one-way, so nothing is written to the reply.
 */
package com.evtatix.inesdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IIneServiceCallback$Stub extends Binder implements IIneServiceCallback
{
    private static final String DESCRIPTOR = "com.evtatix.inesdk.aidl.IIneServiceCallback";
    static final int TRANSACTION_onError = 1;
    static final int TRANSACTION_onTraffic = 2;

    /**
     * Construct the stub at attach it to the interface.
     */
    public IIneServiceCallback$Stub()
    {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.evtatix.inesdk.aidl.IIneServiceCallback interface,
     * generating a proxy if needed.
     */
    public static IIneServiceCallback asInterface(IBinder obj)
    {
        if (obj == null)
            return null;
        // In the same process the local stub is returned and calls skip parceling; otherwise a
        // CallbackProxy wraps the binder.
        IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && (iInterface instanceof IIneServiceCallback))
            return (IIneServiceCallback)iInterface;

        return new CallbackProxy(obj);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch (code)
        {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onError: {
                data.enforceInterface(DESCRIPTOR);
                // A difference in count or order from the sender would shift every later value, so
                // these reads mirror the proxy field by field.
                int _arg0 = data.readInt();
                String _arg1 = data.readString();
                this.onError(_arg0, _arg1);
                return true;
            }
            case TRANSACTION_onTraffic: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                long _arg4 = data.readLong();
                long _arg5 = data.readLong();
                long _arg6 = data.readLong();
                long _arg7 = data.readLong();
                this.onTraffic(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

}
