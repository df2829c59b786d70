/*
 * Takes the Alipay result string that AlipayTask posts from its worker thread and passes it to the
 * activity's isBuySuccess on this handler's thread.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.entity.PayResult;

class AlipayResultHandler extends Handler {
    final FlowMealsPayActivity activity;

    AlipayResultHandler(FlowMealsPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only what 4098, the code AlipayTask sets, is acted on; any other message is ignored.
            case 4098:
                new PayResult((String) msg.obj);
                Log.e(FlowMealsPayActivity.TAG, "支付返回结果：" + msg.obj);
                activity.isBuySuccess((String) msg.obj);
                break;
        }
    }
}
