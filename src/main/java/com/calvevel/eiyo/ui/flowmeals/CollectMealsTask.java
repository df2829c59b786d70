/*
 * Sends the collect request built from params and turns the server reply into one Message for the
 * activity's collectMealsHandler. The message carries what 1 with the reply map, 0 or -5 with a
 * text, or -1 with the I/O error string. It is sent from the finally block, so the handler still
 * gets a reply when the request throws.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class CollectMealsTask implements Runnable {
    final FlowMealsDetailActivity activity;
    final Map params;

    CollectMealsTask(FlowMealsDetailActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        Message message = activity.collectMealsHandler.obtainMessage();
        try {
            // 请求服务端
            Controler controler = new Controler();
            String paramstr = WifiinJsonUtils.paramMapToJsonString(params);
            Map<String, String> beanMap = controler.collectMeals(Utils.getEncryptor(paramstr));
            if(beanMap != null && beanMap.size() > 0){
                // Status is compared as a string, so a missing status key matches no branch and
                // falls through to -1.
                if("1".equals(beanMap.get("status"))){
                    message.what = 1;
                    message.obj = beanMap;
                }else if("0".equals(beanMap.get("status"))){
                    message.what = 0;
                    // 已收藏时为取消收藏失败，否则为收藏失败
                    if(activity.isCollected){
                        message.obj = activity.getString(R.string.str_collection_qcoll_err);
                    } else {
                        message.obj = activity.getString(R.string.str_collection_coll_err);
                    }
                } else if("-5".equals(beanMap.get("status"))){
                    // For -5 the server's own msg text is passed through unchanged for display.
                    message.what = -5;
                    message.obj = beanMap.get("msg");
                } else {
                    message.what = -1;
                    message.obj = activity.getString(R.string.ioerror);
                }
            } else {
                // A null or empty reply is handled the same as an unknown status.
                message.what = -1;
                message.obj = activity.getString(R.string.ioerror);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = activity.getString(R.string.ioerror);
        } finally {
            activity.collectMealsHandler.sendMessage(message);
        }
    }
}
