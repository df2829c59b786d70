/*
 * Receives the message list task's results on the main thread and updates MessageListActivity to
 * match. Every message first cancels the progress dialog. Error codes show the attached text and
 * stop the load-more spinner, and -8 and -5 also start the login service.
 */
package com.calvevel.eiyo.ui.message;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.WiFiinMessage;
import com.calvevel.eiyo.tools.LogInDataUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

class MessageListHandler extends Handler {

	final MessageListActivity activity;

	MessageListHandler(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 去除进度条
		activity.appMessage.cancelProgress();
		switch (msg.what) {
		case -99999:
			ToastUt.showL(activity, msg.obj.toString());
			// 获取消息没成功后停止加载
			activity.messagecenter_listview.stopLoadMore();
			break;
		case -8:
		case -5:
			ToastUt.showL(activity, msg.obj.toString());
			// 获取消息没成功后停止加载
			activity.messagecenter_listview.stopLoadMore();
			LogInDataUtils.startLoginService(activity);
			break;
		case 0:
			ToastUt.showL(activity, msg.obj.toString());
			// 获取消息成功但是为空后 提示无数据，本地没有。停止加载。
			activity.messagecenter_listview.setPullLoadEnable(false);
			activity.messagecenter_listview.stopLoadMore();

			break;
        case 1:
            if (msg.obj != null) {
                activity.wifiinMessages.addAll((List<WiFiinMessage>) msg.obj);
                // 去重后排序
                HashSet<WiFiinMessage> set = new HashSet<WiFiinMessage>(activity.wifiinMessages);
                activity.wifiinMessages.clear();
                activity.wifiinMessages.addAll(set);
                Collections.sort(activity.wifiinMessages);

                activity.getMessagesSucc();
            }
            break;
        default:
			break;
		}
	}
}
