/*
 * Reacts to hotspot state broadcasts for the share screen: after dropping the first broadcast, it
 * reads the state extra, shows a toast for each known state, and on open or close success switches
 * the button image and lets setApUiState lock or unlock the fields. A successful open also stores
 * the "doeshaveshared" preference, which ShareApActivity.setApState reads to stop filling in the
 * default SSID and password.
 */
package com.calvevel.eiyo.ui.shareap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.tools.Utils;

class ApStateReceiver extends BroadcastReceiver {
    final ShareApActivity activity;
    /**
     * Counts every broadcast this instance receives, whatever its action; it is never reset.
     */
    private int receiveCount = 0;

    ApStateReceiver(ShareApActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        receiveCount++;

        Log.e(activity.TAG, "第" + receiveCount + "次收到广播");

        // Since the counter only grows, just the very first broadcast delivered to this receiver
        // is skipped, even if it reports a real state change.
        if (receiveCount == 1) {
            return;
        }
        String action = intent.getAction();
        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
            // A missing extra reads as 0, which matches no case and falls to the default branch.
            int state = intent.getIntExtra("wifi_state", 0);
            Log.i(activity.TAG, "Activity receiver state= " + state);
            switch (state) {
                case ShareApActivity.WIFI_AP_CLOSING:
                    ToastUt.showS(activity.getApplicationContext(), "热点分享正在关闭……");
                    break;
                case ShareApActivity.WIFI_AP_OPENING:
                    ToastUt.showS(activity.getApplicationContext(), "热点分享正在开启……");
                    break;
                case ShareApActivity.WIFI_AP_OPEN_SUCCESS:
                    ToastUt.showS(activity.getApplicationContext(), "热点分享成功");
                    activity.shareApBtn.setBackgroundResource(R.drawable.vpn_open_vpn);
                    Utils.setPreferenceBoolean(activity.getApplicationContext(), "doeshaveshared",true);
                    // false means the hotspot is on, so the SSID, type and password fields are
                    // locked.
                    activity.setApUiState(false);
                    break;
                case ShareApActivity.WIFI_AP_CLOSE_SUCCESS:
                    ToastUt.showS(activity.getApplicationContext(), "关闭热点成功");
                    activity.shareApBtn.setBackgroundResource(R.drawable.vpn_closed_vpn);
                    activity.setApUiState(true);
                    break;
                default:
                    break;
            }
        }
    }
}
