/*
 * Background job that sends the encrypted login parameters to the server and posts the result to
 * the activity's phoneHandler. msg.obj is never null: a null reply or any exception becomes a new
 * ServiceData with what set to -9999 and the I/O error text as its message.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class UserLoginTask implements Runnable {

	UserLoginTask(QqLoginMergeTask qqLoginMergeTask, Map params) {
		this.qqLoginMergeTask = qqLoginMergeTask;
		this.params = params;
	}

	public void run() {
		// Obtained from the same handler that sendMessage targets below, so the message's target
		// and destination match.
		Message msg = qqLoginMergeTask.parent.activity.phoneHandler.obtainMessage();
		ServiceData serviceData = null;
		try {
			serviceData = new Controler().getUserLogin(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
			if (serviceData != null) {
				msg.what = serviceData.getStatus();
			} else {
				serviceData = new ServiceData();
				msg.what = -9999;
				serviceData.setMsg(qqLoginMergeTask.parent.activity.getString(R.string.ioerror));
			}
		} catch (Exception e) {
			serviceData = new ServiceData();
			msg.what = -9999;
			serviceData.setMsg(qqLoginMergeTask.parent.activity.getString(R.string.ioerror));
		} finally {
			// Setting obj in finally means both the success and the failure paths attach the
			// ServiceData before the single send.
			msg.obj = serviceData;
			qqLoginMergeTask.parent.activity.phoneHandler.sendMessage(msg);// 将完成的消息发送
		}
	}

	final QqLoginMergeTask qqLoginMergeTask;
	final Map params;
}
