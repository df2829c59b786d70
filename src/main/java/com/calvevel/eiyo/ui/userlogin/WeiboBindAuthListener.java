/*
 * Receives the result of the Weibo OAuth dialog during binding. A valid token is stored, its
 * expiry is logged, and an async uid request is started whose answer goes to the activity's
 * requestListener_uid. An invalid token clears the stored one. Dialog errors and SDK exceptions
 * each show a different error dialog.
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

class WeiboBindAuthListener implements WeiboAuthListener {
	final UserBindActivity activity;

	WeiboBindAuthListener(UserBindActivity userBindActivity) {

		activity = userBindActivity;
	}

	@Override
	public void onCancel() {
		Log.e(activity.tag, "Auth onCancel");
	}

	@Override
	public void onComplete(Bundle values) {

		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		// expires_in is passed as the string taken from the bundle; the token object works out its
		// expiry time from it.
		activity.accessToken = new Oauth2AccessToken(token, expires_in);
		// Only a valid session is saved and used; otherwise the flow stops after the token is
		// cleared.
		if (activity.accessToken.isSessionValid()) {
			AccessTokenKeeper.keepAccessToken(activity.mContext,
					activity.accessToken);
			// The expiry time is formatted only for the log line.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String date = sdf.format(new Date(activity.accessToken
					.getExpiresTime()));
			Log.e(activity.tag, "onComplete expires_in:" + expires_in
					+ " 有效期:" + date);

			AccountAPI mAccountAPI = new AccountAPI(activity.accessToken);
			// The uid comes back asynchronously, so nothing after this call can rely on it.
			mAccountAPI.getUid(activity.requestListener_uid);

		} else {
			// Token 失效时清除 Token
			AccessTokenKeeper.clear(activity.mContext);
		}

	}

	@Override
	public void onError(WeiboDialogError e) {
		Log.e(activity.tag, "Auth Error:" + e.getMessage());
		// Dialog errors show the generic ioerror text, while SDK exceptions show the Weibo bind
		// error.
		activity.appMsg.createDialog(activity.mContext,
				activity.getString(R.string.ioerror)).show();

	}

	@Override
	public void onWeiboException(WeiboException e) {
		Log.e(activity.tag, "Auth Exception:" + e.toString());
		activity.appMsg.createDialog(activity.mContext,
				activity.getString(R.string.str_bind_weibo_error)).show();
	}

}
