/*
 * Receives the service's callbacks in the controller and writes the results straight into
 * INEControler fields, so this object and the controller share that state. onError maps service
 * states to controller state, start success or start failure. onTraffic splits the service's
 * cumulative byte counters between the two traffic levels. It then pushes rates, per-level stats,
 * totals and a running tick count into the controller.
 */
package com.evtatix.inesdk;

import android.os.RemoteException;

import com.evtatix.inesdk.aidl.IIneServiceCallback$Stub;
import com.evtatix.inesdk.utils.AppFlowCalculator;
import com.evtatix.inesdk.utils.LevelCodes;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.ServiceStates;

class ControlerCallback extends IIneServiceCallback$Stub {

	final INEControler controler;
	int callCount = 0;

	ControlerCallback(INEControler controler) {
		this.controler = controler;
	}

	@Override
	public void onError(int state, String msg) throws RemoteException {
		// Pending needs nothing. Running marks the controller started. Stopped notifies the
		// offline listener, marks the controller stopped and saves flow data. Disconnected is only
		// logged, and any other state counts as a start failure.
		if (state == ServiceStates.STATE_PENDING) {
			// 此状态不做处理
		} else if (state == ServiceStates.STATE_RUNNING) {

			controler.ineState = Const.INE_START;
			controler.onStartSuccess();
		} else if (state == ServiceStates.STATE_STOPPED) { // 下线回调

			Logger.logInfo(INEControler.TAG,
					"===5======="+"收到下线回调"+"=====state="+state+"========="+"msg="+msg+"================="+"");

			if (controler.offlineListener != null) {
				controler.offlineListener.onOffline(controler.offlineInfo);
			}
			controler.ineState = Const.INE_STOP;
			AppFlowCalculator.saveFlowDataAsync(controler.appContext, controler.flowHistory,
					controler.appFlowHistory);
		} else if (state == ServiceStates.STATE_DISCONNECTED) { // 其他下线回调

			Logger.logInfo(INEControler.TAG,
					"===4======="+"收到下线回调"+"=====state="+state+"========="+"msg="+msg+"================="+"");

		} else {
			Logger.logInfo(INEControler.TAG,
					"===6======="+"收到下线回调"+"=====state="+state+"========="+"msg="+msg+"================="+"");
			controler.onStartFail(state, msg);
		}

	}

	@Override
	public void onTraffic(String up, String down, String sendTotal, String recvTotal,
			long recvBytes, long sendBytes, long proxySendBytes, long proxyRecvBytes) {

		Logger.logInfo(INEControler.TAG, "收到回调");

		controler.currentRate(up, down);

		// Counters from the service are cumulative, so the active level's share is the total minus
		// the other level's last share. Example: level 1 holds 300 received bytes and the total is
		// now 1000 while at level 2, so level 2 gets 700. When the level matches neither code,
		// both shares stay unchanged.
		if (controler.trafficLevel == LevelCodes.LEVEL_2) {

			controler.level2RecvBytes = recvBytes - controler.level1RecvBytes;
			controler.level2SendBytes = sendBytes - controler.level1SendBytes;
			// Proxy bytes are those sent and received summed.
			controler.level2ProxyBytes = proxySendBytes + proxyRecvBytes - controler.level1ProxyBytes;
		} else if (controler.trafficLevel == LevelCodes.LEVEL_1) {

			controler.level1RecvBytes = recvBytes - controler.level2RecvBytes;
			controler.level1SendBytes = sendBytes - controler.level2SendBytes;
			controler.level1ProxyBytes = proxySendBytes + proxyRecvBytes - controler.level2ProxyBytes;
		}

		controler.updateFlowStats(controler.level1RecvBytes, controler.level1SendBytes, controler.level2RecvBytes,
				controler.level2SendBytes);

		// Counts every traffic callback since this object was created; the count is handed to
		// handleTrafficTick.
		callCount++;

		controler.currentTotalTrafficData(sendBytes, recvBytes);

		controler.handleTrafficTick(callCount);
	}

}
