package com.calvevel.eiyo.ui.userlogin;

class QqReAuthRunnable implements Runnable {
    final QqUserInfoListener listener;

    QqReAuthRunnable(QqUserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Re-authorizes with these three scopes. A new BindQqLoginListener of the activity receives the
     * result and reads the profile again.
     */
    public void run() {
        listener.activity.mTencent.reAuth(
                listener.activity,
                "get_user_info,get_simple_userinfo,get_user_profile",
                new BindQqLoginListener(listener.activity));
    }
}
