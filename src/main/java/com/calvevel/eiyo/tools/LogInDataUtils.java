/*
 * Builds the parameter maps sent for login and account merging, and writes the server's login
 * reply back into preferences, the Cache singleton and the StatusData singleton. getClientInfoMap
 * feeds logInMap, which feeds mergeAccount; autoLogIn sends logInMap and passes the reply to
 * setInfo. setInfo writes KEY_OPENID and KEY_LOGINTYPE together with "2" copies that
 * setFailureMergeInfo restores from. It also stamps loginTime, which autoLogIn reads.
 */
package com.calvevel.eiyo.tools;

import android.content.Context;
import android.content.Intent;

import com.calvevel.eiyo.common.util.AppInfoUtils;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.core.Const;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.jni.JNI;

import java.util.HashMap;
import java.util.Map;

public class LogInDataUtils {
    private static final String TAG = "LogInDataUtils";

    /**
     * Each call returns a fresh map that logInMap and mergeAccount extend; os is always 0 and
     * clientVersion is fixed.
     */
    public static Map getClientInfoMap(Context context) {
        Map map = new HashMap();
        map.put("deviceId", DeviceInfoUtils.getDeviceId(context));
        map.put("imei", DeviceInfoUtils.getIMEI(context));
        map.put("mac", DeviceInfoUtils.getMacAddr(context));
        map.put("os", 0);
        map.put("osVersion", DeviceInfoUtils.getOsVersion(context));
        Log.e(TAG, "====osVersion===="+DeviceInfoUtils.getOsVersion(context));
        map.put("manufacture", DeviceInfoUtils.getManufacture());
        map.put("deviceType", DeviceInfoUtils.getDeviceType());
        map.put("clientVersion", "1.1.2");
        map.put("promoPlatformCode", AppInfoUtils.getMetaValue(context, "UMENG_CHANNEL", Const.UMENG_CHANNEL_DEFAULT));
        // The one systemTime string goes into both "time" and the verify code, so the two always
        // match; reading the clock twice could make them differ.
        String systemTime = DeviceInfoUtils.getSystemTime();
        map.put("time", systemTime);
        map.put("verify", JNI.getInstance().getVerifyCode(DeviceInfoUtils.getDeviceId(context), systemTime));
        map.put("signature", JNI.getInstance().getKeyHash(context));
        map.put("certification", JNI.getInstance().getCertification(context));
        map.put("packagename", context.getPackageName());
        return map;
    }

    public static Map logInMap(Context context) {
        Map map = getClientInfoMap(context);
        map.put("lang", DeviceInfoUtils.getLanguage(context));
        String openId = Utils.queryString(context, "KEY_OPENID");
        Log.e(TAG, "获取准备登录的账号是：" + openId);
        // A missing or empty stored openId falls back to the temporary user id.
        if (openId == null || "".equals(openId)) {
            openId = "" + Cache.getInstance().getTemporaryUserId(context);
        }
        int loginType = Utils.queryInt(context, "KEY_LOGINTYPE");
        // With status 117, openId, loginType and password are all left out; nickName still depends
        // only on loginType.
        if (StatusData.getInstance().getStatus(context) != 117) {
            Log.e(TAG, "要登录的账号是：" + openId);
            map.put("openId", openId);
            map.put("loginType", loginType);
        }
        String password = Utils.getEncryptordec(Utils.queryString(context, "password"));
        // nickName is sent for every login type except 3 and 0, and password is non-empty only for
        // type 3; type 1, for example, sends nickName and an empty password.
        if (!(loginType == 3 || loginType == 0)) {
            map.put("nickName", Utils.queryString(context, "mNickNmae"));
        }
        if (StatusData.getInstance().getStatus(context) != 117) {
            map.put("password", loginType == 3 ? password : "");
        }
        return map;
    }

    /**
     * mergedOpenId and mergedLoginType are added only for status 110 or 117, so with 117 the map
     * carries the merged account but no openId.
     */
    public static Map mergeAccount(Context context) {
        Map map = logInMap(context);
        StatusData instance = StatusData.getInstance();
        map.put("status", instance.getStatus(context));
        map.put("userId", Cache.getInstance().getUserId(context));
        map.put("token", Cache.getInstance().getToken(context));
        map.put("desertedUserId", instance.getDesertedUserId());
        map.put("targetUserId", instance.getTargetUserId());
        if (instance.getStatus(context) == 110 || instance.getStatus(context) == 117) {
            map.put("mergedOpenId", Utils.queryString(context, "mergedOpenId"));
            map.put("mergedLoginType", Utils.queryInt(context, "mergedLoginType"));
        }
        return map;
    }

