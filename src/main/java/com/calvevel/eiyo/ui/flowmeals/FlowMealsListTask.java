/*
 * Fetches one page of the meals list on a worker thread and posts one Message to
 * flowMealsListHandler from the finally block. The message carries what 1 with the reply map, 0
 * with a loading text, -5 with the server msg, or -1 with the I/O error string.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class FlowMealsListTask implements Runnable {
    final FlowMealsListActivity activity;
    final Map params;

    FlowMealsListTask(FlowMealsListActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        Message message = activity.flowMealsListHandler.obtainMessage();
        try {
            // 请求服务端
            Controler controler = new Controler();
            String paramstr = WifiinJsonUtils.paramMapToJsonString(params);
            Map<String, String> dataMap = controler.getFlowmealsList(Utils.getEncryptor(paramstr));
            if(dataMap != null && dataMap.size() > 0){
                // A reply with no status key, or with any value not listed here, ends in the -1
                // branch.
                if ("1".equals(dataMap.get("status"))) {
                    message.what = 1;
                    message.obj = dataMap;
                } else if ("0".equals(dataMap.get("status"))) {
                    message.what = 0;
                    // Status 0 shows a loading text rather than an error text.
                    message.obj = activity.getString(R.string.str_loading_goods);
                } else if ("-5".equals(dataMap.get("status"))) {
                    message.what = -5;
                    message.obj = dataMap.get("msg");
                } else {
                    message.what = -1;
                    message.obj = activity.getString(R.string.ioerror);
                }
            } else {
                message.what = -1;
                message.obj = activity.getString(R.string.ioerror);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = activity.getString(R.string.ioerror);
        } finally {
            activity.flowMealsListHandler.sendMessage(message);
        }
    }
}
