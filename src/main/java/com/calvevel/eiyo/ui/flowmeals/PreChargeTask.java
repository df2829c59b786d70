/*
 * Runs the pre-purchase check on a worker thread and reports it to the pay activity's
 * preChargeHandler. Unlike the order task, it parses the reply's status string into the message
 * code itself and attaches the whole reply map, so the handler decides what each status means.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.os.Message;
import android.text.TextUtils;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class PreChargeTask implements Runnable {
    final Map params;
    final FlowMealsProPayActivity activity;
    PreChargeTask(final FlowMealsProPayActivity activity,final Map params){
        this.activity=activity;
        this.params=params;
    }

    @Override
    public void run() {
        Message msg = activity.preChargeHandler.obtainMessage();
        try {
            Controler ct = new Controler();
            Map<String,?> data=ct.preCharge(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
            Log.e(FlowMealsProPayActivity.TAG,"预购买"+data.toString());
            if(data!=null&&data.size()>0){
                String status=(String) data.get("status");
                if(!TextUtils.isEmpty((String)data.get("status"))){
                    // A status such as "-5" becomes what = -5; a non-numeric status throws
                    // NumberFormatException and falls into the catch, giving 999.
                    msg.what=Integer.valueOf(status);
                    msg.obj=data;
                }else{
                    // 999 marks a blank status, an empty reply or any exception; obj then holds
                    // the I/O error string instead of the map.
                    msg.what = 999;
                    msg.obj=activity.getString(R.string.ioerror);
                }
            }else{
                msg.what = 999;
                msg.obj=activity.getString(R.string.ioerror);
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 999;
            msg.obj=activity.getString(R.string.ioerror);
        } finally {
            activity.preChargeHandler.sendMessage(msg);
        }

    }
}
