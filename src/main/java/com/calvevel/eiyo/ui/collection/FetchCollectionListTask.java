/*
 * Runs on a worker thread. It fetches one page of the user's collected goods and posts the result
 * to the activity's collectionListHandler. The params map is serialised to JSON, passed through
 * Utils.getEncryptor and sent by Controler.getCollectMealsListAndCacheIds with the activity as
 * Context and true. The reply's status string becomes the message's what.
 */
package com.calvevel.eiyo.ui.collection;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class FetchCollectionListTask implements Runnable {
    final CollectionListActivity activity;
    final Map params;

    FetchCollectionListTask(CollectionListActivity activity, Map params) {
        super();
        this.activity = activity;
        this.params = params;
    }

    public void run() {
        Message message = activity.collectionListHandler.obtainMessage();
        Map map = null;
        try {
            map = new Controler().getCollectMealsListAndCacheIds(activity, Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)), true);

            Log.e(CollectionListActivity.TAG, "已经收藏的商品" + map.toString());
            // Status "1" passes the whole reply map, because the handler reads current, total and
            // the bean list from it. Status "-5" passes the reply's msg entry. Status "0" passes a
            // resource string, and anything else, or an exception, becomes -1 with the I/O error
            // string.
            if (map != null && map.size() > 0) {
                if ("1".equals(map.get("status"))) {
                    message.what = 1;
                    message.obj = map;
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
            // The finally block guarantees one message per run, so the handler always clears the
            // progress dialog and loadflag.
            activity.collectionListHandler.sendMessage(message);
        }

    }
}
