/*
 * Calls StartVPN's onActivityResult directly with its VPN request code, RESULT_OK and null data.
 */
package com.evtatix.inesdk;

import android.app.Activity;

class VpnResultRunnable implements Runnable {

    final StartVPN activity;

    VpnResultRunnable(StartVPN activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.onActivityResult(StartVPN.vpnRequestCode, Activity.RESULT_OK, null);
    }
}
