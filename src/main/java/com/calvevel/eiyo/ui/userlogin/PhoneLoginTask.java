/*
 * Performs a phone login on a worker thread. The login map is built from the activity, encoded as
 * encrypted JSON and sent to getUserLogin. The ServiceData is posted to phoneHandler with its
 * status as what, and failures become -9999 with the ioerror message.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.DeleteCacheData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

class PhoneLoginTask implements Runnable {
	final UserLogINActivity activity;

	PhoneLoginTask(UserLogINActivity userLogINActivity) {
		activity=userLogINActivity;
	}

	@Override
	public void run() {

		Message msg = activity.phoneHandler.obtainMessage();
		try {
			 ServiceData result = new Controler().getUserLogin(Utils
					.getEncryptor(WifiinJsonUtils.paramMapToJsonString( LogInDataUtils.logInMap(activity))));
			if (result != null) {
				// Only status 1 removes the stored "convertDetail" string.
				if (1 == result.getStatus()) {
					Utils.deleteString(activity.getApplicationContext(),
							"convertDetail");
				}
				// The user cache is cleared for every non-null reply, whatever its status.
				DeleteCacheData.changeUser2DelCache(activity
						.getApplicationContext());
				msg.what = result.getStatus();
			} else {
				// A null reply is replaced with an empty ServiceData holding the ioerror message,
				// so the handler always gets a message to show.
				if (null == result) {
					result = new ServiceData();
				}
				result.setMsg(activity.getString(R.string.ioerror));
				msg.what = -9999;
			}
			msg.obj = result;
		} catch (Exception e) {
			// Any exception produces the same -9999 result as a null reply.
			ServiceData result = new ServiceData();
			result.setMsg(activity.getString(R.string.ioerror));
			msg.what = -9999;
			msg.obj = result;
		}
		activity.phoneHandler.sendMessage(msg);
	}

}
