/*
 * Runs on a worker thread. It sends one collect request for a goods id and posts the outcome to
 * the activity's cancelCollectMealsHandler as a single Message. The params map is serialised to
 * JSON, passed through Utils.getEncryptor and sent by Controler.collectMeals. The reply's status
 * string then chooses the message's what and obj.
 */
package com.calvevel.eiyo.ui.collection;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class CancelCollectTask implements Runnable {
    final CollectionListActivity activity;
    final Map params;
    final String goodsId;

    CancelCollectTask(CollectionListActivity activity, Map params, String goodsId) {
        super();
        this.activity = activity;
        this.params = params;
        this.goodsId = goodsId;
    }

    public void run() {
        Message message = activity.cancelCollectMealsHandler.obtainMessage();
        Map map = null;
        try {
            // Status "1" carries goodsId, so the handler knows which goods was cancelled. Status
            // "-5" carries the reply's msg entry. Status "0" carries a resource string, and any
            // other status, an empty map or an exception all become -1 with the I/O error string.
            map = new Controler().collectMeals(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
            if (map != null && map.size() > 0) {
                if ("1".equals(map.get("status"))) {
                    message.what = 1;
                    message.obj = goodsId;
                } else if ("0".equals(map.get("status"))) {
                    message.what = 0;
                    message.obj = activity.getString(R.string.str_loading_goods);
                } else if ("-5".equals(map.get("status"))) {
                    message.what = -5;
                    message.obj = map.get("msg");
                } else {
                    message.what = -1;
                    message.obj = activity.getString(R.string.ioerror);
                }

            } else {
                message.what = -1;
                message.obj = activity.getString(R.string.ioerror);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            message.what = -1;
            message.obj = activity.getString(R.string.ioerror);

        } finally {
            // Because the message is sent in finally, the handler gets one message per run. Its
            // progress dialog is therefore cancelled even when the request throws.
            activity.cancelCollectMealsHandler.sendMessage(message);
        }

    }
}
