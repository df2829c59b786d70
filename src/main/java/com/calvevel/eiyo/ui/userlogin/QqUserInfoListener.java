package com.calvevel.eiyo.ui.userlogin;

import com.calvevel.eiyo.tools.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Receives the QQ user info. Cancellation and errors are ignored.
 */
class QqUserInfoListener implements IUiListener {
    final UserBindActivity activity;

    QqUserInfoListener(UserBindActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onComplete(Object value) {
        try {
            JSONObject response = (JSONObject) value;

            // The nickname, when the response has one, is saved before ret is checked; a response
            // that lacks the scopes carries only ret and msg. ret 100030 triggers
            // re-authorization, ret 0 reports the token, and any other ret does nothing.
            if (response.has("nickname")) {
                activity.mNickName = response
                        .getString("nickname");
                Utils.saveString(activity.mContext, "mNickNmae", activity.mNickName);
            }
            int result = response.getInt("ret");
            if (result == 100030) {
                Runnable task = new QqReAuthRunnable(this);
                activity.runOnUiThread(task);
            } else if (result == 0) {
                activity.runOnUiThread(new QqTokenReportTask(this));
            }
        } catch (Exception e) {
            // A non-JSONObject argument or a missing ret throws here and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError e) {
    }
}