    /**
     * The openId keys, loginTime, response map and linked count are written on every call. Login
     * type, merge ids, url, status, message and token are written only when sessionOut is true. A
     * null r is accepted and resets those values to defaults.
     */
    public static void setInfo(Context context, ServiceData r, boolean sessionOut) {
        int linked;
        int linkedCount = 0;
        StatusData instance = StatusData.getInstance();
        // Null reply, null fields or login type -1 store the temporary user id; an empty openId
        // stores "". Both keys always get the same value.
        if (r == null || r.getFields() == null || r.getFields().getLoginType() == -1) {
            Utils.saveString(context, "KEY_OPENID", "" + Cache.getInstance().getTemporaryUserId(context));
            Utils.saveString(context, "KEY_OPENID2", "" + Cache.getInstance().getTemporaryUserId(context));
        } else if (r.getFields().getOpenId() == null || "".equals(r.getFields().getOpenId())) {
            Utils.saveString(context, "KEY_OPENID", "");
            Utils.saveString(context, "KEY_OPENID2", "");
        } else {
            Log.e(TAG, "保存到openid了吗？" + r.getFields().getOpenId());
            Utils.saveString(context, "KEY_OPENID", r.getFields().getOpenId());
            Utils.saveString(context, "KEY_OPENID2", r.getFields().getOpenId());
        }
        // linkedCount counts the linked accounts (non-empty phone, QQ, Sina Weibo), from 0 to 3. It stays 0
        // unless the response carries a positive userId.
        if (r == null || r.getFields() == null) {
            Utils.setPreferenceLong(context, "firstLinkTime", 0);
            instance.setPHONE(context, null);
            instance.setQQ(null);
            instance.setSINA_WEIBO(null);
        } else {
            // A reply with fields but a userId of 0 or less leaves the profile, firstLinkTime and
            // linked accounts as they were, whereas a null reply clears them.
            if (r.getFields().getUserId() > 0) {
                Cache.getInstance().setUserId(context, r.getFields().getUserId());
                Utils.saveInt(context, "points", r.getFields().getPoints());
                Utils.saveInt(context, "level", r.getFields().getLevel());
                instance.setLvMinExp(r.getFields().getLvMinExp());
                instance.setNextExp(r.getFields().getNextExp());
                instance.setCurrentExp(r.getFields().getCurrentExp());
                if (!(r.getFields().getLastConnectionTime() == null || r.getFields().getLastConnectionTime().equals(""))) {
                    Utils.setPreferenceLong(context, "firstLinkTime", Utils.dateConvert2long(r.getFields().getLastConnectionTime(), "yyyy-MM-dd"));
                }
                if (r.getFields().getNickName() != null) {
                    // Phone counts as linked only when non-empty, but QQ and Sina Weibo count
                    // whenever non-null, so an empty QQ string still adds one. Example: phone set,
                    // QQ set and Sina null give linked = 2.
                    if (r.getFields().getNickName().getPHONE() == null || "".equals(r.getFields().getNickName().getPHONE())) {
                        instance.setPHONE(context, null);
                        linked = 0;
                    } else {
                        instance.setPHONE(context, r.getFields().getNickName().getPHONE());
                        linked = 1;
                    }
                    if (r.getFields().getNickName().getQQ() == null) {
                        instance.setQQ(null);
                    } else {
                        instance.setQQ(r.getFields().getNickName().getQQ());
                        linked++;
                    }
                    if (r.getFields().getNickName().getSINA_WEIBO() == null) {
                        instance.setSINA_WEIBO(null);
                    } else {
                        instance.setSINA_WEIBO(r.getFields().getNickName().getSINA_WEIBO());
                        linked++;
                    }
                } else {
                    linked = 0;
                    instance.setPHONE(context, null);
                    instance.setQQ(null);
                    instance.setSINA_WEIBO(null);
                }
                linkedCount = linked;
            }
        }
        // Written even for a null response. autoLogIn measures the 23-hour token window from this
        // value.
        Utils.saveLong(context, "loginTime", System.currentTimeMillis());
        instance.setMap(r);
        instance.setCount(context, linkedCount);
        // This method only sets user_loggedin to true and never clears it, so a later reply with
        // no linked accounts leaves it true.
        if (linkedCount > 0) {
            Utils.saveBoolean(context, "user_loggedin", true);
        }
        if (sessionOut) {
            if (r == null || r.getFields() == null || r.getFields().getLoginType() == -1) {
                Utils.saveInt(context, "KEY_LOGINTYPE", 0);
                Utils.saveInt(context, "KEY_LOGINTYPE2", 0);
            } else {
                Utils.saveInt(context, "KEY_LOGINTYPE", r.getFields().getLoginType());
                Utils.saveInt(context, "KEY_LOGINTYPE2", r.getFields().getLoginType());
            }
            if (r == null || r.getFields() == null || r.getFields().getTargetUserId() == -1) {
                instance.setTargetUserId(0);
                instance.setDesertedUserId(0);
            } else {
                instance.setTargetUserId(r.getFields().getTargetUserId());
                instance.setDesertedUserId(r.getFields().getDesertedUserId());
            }
            if (r == null || r.getFields() == null || r.getFields().getUrl() == null) {
                instance.setUrl("");
            } else {
                instance.setUrl(r.getFields().getUrl());
            }
            // Both branches store 0 when the reply is null or its status is 0.
            if (r == null || r.getStatus() == 0) {
                instance.setStatus(context, 0);
            } else {
                instance.setStatus(context, r.getStatus());
            }
            instance.setMsg(r != null ? r.getMsg() : null);
            if (r == null || r.getFields() == null || r.getFields().getToken() == null) {
                Cache.getInstance().setToken(context, "");
            } else {
                Cache.getInstance().setToken(context, r.getFields().getToken());
            }
            // A non-empty phone in the reply is saved, and page 1 of the collection list is then
            // fetched in the background.
            if (!(r == null || r.getFields() == null || r.getFields().getNickName() == null || r.getFields().getNickName().getPHONE() == null || "".equals(r.getFields().getNickName().getPHONE()))) {
                Utils.saveString(context, "phone", r.getFields().getNickName().getPHONE());
                getCollectionList(context, 1);
            }
        }
    }

