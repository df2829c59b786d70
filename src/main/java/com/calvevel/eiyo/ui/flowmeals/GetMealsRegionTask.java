/*
 * Fetches the region list for meal selection on its own thread and posts the result to the select
 * activity's flowMealsSelectHandler. Parameters go through JSON conversion and encryption before
 * Controler.getMealsRegionList. Status "1" sends the reply map and status "0" sends a localized
 * category notice. An empty reply or any exception sends code -1 with the I/O error string.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

/**
 * Extends Thread, so callers can start it directly rather than wrapping it in a new Thread.
 */
class GetMealsRegionTask extends Thread {
    final Map params;
    final FlowMealsSelectActivity activity;
    GetMealsRegionTask(final FlowMealsSelectActivity activity,final Map params){
        this.activity=activity;
        this.params=params;
    }

    @Override
    public void run() {
        Message msg = activity.flowMealsSelectHandler.obtainMessage();
        try {
            Controler ct = new Controler();
            Map<String,?> data=ct.getMealsRegionList(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
            Log.i(FlowMealsSelectActivity.TAG, "getCategory获取商品分类信息返回来的数据：" + data.toString());
            Log.e(FlowMealsSelectActivity.TAG,"status:"+data.get("status"));
            Log.e(FlowMealsSelectActivity.TAG,"status:size" + data.size());
            if(data!=null&&data.size()>0){
                if("1".equals(data.get("status"))){
                    msg.what = 1;
                    msg.obj=data;
                }else if("0".equals(data.get("status"))){
                    msg.what = 0;
                    msg.obj=activity.getString(R.string.str_category_toast2);
                }
            }else{
                msg.what = -1;
                msg.obj=activity.getString(R.string.ioerror);
            }
        } catch (Exception e) {
            msg.what = -1;
            msg.obj=activity.getString(R.string.ioerror);
        } finally {
            // Sent from finally, so one message reaches the handler on each run, including after
            // an exception.
            activity.flowMealsSelectHandler.sendMessage(msg);
        }

    }
}
