package com.calvevel.eiyo.ui.userlogin;

class QqReAuthRunnable implements Runnable {
    final QqUserInfoListener listener;

    QqReAuthRunnable(QqUserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Re-authorizes with these three scopes. A new QqLoginListener of the activity receives the
     * result.
     */
    public void run() {
        listener.activity.mTencent.reAuth(
                listener.activity,
                "get_user_info,get_simple_userinfo,get_user_profile",
                listener.activity.new QqLoginListener());
    }
}