    /**
     * Needs a positive cached user id; otherwise it starts the login service and returns without
     * fetching. The task runs on a new thread, so the caller does not wait for it.
     */
    public static void getCollectionList(Context context, int pager) {
        Map params = new HashMap();
        int userId = Cache.getInstance().getUserId(context);
        if (userId <= 0) {
            startLoginService(context);
            return;
        }
        params.put("token", Cache.getInstance().getToken(context));
        params.put("userId", userId);
        params.put("page", pager);
        params.put("pageSize", 1000);
        new Thread(new CollectMealsTask(context, params)).start();
    }

    public static void startLoginService(Context context) {
        Log.e(TAG, "==有地方调用激活");
        // setPackage makes the intent explicit; Android 5.0 and later reject startService with an
        // implicit intent.
        Intent intent = new Intent("com.android.wifiin.travel.RecommendService");
        intent.putExtra("flag", true);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Returns true at once when status is above 0 and a user id exists. Otherwise it returns false
     * and starts the login service at most once per 5000 ms: with the last start at t, a call at
     * t+3000 does nothing, while a call at t+5000 starts it and resets start_service_time.
     */
    public static boolean gotoConnected(Context context) {
        if (StatusData.getInstance().getStatus(context) > 0 && Cache.getInstance().getUserId(context) > 0) {
            return true;
        }
        if (Utils.queryLong(context, "start_service_time") + 5000 <= System.currentTimeMillis()) {
            startLoginService(context);
            Utils.saveLong(context, "start_service_time", System.currentTimeMillis());
        }
        return false;
    }

    public static void setLogInOutInfo(Context context) {
        Utils.saveBoolean(context, "unreadcount", true);
        Utils.saveString(context, "phone", "");
    }

    /**
     * KEY_LOGINTYPE2 is written only when setInfo runs with sessionOut true.
     */
    public static void setFailureMergeInfo(Context context) {
        Utils.saveInt(context, "KEY_LOGINTYPE", Utils.queryInt(context, "KEY_LOGINTYPE2"));
        Utils.saveString(context, "KEY_OPENID", Utils.queryString(context, "KEY_OPENID2"));
    }

    /**
     * Reads "phonenumber", a different key from the "phone" value that setInfo writes.
     */
    public static String getPhoneNumber(Context context) {
        return Utils.queryString(context, "phonenumber");
    }

    public static boolean autoLogIn(Context context) {
        // Without a stored user id it returns false before any token or network check.
        if (Cache.getInstance().getUserId(context) <= 0) {
            return false;
        }
        // token 在上次登录后 23 小时内视为有效
        if (Cache.getInstance().getToken(context) != null && Utils.queryLong(context, "loginTime") + Const.ConstLong.LOGIN_CYCLE >= System.currentTimeMillis()) {
            Log.i(TAG, "token 还没有过期不执行自动登录");
            return true;
        }
        // Once the window has passed, logInMap is converted to JSON, encrypted and sent; a null
        // reply or any exception gives false.
        try {
            ServiceData userLogin = new Controler().getUserLogin(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(logInMap(context))));
            if (userLogin == null) {
                return false;
            }
            // Status 0 and -115 return true without storing anything, so loginTime is not
            // refreshed and the next call goes to the server again. Other statuses go through
            // setInfo, which restamps loginTime.
            if (!(userLogin.getStatus() == 0 || userLogin.getStatus() == -115)) {
                setInfo(context, userLogin, true);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inverts exp = 5·L² + 20·L, floored and at least 1. Exp 0 gives sqrt(400) = 20, so level 0,
     * raised to 1. Exp 100 gives sqrt(2400) ≈ 48, so (48 − 20)/10 = 2. Exp 300 gives sqrt(6400) =
     * 80, so level 6. Negative exp also yields 1.
     */
    public static int calculateLevel(int exp) {
        int level = (((int) StrictMath.sqrt((exp * 20) + 400)) - 20) / 10;
        if (level <= 0) {
            return 1;
        }
        return level;
    }
    
    /**
     * Reads the flag that setInfo sets when at least one account is linked.
     */
    public static boolean isLoggedIn(Context context){
        return Utils.queryBoolean(context, "user_loggedin");
    }
    

    public static String getUserPhone(Context context) {
        return Utils.queryString(context, "phone");
    }
}
