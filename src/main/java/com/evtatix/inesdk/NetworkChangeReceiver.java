package com.evtatix.inesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtatix.inesdk.utils.LevelCodes;
import com.evtatix.inesdk.utils.Logger;

/**
 * Maps connectivity broadcasts to the owner's trafficLevel. Mobile without Wi-Fi gives LEVEL_1,
 * Wi-Fi without mobile gives LEVEL_2, and every other combination gives LEVEL_0.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final INEControler owner;

    NetworkChangeReceiver(INEControler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device without a mobile radio, such as a Wi-Fi-only tablet, has no mobile info.
        boolean mobileConnected = mobNetInfo != null && mobNetInfo.isConnected();
        if (mobileConnected && !wifiNetInfo.isConnected()) {
            Logger.logInfo(INEControler.TAG, "切换到了4G网络");
            this.owner.trafficLevel = LevelCodes.LEVEL_1;
        } else if (mobileConnected || !wifiNetInfo.isConnected()) {
            Logger.logInfo(INEControler.TAG, "当前没有网络");
            this.owner.trafficLevel = LevelCodes.LEVEL_0;
        } else {
            Logger.logInfo(INEControler.TAG, "切换到了wifi网络");
            this.owner.trafficLevel = LevelCodes.LEVEL_2;
        }
    }
}
