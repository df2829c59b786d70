/*
 * Queries the user's orders on a worker thread for VpnActivity. The params are encoded to JSON,
 * encrypted and passed to Controler.getOrdersList. The reply's "status" string is mapped to
 * msg.what, which is posted to checkOrderResultHandler.
 */
package com.calvevel.eiyo.ui.vpn;

import android.os.Message;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class OrdersQueryTask implements Runnable {
    final VpnActivity activity;
    final Map params;

    OrdersQueryTask(VpnActivity aty, Map paramMap) {
        activity = aty;
        params = paramMap;
    }

    @Override
    public void run() {
        Map<String, String> result = null;
        Message msg = activity.checkOrderResultHandler.obtainMessage();
        try {
            String params = WifiinJsonUtils.paramMapToJsonString(this.params);
            result = new Controler().getOrdersList(Utils.getEncryptor(params));
            // A null or empty reply map is reported as -1, the same code as an exception.
            if (result == null || result.size() <= 0) {
                msg.what = -1;
            } else if ("1".equals(result.get("status"))) {
                msg.what = 1;
                // Only status "1" attaches the reply map, which CheckOrderHandler casts back to a
                // map of strings.
                msg.obj = result;
            } else if ("0".equals(result.get("status"))) {
                msg.what = 0;
            } else if ("-5".equals(result.get("status"))) {
                msg.what = -5;
            } else if ("-8".equals(result.get("status"))) {
                msg.what = -8;
            } else {
                // Any status not matched above, for example "2", falls back to -1.
                msg.what = -1;
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
            msg.what = -1;
        } finally {
            // This is sent from finally, so every run posts exactly one message.
            activity.checkOrderResultHandler.sendMessage(msg);
        }

    }
}
