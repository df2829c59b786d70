/*
 * Builds an order on a worker thread and reports the outcome to the pay activity's
 * createOrderHandler as one Message. The parameter map is turned into JSON, encrypted and sent
 * through Controler.createOrder, and the reply's status string decides the message code.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class CreateOrderTask implements Runnable {
    final Map params;
    final FlowMealsProPayActivity activity;
    CreateOrderTask(final FlowMealsProPayActivity activity,final Map params){
        this.activity=activity;
        this.params=params;
    }

    @Override
    public void run() {
        // Obtained before the try so the finally block always has a message to send; every path
        // below sets what and obj on it.
        Message msg = activity.createOrderHandler.obtainMessage();
        try {
            Controler ct = new Controler();
            Map<String,?> data=ct.createOrder(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
            Log.e(FlowMealsProPayActivity.TAG,"购买"+data.toString());
            if(data!=null&&data.size()>0){
                if("1".equals(data.get("status"))){
                    msg.what = 1;
                    msg.obj=data;
                }else if("0".equals(data.get("status"))){
                    msg.what = 0;
                    msg.obj=activity.getString(R.string.str_getorders_failed);
                }else if("-5".equals(data.get("status"))){
                    msg.what = -5;
                    msg.obj=data.get("msg");
                }else{
                    msg.what = -1;
                    msg.obj=activity.getString(R.string.ioerror);
                }
            }else{
                msg.what = -1;
                msg.obj=activity.getString(R.string.ioerror);
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -1;
            msg.obj=activity.getString(R.string.ioerror);
        } finally {
            activity.createOrderHandler.sendMessage(msg);
        }

    }
}
