/*
 * Singleton INECallback that turns the SDK's start and stop results into messages for a Handler.
 * Four STATE_* codes are sent as message what values to the handler given to the most recent
 * getInstance call. The traffic, rate and order-status callbacks are ignored. The handler is
 * static and shared by every caller.
 */
package com.calvevel.eiyo.ui.vpn;

import android.os.Handler;

import com.calvevel.eiyo.common.util.Log;
import com.evtatix.inesdk.INECallback;

class VpnStateCallback implements INECallback {

    /**
     * These values are the what codes that VpnStateHandler switches on.
     */
    public static final int STATE_START_SUCCESS = 0x1001;
    public static final int STATE_START_FAIL = 0x1002;
    public static final int STATE_STOP_SUCCESS = 0x1003;
    public static final int STATE_STOP_FAIL = 0x1004;


    private static final String TAG = VpnStateCallback.class.getSimpleName();
    /**
     * This handler is replaced on every getInstance call, so callbacks go to whichever handler
     * registered last.
     */
    private static Handler handler;
    private static VpnStateCallback instance = null;

    private VpnStateCallback() {
    }

    public static VpnStateCallback getInstance(Handler h) {
        // The handler is assigned before the instance check, so it is updated even when the
        // instance already exists.
        handler = h;
        if (instance == null) {
            // The lock is taken only while no instance exists; the second check stops two threads
            // from each creating one.
            synchronized (VpnStateCallback.class) {
                if (instance == null) {
                    instance = new VpnStateCallback();
                }
            }
        }

        return instance;
    }

    @Override
    public void currentTotalTrafficData(long currentTotal, long currentTraffic) {

    }

    @Override
    public void currentRate(String upRate, String downRate) {

    }

    @Override
    public void onStartFail(int code, String msg) {
        Log.i(TAG, "启动失败code=" + code + "  msg=" + msg);
        sendState(STATE_START_FAIL);

    }

    @Override
    public void onStartSuccess() {
        Log.e(TAG, "成功启动INE");
        sendState(STATE_START_SUCCESS);
    }

    @Override
    public void onStopFail(int code, String msg) {
        Log.e(TAG, "停止失败");
        sendState(STATE_STOP_FAIL);
    }

    @Override
    public void orderStatus(int status, String msg) {
    }

    /**
     * 成功下线ine回调
     */
    @Override
    public void onStopSuccess() {
        Log.e(TAG, "下线成功被回调");
        sendState(STATE_STOP_SUCCESS);
    }

    /**
     * Does nothing while no handler is set. Otherwise it queues the code on the handler's own
     * thread, so UI work runs there rather than on the thread that made the SDK callback.
     */
    private void sendState(int state) {
        if (handler != null)
            handler.obtainMessage(state).sendToTarget();
    }
}
