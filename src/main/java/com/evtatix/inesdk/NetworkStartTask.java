/*
 * Runnable that creates an InesServerClient for the context and uploads flow records. It holds the
 * owner, but run uses only the context.
 */
package com.evtatix.inesdk;

import android.content.Context;

import com.evtatix.inesdk.sdknet.InesServerClient;

class NetworkStartTask implements Runnable {

    private final Context context;
    final INEControler owner;

    NetworkStartTask(INEControler owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        InesServerClient client = new InesServerClient(this.context);
        client.uploadFlowRecords(this.context);
    }
}
