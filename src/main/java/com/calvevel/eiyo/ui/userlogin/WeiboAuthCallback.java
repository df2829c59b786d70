/*
 * Receives the result of the Weibo OAuth flow for the login screen. On success it builds a token
 * from the returned bundle, stores it while it is valid, and asks AccountAPI for the account UID.
 * The reply goes to the activity's requestListener_uid, which carries login forward. Cancel only
 * logs, while errors and exceptions show a dialog, and each uses different text.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Bundle;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.tools.AccessTokenKeeper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

class WeiboAuthCallback
		implements WeiboAuthListener {

	public void onCancel() {
		
		// No dialog is shown on cancel, so the login screen stays as it was.
		Log.e(activity.tag, "Auth onCancel");
	}

	@Override
	public void onComplete(Bundle values) {
		
		String str_token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		activity.accessToken = new Oauth2AccessToken(str_token, expires_in);
		// A token that is not valid is cleared from storage, and no UID request or message
		// follows.
		if (activity.accessToken.isSessionValid()) {

			// 保存AccessToken
			AccessTokenKeeper.keepAccessToken(activity, activity.accessToken);

			// The expiry time is formatted only for the log line below; it is not stored.
			SimpleDateFormat date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String nowdate = date.format(new Date(activity.accessToken.getExpiresTime()));
			Log.e(activity.tag,
					"onComplete expires_in:" + expires_in + " 有效期:" + nowdate);
			
			// 请求Weibo账号的UID
			AccountAPI api = new AccountAPI(activity.accessToken);

			// Login carries on asynchronously through requestListener_uid; this callback returns
			// once the request is made.
			api.getUid(activity.requestListener_uid);
		} else {

			AccessTokenKeeper.clear(activity);
			
		}
	}

	@Override
	public void onError(WeiboDialogError e) {
				
		Log.e(activity.tag, "Auth Error:" + e.getMessage());
		// Dialog-level errors show the generic I/O error text, while SDK exceptions below show the
		// bind-failure text.
		activity.appMsg.createDialog(activity, activity.getString(R.string.ioerror)).show();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Log.e(activity.tag, "Auth Exception:" + e.toString());
				
		activity.appMsg.createDialog(activity, activity.getString(R.string.str_bind_weibo_error)).show();
	}

	WeiboAuthCallback(UserLogINActivity activity) {
		this.activity = activity;
	}

	final UserLogINActivity activity;
}
