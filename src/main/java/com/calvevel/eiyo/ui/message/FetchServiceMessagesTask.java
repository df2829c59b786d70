/*
 * Loads one page of service messages on a worker thread and posts the outcome to
 * MessageListActivity's handler. Parameters are JSON-encoded and encrypted before
 * Controler.getServiceMsg, and the reply must carry fields, a list and page data to be used. A
 * non-empty list goes out with code 1. An empty list on the last page, or with no pages at all,
 * goes out with code 0 and the no-message text. Other failures use -99999.
 */
package com.calvevel.eiyo.ui.message;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class FetchServiceMessagesTask implements Runnable {
    final MessageListActivity activity;
	final Map params;

	FetchServiceMessagesTask(final MessageListActivity activity,final Map params){
		this.activity=activity;
        this.params=params;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage();
        try {
            Controler ct = new Controler();
            ServiceData data = ct.getServiceMsg(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
            // All four parts must be non-null before any is read; otherwise the reply counts as an
            // I/O error.
            if(data!=null&&data.getFields()!=null&&data.getFields().getList()!=null&&data.getFields().getPage()!=null){
                if (data.getStatus() == 1) {
                    if(data.getFields().getList().size()>0){
                        msg.obj=data.getFields().getList();
                        msg.what = 1;
                    }else if(data.getFields().getPage().getCurrent()==data.getFields().getPage().getTotal()||data.getFields().getPage().getTotal()==0){
                        msg.what = 0;
                        msg.obj=activity.getString(R.string.noMsg);
                    }
                    //记录当前页码
                    activity.currentPage=data.getFields().getPage().getCurrent();
                }else{
                    // A status other than 1 shows the server's msg text when there is one and
                    // falls back to the data error string.
                    msg.what = -99999;
                    if(data.getMsg()!=null){
                        msg.obj=data.getMsg();
                    }else{
                        msg.obj=activity.getString(R.string.dataerror);
                    }
                }
            }else{
                msg.what = -99999;
                msg.obj=activity.getString(R.string.ioerror);
            }
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("MessageCenterActivity", e.toString());
            msg.what = -99999;
            msg.obj=activity.getString(R.string.ioerror);
        } finally {
            activity.handler.sendMessage(msg);
        }
    }
}
