/*
 * Tells the server on a worker thread that one notification has been read, then updates local
 * state. On status "1" it lowers the stored unread count, sets the detail activity's hasRead flag
 * and saves an unread-count flag. The hasRead flag makes the detail screen hand the row position
 * back to the list. On "-5" it shows the server text and starts the login service.
 */
package com.calvevel.eiyo.ui.message;

import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.core.Const;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class MarkNotifyReadTask implements Runnable {
    final MessageDetailActivity activity;
	final Map params;

	MarkNotifyReadTask(final MessageDetailActivity activity,final Map params){
		this.activity=activity;
        this.params=params;
    }
     /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        Controler ct = new Controler();
        Map<String,String> data=ct.retriveNotify(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));

        if (data != null) {
            Log.e("MessageDetail notify result", data.toString());
            if ("1".equals(data.get("status")))
            {
                int noteUnreadCount = Utils.queryInt(activity,Const.UNREADMSGCOUNT);
                // The count never drops below zero; a stored count of 0 stays 0.
                if(noteUnreadCount > 0){
                    noteUnreadCount --;
                }
                Utils.saveInt(activity,Const.UNREADMSGCOUNT, noteUnreadCount);
                activity.hasRead = 1;
                Utils.saveBoolean(activity.getApplicationContext(), "unreadcount", true);
            }else if("-5".equals(data.get("status"))){
                ToastUt.showL(activity,data.get("msg"));
                LogInDataUtils.startLoginService(activity);
            }
        }
    }
}
