/*
 * Keeps the controller in step with its binding to the VPN service. On connect it stores the
 * service interface in owner.ineService, registers the owner's callback if one is set, and then
 * notifies the owner. On disconnect it undoes these steps in reverse.
 */
package com.evtatix.inesdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evtatix.inesdk.aidl.IIneService$Stub;
import com.evtatix.inesdk.utils.Logger;

class IneServiceConnection implements ServiceConnection {

    final INEControler owner;

    IneServiceConnection(INEControler owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // asInterface returns the local object when the service runs in this process and a binder
        // proxy otherwise.
        this.owner.ineService = IIneService$Stub.asInterface(service);
        Logger.logInfo(INEControler.TAG, "==================onServiceConnected=========================");
        if (this.owner.serviceCallback != null) {
            try {
                this.owner.ineService.registerCallback(this.owner.serviceCallback);
            } catch (Exception e) {
                Logger.logInfo(INEControler.TAG, "INEServiceConnection.onServiceConnected() exception!");
            }
        }
        this.owner.onServiceBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Logger.logError(INEControler.TAG, "===================== -1 ====================");
        if (this.owner.serviceCallback != null) {
            try {
                if (this.owner.ineService != null) {
                    this.owner.ineService.unregisterCallback(this.owner.serviceCallback);
                }
            } catch (Exception e) {
                Logger.logInfo(INEControler.TAG, "INEServiceConnection.onServiceDisconnected() exception!");
            }
            // The callback is dropped here, so a later reconnect registers nothing unless the
            // owner sets serviceCallback again.
            this.owner.serviceCallback = null;
        }
        // onServiceUnbound runs while ineService is still set; the field is cleared only
        // afterwards.
        this.owner.onServiceUnbound();
        this.owner.ineService = null;
    }
}
