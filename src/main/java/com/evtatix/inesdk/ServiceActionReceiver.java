/*
 * Forwards every broadcast it receives to the service's handleAction. The action is only logged,
 * so which actions arrive depends on the filter this receiver is registered with.
 */
package com.evtatix.inesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtatix.inesdk.utils.Logger;

class ServiceActionReceiver extends BroadcastReceiver {

    final INEService service;

    ServiceActionReceiver(INEService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo(this.service.tag, "intent.getAction() = " + intent.getAction() );
        this.service.handleAction();
    }
}
