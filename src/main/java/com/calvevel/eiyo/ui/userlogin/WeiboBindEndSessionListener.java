/*
 * Listener handed to the Weibo SDK when a Weibo session is ended during account binding; it keeps
 * the bind activity only to borrow its tag for the log lines.
 */
package com.calvevel.eiyo.ui.userlogin;

import com.calvevel.eiyo.common.util.Log;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Only logs how ending a Weibo session turned out, using the tag of UserBindActivity. No callback
 * changes state or notifies the activity.
 */
class WeiboBindEndSessionListener implements RequestListener {
    /**
     * Only its tag field is read here.
     */
    final UserBindActivity bindActivity;

    WeiboBindEndSessionListener(UserBindActivity userBindActivity) {
        bindActivity = userBindActivity;
    }

    @Override
    public void onIOException(IOException e) {
        // Each error is printed as a stack trace and also logged with its message, so it appears
        // twice.
        e.printStackTrace();
        Log.e(bindActivity.tag, "weibo requestListener_endSession IOException:"
                + e.toString());
    }

    @Override
    public void onError(WeiboException e) {
        e.printStackTrace();
        Log.e(bindActivity.tag, "weibo requestListener_endSession WeiboException:"
                + e.toString());
    }

    @Override
    public void onComplete(String value) {
        Log.e(bindActivity.tag, "requestListener_uid onComplete value="
                + value);
    }
}
