/*
 * Wraps each server endpoint in one synchronous method. The caller's request string is posted
 * through this instance's NetWorkConnect to a URL from the shared JNI object, and the reply is
 * decrypted and logged. getJsonMap or WifiinJsonUtils.JsonToObj then turns it into the result. Map
 * results carry only the keys getJsonMap knows, all as strings. The collection-list calls also
 * keep local state: the raw reply under mealscollectionlist, the goods ids in Cache and under
 * mealscollection, and an isgetcollectionsuccess preference flag.
 */
package com.calvevel.eiyo.controller;

import android.content.Context;

import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.Page;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.jni.JNI;
import com.calvevel.eiyo.net.NetWorkConnect;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Each call posts a request string to a URL taken from the JNI singleton, decrypts the reply with
 * Utils.getEncryptordec, then parses it into either a flat string map or a ServiceData.
 */
public class Controler {
	private static final String TAG = "ServerConnect";
	/**
	 * Taken from JNI.getInstance, so every Controler reads its URLs from the same object.
	 */
	private JNI jni=null;
	/**
	 * Created per Controler; every request this instance makes goes through it.
	 */
	public NetWorkConnect netWorkConnect=null;
	public Controler(){
		jni=JNI.getInstance();
		netWorkConnect=new NetWorkConnect();
	}
	/**
	 * 用户登录
	 * @param loginInfo
	 * @return
	 */
	public ServiceData getUserLogin(String loginInfo){
		ServiceData  serviceData=null;
		String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getUserLoginURL(), loginInfo);
		String json=Utils.getEncryptordec(json0);
		Log.e(TAG,"getUserLogin 服务器返回来的数据 ： "+json);
		// ServiceData replies are mapped by WifiinJsonUtils rather than getJsonMap, so they are
		// not limited to the key lists there.
		serviceData=WifiinJsonUtils.JsonToObj(json, ServiceData.class);
		return serviceData;
	}
	/**
	 * 支付宝下单
	 * @param getSignInfo
	 * @return
	 */
	public Map<String, String> getPaymentParams(String getSignInfo) {
		// 服务器返回值解析
		Map<String, String> map = null;
			// A caller can read back only keys listed in getJsonMap's fieldsjson, such as orderId
			// or sign.
			String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getOrderInfo(), getSignInfo);
			 json0=Utils.getEncryptordec(json0);
			Log.e(TAG,"支付宝下单 服务器返回来的数据 ： "+json0);
			map = getJsonMap(json0);
		return map;
	}
	public Map<String, String> getOrderCheckInfo(String getCheckInfo) {
		// 服务器返回值解析
		Map<String, String> map = null;
			// The outcome is read from status and msg, which getJsonMap takes from the top level
			// of the reply.
			String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getOrderCheckInfo(), getCheckInfo);
			 json0=Utils.getEncryptordec(json0);
			Log.e(TAG,"验签返回结果："+json0);
			map = getJsonMap(json0);
		return map;
	}
	/**
	 * 微信下单
	 * @param getPaymentParamsInfo
	 * @return
	 */
	
	public Map<String, String> getWXPaymentParams(String getPaymentParamsInfo){
		// 服务器返回值解析
		Map<String, String> map = null;
		String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getWXPaymentParamsURL(), getPaymentParamsInfo);
		 json0=Utils.getEncryptordec(json0);
		Log.e(TAG,"微信下单 服务器返回来的数据 ： "+json0);
		// prepayId, appId, partnerId, packageValue, nonceStr, timestamp and sign are all in
		// fieldsjson, so each one reaches the map when the server sends it inside fields.
		map = getJsonMap(json0);
		return map;
	}
	
	/**
	 * 发送验证码
	 * @param smsCodeInfo
	 * @return
	 */
	public Map<String, String> getSmsCode(String smsCodeInfo){
		// 服务器返回值解析
		Map<String, String> map = null;
		String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getSmsCodeURL(), smsCodeInfo);
		json0=Utils.getEncryptordec(json0);
		Log.e(TAG,"SmsCode 服务器返回来的数据 ： "+json0);
		map = getJsonMap(json0);
		return map;
	}
	/**
	 * 注册手机号
	 * @param registPhoneInfo
	 * @return
	 */
	public Map<String, String> registPhone(String registPhoneInfo) {
		// 服务器返回值解析
		Map<String, String> map = null;
		// Unlike most calls here, registration and forgotten-password requests go through
		// sendDataPost rather than sendDataPostWithHeader.
		String json=netWorkConnect.sendDataPost(true, jni.getRegistPhoneURL(), registPhoneInfo);
		json=Utils.getEncryptordec(json);
		map =getJsonMap(json);
		return map;
	}
	/**
	 * 忘记密码
	 * @param forgetPasswordInfo
	 * @return
	 */
	public Map<String, String> forgetPassword(String forgetPasswordInfo) {
		// 服务器返回值解析
		Map<String, String> map = null;
		// Like registPhone, this call posts with sendDataPost and writes no log line for the
		// reply.
		String json=netWorkConnect.sendDataPost(true, jni.getForgetPasswordURL(), forgetPasswordInfo);
		json=Utils.getEncryptordec(json);
		map = getJsonMap(json);
		return map;
	}
	/**
	 * 修改密码
	 * @param modifyPasswordInfo
	 * @return
	 */
	public Map<String, String> modifyPassword(String modifyPasswordInfo) {
		// 服务器返回值解析
		Map<String, String> map = null;
		// This call writes no log line for the reply, unlike most calls here.
		String json=netWorkConnect.sendDataPostWithHeader(true, jni.getChangePasswordURL(), modifyPasswordInfo);
		json=Utils.getEncryptordec(json);
		map = getJsonMap(json);
		return map;
	}
	/**
	 * 退出登录
	 * @param logoutUserInfo
	 * @return
	 */
	public ServiceData logoutUser(String logoutUserInfo){
		ServiceData  serviceData=null;
		String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getLogOutURL(), logoutUserInfo);
		String json=Utils.getEncryptordec(json0);
		Log.e(TAG, " logoutUser 返回来的数据："+json);
		serviceData=WifiinJsonUtils.JsonToObj(json, ServiceData.class);
		return serviceData;
	}
	
	/**
	 * 合并用户
	 * @param mergeInfo
	 * @return
	 */
	public Map<String, String> getMerge(String mergeInfo){
		Map<String, String> map = null;
		String json=netWorkConnect.sendDataPostWithHeader(true, jni.getMergeURL(), mergeInfo);
		json=Utils.getEncryptordec(json);
		Log.i(TAG, "getMerge 合并用户返回来的数据："+json);
		map=getJsonMap(json);
		return map;
	}
	/**
	 * 找回密码
	 * @param retriveInfo
	 * @return
	 */
	public ServiceData getRetriveUserInfo(String retriveInfo) {
		ServiceData  serviceData=null;
		String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getRetriveUserInfoURL(), retriveInfo);
		String json=Utils.getEncryptordec(json0);
		Log.e(TAG, "getRetriveUserInfo 返回来的数据："+json);
		serviceData=WifiinJsonUtils.JsonToObj(json, ServiceData.class);
		return serviceData;
	}
	/**
	 * 判断用户账户是否存在
	 * @param doesExistInfo
	 * @return
	 */
	public Map<String,String> doesExistUserAccount(String doesExistInfo){
		Map<String, String> map = null;
		String json=netWorkConnect.sendDataPostWithHeader(true, jni.getDoesExistUserAccountURL(), doesExistInfo);
		json=Utils.getEncryptordec(json);
		Log.e(TAG, "DoesExistUserAccount 返回来的数据："+json);
		map=getJsonMap(json);
		return map;
	}
	
	/**
	 * 轮询找回密码
	 * @param retriveInfo
	 * @return
	 */
	public Map<String, String> retriveNotify(String retriveInfo) {
		Map<String, String> map = null;
		String json=netWorkConnect.sendDataPostWithHeader(true, jni.getRetriveURL(), retriveInfo);
		json=Utils.getEncryptordec(json);
		map = getJsonMap(json);
		return map;
	}

	/**
	 * 分享登录
	 * @param shareInfo
	 * @return
	 */
	public Map<String, String> share(String shareInfo) {
		Map<String, String> map = null;
		String json=netWorkConnect.sendDataPostWithHeader(true, "", shareInfo);
		json=Utils.getEncryptordec(json);
		getJsonMap(json).toString();
		map = getJsonMap(json);
		return map;
	}

	
	/**
	 * 解析json对象Map
	 * 
	 * @param json
	 * @return
	 */
	public Map<String, String> getJsonMap(String json) {
		// Callers always get a map, never null. Null, empty or unparsable input gives an empty
		// one, so a missing "status" key is the failure signal.
		Map<String, String> result = new HashMap<String, String>();
		// These three keys are read from the top level of the reply; the other key lists are read
		// from inside fields.
		String statusjson[] = { "status", "msg", "systemTime" };
		// Only keys listed here are copied out of "fields", so a new server field stays invisible
		// until its name is added. Nested objects and arrays such as "list" or "goods" arrive as
		// their JSON text, e.g. "[{...}]", for the caller to parse again.
		String fieldsjson[] = { "checkinMonthly", "hasGift", "open", "list",
				"lastCheckinDate", "enforce", "url", "isVip", "vipEndTime",
				"vipStartTime", "unread", "detailList", "signedData", "page",
				"orders", "goods", "changeCount", "orderDetail", "categorys",
				"openId", "loginType", "userId", "level", "points", "token",
				"targetUserId", "desertedUserId", "sessionId", "accounts",
				"appInfo", "sumCount", "currentExp", "nextExp",
				"lvMinExp", "retrivedLoginType", "retrivedOpenId", "orderId",
				"price", "region", "systemTime", "prepayId", "appId", "partnerId",
				"packageValue", "nonceStr", "timestamp", "sign" };// 对应憋json对象对应的字段也需要在此列出
		// Flattened from fields.page into bare top-level keys of the result.
		String pagejson[] = { "total", "count", "current" };// 分页字段
		// Read from fields.nickName. nickName itself is not in fieldsjson, so only these three
		// keys carry it, each under its bare name.
		String nickNamejson[] = { "QQ", "SINA_WEIBO", "PHONE" };
		if (json == null || json.equals(""))
			return result;
		// JSONValue.parse returns null for text it cannot parse, which yields an empty map. A
		// reply whose top level is an array or a plain value fails this cast with
		// ClassCastException.
		JSONObject o = (JSONObject) JSONValue.parse(json);
		if (o != null) {
			// Example:
			// {"status":1,"msg":"ok","fields":{"userId":42,"page":{"total":3,"current":1}}} gives
			// status=1, msg=ok, userId=42, page as the JSON text of that object, total=3 and
			// current=1. Numbers arrive as the trimmed toString of the parsed value.
			for (int i = 0; i < statusjson.length; i++) {

				// A key whose value is JSON null is left out here too, the same rule as for
				// fields.
				if (o.get(statusjson[i]) != null) {
					result.put(statusjson[i],
							isNotEmpty(o, statusjson[i]));
				}
			}
			// Everything lands in one flat map, so a key inside "fields" replaces a top-level key
			// of the same name. For example, "systemTime" from "fields" overwrites the one read
			// above.
			if (o.get("fields") instanceof JSONObject) {
				// fieldsO cannot be null here, because the instanceof check above already excludes
				// null.
				JSONObject fieldsO = (JSONObject) o.get("fields");
				if (fieldsO != null) {
					for (int i = 0; i < fieldsjson.length; i++) {
						// A key present with a JSON null value is skipped, because get returns
						// null for both absent and null values.
						if (fieldsO.get(fieldsjson[i]) != null) {
							result.put(fieldsjson[i],
									isNotEmpty(fieldsO, fieldsjson[i]));
						}
					}
					// "page" is also copied whole as text by the loop above; total, count and
					// current are flattened here as well. The cast throws if "page" is anything
					// other than an object.
					JSONObject pageO = (JSONObject) fieldsO.get("page");
					if (pageO != null) {
						for (int i = 0; i < pagejson.length; i++) {
							if (pageO.get(pagejson[i]) != null) {
								result.put(pagejson[i],
										isNotEmpty(pageO, pagejson[i]));
							}
						}
					}
					// As with page, the cast throws if nickName is present but is not an object.
					JSONObject nickNameO = (JSONObject) fieldsO.get("nickName");
					if (nickNameO != null) {
						for (int i = 0; i < nickNamejson.length; i++) {
							if (nickNameO.get(nickNamejson[i]) != null) {
								result.put(nickNamejson[i],
										isNotEmpty(nickNameO, nickNamejson[i]));
							}
						}
					}
				}
			} else if (o.get("fields") instanceof String) {
			}
			
			// Read whether or not "fields" was an object. The cast throws if "switch" is present
			// but not an object.
			JSONObject switchO = (JSONObject) o.get("switch");// 控制开关参数的模块
			if (switchO != null) {
				// shanghaiTelecom is the only key taken from switch; any other switch key is
				// dropped.
				if (switchO.get("shanghaiTelecom") != null) {
					result.put("shanghaiTelecom",
							isNotEmpty(switchO, "shanghaiTelecom"));
				}
			}
		}

		return result;
	}

	/**
	 * 非空调取对象值方法
	 * 
	 * @param o
	 * @param s
	 * @return 返回对象json字符串
	 */
	private String isNotEmpty(JSONObject o, String s) {
		// Precondition: the key must map to a non-null value. Every caller checks get(s) != null
		// first; otherwise this throws NullPointerException.
		return o.get(s).toString().trim();
	}


	/**
	 * 将商品列表的内容缓存到本地
	 * 
	 * @param result
	 * @param flag
	 */
	private void cacheCollectionListInfo(Context con, String result, boolean flag) {
		// A null result is ignored, and any exception while saving is printed and swallowed, so
		// the stored list stays as it was.
		if (result != null) {
			if (flag) {
				try {
					Log.e(TAG, "保存的数据:" + result.toString());
					// 保存在数据库的字符串加密
					 Utils.saveString(con,"mealscollectionlist", result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从数据库获取缓存数据
	 * 
	 * @return
	 */
	private String getCollectionListFromDb(Context con) {
		String collectionInfo = null;
		// Reads the key that cacheCollectionListInfo writes, so it returns the last raw reply
		// stored with flag true.
		collectionInfo = Utils.queryString(con,"mealscollectionlist");
		// An empty stored string is turned into null so callers need only one null check.
		if (collectionInfo != null && !collectionInfo.equals("")) {
			Log.e(TAG, "从数据库得到的商品列表:" + collectionInfo);
		} else {
			Log.e(TAG, "没有缓存的数据");
			collectionInfo = null;
		}
		return collectionInfo;
	}
	
	
	/**
	 * 获取轮播图和下支部分
	 * @param flowmealsHomeInfo
	 * @return
	 */
	public Map<String, String> getFlowmealsHome(String flowmealsHomeInfo){
		//服务器返回值解析生成变量
		Map<String, String> map = null;
		String json0= netWorkConnect.sendDataPostWithHeader(true, jni.getFlowmealsHomeURL(), flowmealsHomeInfo );
		String json=Utils.getEncryptordec(json0);
		Log.e(TAG, "getFlowmealsHome 返回来的数据："+json);
		map = getJsonMap(json);
		return map;
	}

	/**
	 * 获取美食商品列表
	 * @param flowmealsListInfo
	 * @return
	 */
	public Map<String, String> getFlowmealsList(String flowmealsListInfo){
		Map<String, String> map = null;
		String json0= netWorkConnect.sendDataPostWithHeader(true, jni.getFlowmealsListURL(), flowmealsListInfo);
		String json = Utils.getEncryptordec(json0);

		Log.e(TAG, "getFlowmealsList 返回来的数据："+json);
		map = getJsonMap(json);
		return map;
	}
	
	/**
	 * 获取地区列表
	 * @param regionIdInfo
	 * @return
	 */
	public Map<String, String> getMealsRegionList(String regionIdInfo){
		Map<String, String> map = null;
		String json0= netWorkConnect.sendDataPostWithHeader(true, jni.getMealsRegionListURL(), regionIdInfo);
		String json = Utils.getEncryptordec(json0);
		
		Log.e(TAG, "getMealsRegionList 返回来的数据："+json);
		map = getJsonMap(json);
		return map;
	}
	
	/**
	 * 修改注册手机号
	 * @param changRegistPhoneInfo
	 * @return
	 */
	public Map<String, String> changeRegistPhone(String changRegistPhoneInfo){
		Map<String, String> map= null;
		String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getChangeRegistPhoneURL(), changRegistPhoneInfo);
		String json=Utils.getEncryptordec(json0);
		Log.i(TAG, "修改注册手机号返回数据："+json);
		map = getJsonMap(json);
		return map;
	}
	
	/**
	 * 统计数据接口
	 * @param uploadEventInfo
	 * @return
	 */
	public ServiceData uploadEvent(String uploadEventInfo){
		ServiceData serviceData=null;
 		String json=netWorkConnect.sendDataPostWithHeader(true, jni.getUploadEventURL(), uploadEventInfo);
 		json=Utils.getEncryptordec(json);
 		Log.e(TAG, "uploadEvent2 返回来的数据 ："+json);
 		serviceData=WifiinJsonUtils.JsonToObj(json, ServiceData.class);
		return serviceData;
	}

	public Map<String, String> preCharge(String preChargeInfo) {
		Map<String, String> map = null;
		String json0 = netWorkConnect.sendDataPostWithHeader(true, jni.getPrechargeURL(), preChargeInfo);
		String json = Utils.getEncryptordec(json0);
		Log.e(TAG, "preCharge 返回来的数据：" + json);
		map = getJsonMap(json);
		return map;
	}

	/**
	 * 订单接口
	 * @param createOrderInfo
	 * @return
	 */
	public Map<String, String> createOrder(String createOrderInfo){
		Map<String, String> map = null;
		String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getCreateOrderURL(), createOrderInfo);
		String json=Utils.getEncryptordec(json0);
		Log.e(TAG, "createOrder 返回来的数据："+json);
		map = getJsonMap(json);
		return map;
	}
	/**
	 * 收藏商品
	 * @param collectMealsInfo
	 * @return
	 */
	public Map<String, String> collectMeals(String collectMealsInfo){
		Map<String, String> map = null;
		String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getFavoriteSwitchURL(), collectMealsInfo);
		String json=Utils.getEncryptordec(json0);
		Log.e(TAG, "collectMeals 返回来的数据："+json);
		map = getJsonMap(json);
		return map;
	}
	
	/**
	 * flag decides only whether a fresh reply is written. Falling back to the cache on an empty
	 * reply happens whatever flag is.
	 */
	public Map<String, String> getCollectMealsList(Context con,String collectMealsListInfo,boolean flag){
		Map<String, String> map = null;
		String json = netWorkConnect.sendDataPostWithHeader(true,
				jni.getCollectMealsListURL(), collectMealsListInfo);
		// The raw reply is cached before decryption, so the cache holds the same encrypted form
		// the server sent and both branches are decrypted alike below. Locking on
		// LogInDataUtils.class serializes this write-or-read with any other code holding that
		// lock.
		synchronized (LogInDataUtils.class) {
			if (json != null && !"".equals(json)) {
				// Stored only when flag is true. With flag false a fresh reply is still used, but
				// the cache is left as it was.
				cacheCollectionListInfo(con, json, flag);
			} else {
				Log.e(TAG, "没有获取到服务器数据用缓存数据");
				json = getCollectionListFromDb(con);
			}
		}
		// When the reply is empty and nothing is cached, json is null at this point and is passed
		// on to getEncryptordec and getJsonMap as it is.
		json=Utils.getEncryptordec(json);
		Log.e(TAG, "getCollectMealsList 返回来的数据："+json);
		map = getJsonMap(json);
		return map;
	}

	public Map<String, String> getOrdersList(String ordersListInfo){
		Map<String, String> map = null;
		// Unlike the collection list, order replies are neither cached nor replaced by a cached
		// copy here.
		String json= netWorkConnect.sendDataPostWithHeader(true, jni.getOrderListURL(), ordersListInfo);

		json= Utils.getEncryptordec(json);
		Log.e(TAG, "getOrdersList 返回来的数据："+json);
		map = getJsonMap(json);
  		return map;
	}
	
	
	
	public String getOrdersListFromDb(Context con) {
		String ordersListInfo = null;
		// Reads the mealsorderlist entry that cacheOrderListInfo writes and returns it as stored,
		// without calling getEncryptordec.
		ordersListInfo = Utils.queryString(con, "mealsorderlist");
		// An empty stored string is returned as null, as for the collection cache.
		if (ordersListInfo != null && !ordersListInfo.equals("")) {
			Log.e(TAG, "从数据库得到的商品列表:" + ordersListInfo);
		} else {
			Log.e(TAG, "没有缓存的数据");
			ordersListInfo = null;
		}
		return ordersListInfo;
	}
	
	/**
	 * Writes only when result is non-null and flag is true. Any exception while saving is printed
	 * and swallowed, leaving the previous cache in place.
	 */
	private void cacheOrderListInfo(Context con, String result, boolean flag) {
		if (result != null) {
			if (flag) {
				try {
					Log.e(TAG, "保存的数据:" + result.toString());
					Utils.saveString(con,"mealsorderlist", result);//保存在数据库的字符串加密
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 取消订单
	 * @param cancelOrderInfo
	 * @return
	 */
	public Map<String, String> cancelOrder(String cancelOrderInfo){
		Map<String, String> map = null;
		String json=netWorkConnect.sendDataPostWithHeader(true, jni.getCancleOrderURL(), cancelOrderInfo);
		json=Utils.getEncryptordec(json);
		Log.i(TAG, "cancelOrder 返回来的数据："+json);

		map = getJsonMap(json);
		return map;
	
	}

	/**
	 * 获得收藏列表
	 * @param con
	 * @param collectMealsListInfo
	 * @return
	 */
	public Map<String, String> getCollectMealsListAndCacheIds(Context con,String collectMealsListInfo,boolean flag){
		Map<String, String> map = null;
	
		String json= netWorkConnect.sendDataPostWithHeader(true, jni.getCollectMealsListURL(), collectMealsListInfo);
		// Unlike getCollectMealsList, an empty reply is not replaced by the cached copy, and a
		// full reply is not stored under mealscollectionlist.
		if (json!=null&&!"".equals(json)) {
			cacheCollectionList(con, json);
		}else{
			// An empty reply marks the fetch as failed; the caller still decrypts and parses it.
			Utils.setPreferenceBoolean(con,"isgetcollectionsuccess", false);
		}
		json=Utils.getEncryptordec(json);
		Log.i(TAG, "getOrderList 返回来的数据："+json);
		map = getJsonMap(json);
		return map;
	}
	/**
	 * Sets isgetcollectionsuccess to true only for status "1"; an empty map or any other status
	 * sets it to false. The cached id list is replaced only when at least one goods id is present,
	 * so an empty collection keeps the previous ids.
	 */
	private void cacheCollectionList(Context con,String json){
		// The reply is decrypted and parsed here once for caching, and again by the caller.
		Map<String, String> map=getJsonMap(Utils.getEncryptordec(json));
		// getJsonMap never returns null, so the size check is what separates a parsed reply from
		// an empty or unreadable one.
		if (map!=null&&map.size()>0) {
			// Status is compared as text because getJsonMap stores every value as a string; a
			// numeric 1 in the JSON becomes "1".
			if ("1".equals(map.get("status"))) {
				Utils.setPreferenceBoolean(con,"isgetcollectionsuccess", true);
				Map<String, Object> allGoods = Utils
						.getBeanMap(map, Goods.class, Page.class);
				if (allGoods != null && allGoods.size() > 0) {
					// The list comes from the beanList entry of getBeanMap's result. The cast is
					// unchecked, so a wrong element type fails only in the loop below.
					List<Goods> goodlists = (List<Goods>) allGoods
							.get("beanList");
					List<String> goodids=new ArrayList<String>();
					if (goodlists!=null&&goodlists.size()>0) {
						for(Goods goods:goodlists){
							goodids.add(goods.getGoodsId());
						}
						if (goodids.size()>0) {
							Log.e(TAG, "保存商品:"+goodids.toString());
							// The in-memory Cache is updated first and the persisted copy second,
							// so after a normal return both hold the same ids.
							Cache.getInstance().setCollList(goodids);
							// The encrypted JSON array of goods ids, which Cache.getCollList reads;
							// cacheCollectionListInfo keeps full replies under a key of their own.
							Utils.saveString(con,"mealscollection", Utils.getEncryptor(WifiinJsonUtils.ObjToJson(goodids)));
						}
					}
				}
				
			}else{
				// Any status other than "1", including a missing one, marks the fetch as failed
				// and leaves the cached ids untouched.
				Utils.setPreferenceBoolean(con,"isgetcollectionsuccess", false);
			}
		}else{
			Utils.setPreferenceBoolean(con,"isgetcollectionsuccess", false);
		}
	}
	
	/**
	 * 获取未读列表数量
	 * @param unReadMsgCountInfo
	 * @return
	 */
	public ServiceData unReadMsgCount(String unReadMsgCountInfo){
		ServiceData  serviceData=null;
		String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getCountUnreadURL(), unReadMsgCountInfo);
		String json=Utils.getEncryptordec(json0);
		Log.i(TAG, " 未读消息数-unReadMsgCount 从服务返回来的数据："+json);
		serviceData=WifiinJsonUtils.JsonToObj(json, ServiceData.class);
		return serviceData;
	}
	/**
	 * 获取消息列表
	 * @param serviceMsgInfo
	 * @return
	 */
	public ServiceData getServiceMsg(String serviceMsgInfo){
		ServiceData  serviceData=null;
		String json0=netWorkConnect.sendDataPostWithHeader(true, jni.getRetriveBeanURL(), serviceMsgInfo);
		String json=Utils.getEncryptordec(json0);
		Log.i(TAG, " 消息中心-getServiceMsg 从服务器返回来的数据 ："+json);
		serviceData=WifiinJsonUtils.JsonToObj(json, ServiceData.class);
		return serviceData;
	}
}
