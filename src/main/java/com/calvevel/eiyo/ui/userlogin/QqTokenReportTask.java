/*
 * Builds the parameter map for reporting a QQ login, with token, user id, open id, current time
 * and login type. It then starts a new thread that runs UserInfoTask with this map.
 */
package com.calvevel.eiyo.ui.userlogin;

import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.tools.Cache;

import java.util.HashMap;
import java.util.Map;

class QqTokenReportTask implements Runnable {
    final QqUserInfoListener listener;

    QqTokenReportTask(QqUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Map map = new HashMap();
        map.put("token", Cache.getInstance().getToken(listener.activity.mContext));
        map.put("userId", Cache.getInstance().getUserId(listener.activity.mContext));
        map.put("openId", listener.activity.mOpenID);
        map.put("time", DeviceInfoUtils.getSystemTime()); // 当前时间戳

        // loginType is set to 2 on the activity itself before being copied into the map, so the
        // activity keeps that value as well.
        listener.activity.loginType = 2;
        map.put("loginType", listener.activity.loginType);
        new Thread(new UserInfoTask(this,
                map)).start();
    }
}
