/*
 * Parses the Alipay result string on its own thread and extracts the signed content, the signature
 * and the order number. It sends them with the cached user id and token to the server check. The
 * server status becomes the what of a Message to activity.checkHandler, with orderId added to the
 * reply map; a missing or empty status becomes -9999. Parse failures instead show a cancelled
 * dialog from this thread.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.os.Looper;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.BaseHelper;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能描述：支付宝返回成功后，服务端验签
 *
 */
class OrderCheckThread extends Thread {
    final FlowMealsPayActivity activity;
    final String resultString;

    OrderCheckThread(FlowMealsPayActivity activity, String resultString) {
        this.activity = activity;
        this.resultString = resultString;
    }

    @Override
    public void run() {
        int userId = 0;
        try {
            // The result is parsed twice: split on ";" for memo and result, and split on "&" for
            // out_trade_no.
            JSONObject json = BaseHelper.string2JSON(resultString, ";");
            String orderId = BaseHelper.string2JSON(resultString, "&").getString("out_trade_no");
            Log.e("BuySiler", "---支付宝--" + json.getString("memo").substring(1, json.getString("memo").length() - 1));
            String verification = json.getString("result");
            // Drops the first and last character of the result value; a value shorter than two
            // characters throws IndexOutOfBoundsException into the catch.
            verification = verification.substring(1, verification.length() - 1);
            // The signed content is everything before "&sign_type="; a result without it ends as a
            // cancelled one. The sign value is sent with its quote characters removed.
            String content = verification.substring(0,
                    verification.indexOf("&sign_type="));
            String sign = BaseHelper.string2JSON(verification, "&").getString("sign");
            sign = sign.replace("\"", "");
            String time = DeviceInfoUtils.getSystemTime();
            userId = Cache.getInstance().getUserId(activity);
            Map checkMap = new HashMap();
            checkMap.put("userId", userId);
            checkMap.put("token", Cache.getInstance().getToken(activity));
            checkMap.put("verification", content);
            checkMap.put("sign", sign);
            checkMap.put("time", time);
            Controler controler = new Controler();
            Map parseMap = controler.getOrderCheckInfo(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(checkMap)));
            Message msg = new Message();
            if (!"".equals(parseMap.get("status")) && parseMap.get("status") != null) {
                parseMap.put("orderId", orderId);
                // PayDialogHandler reads what 1 as paid, 0 as failed, and anything else, including
                // -9999, as unknown.
                msg.what = Integer.valueOf((String) parseMap.get("status"));
                msg.obj = parseMap;
            } else {
                msg.what = -9999;
            }
            activity.checkHandler.sendMessage(msg);
        } catch (JSONException | IndexOutOfBoundsException e) {
            // prepare and loop let this worker thread host the dialog; loop blocks until the
            // looper quits, so the thread stays alive after showing it.
            Looper.prepare();//不能缺少这行代码
            // Clearing isPaying lets the countdown's time-up cancel the order again.
            activity.isPaying = false;
            BaseHelper.showDialog(activity, "提示", activity.getResources().getString(R.string.str_operation_cancelled),
                    R.drawable.dailog_info_icon);
            Looper.loop();//不能缺少这行代码
        }
    }
}
