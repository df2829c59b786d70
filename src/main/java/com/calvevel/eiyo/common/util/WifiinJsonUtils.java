/*
 * Converts between JSON and Java values with a new Gson instance on each call. It converts whole
 * objects in both directions and turns maps into JSON through org.json. It also parses JSON into
 * maps and into typed lists, using the package's TypeToken subclasses so Gson keeps each list's
 * element type. The list parsers swallow every exception and return null for input they cannot
 * parse, and Gson also returns null for null input.
 */
package com.calvevel.eiyo.common.util;

import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.Order;
import com.calvevel.eiyo.entity.Ponits;
import com.calvevel.eiyo.entity.RecommendApp;
import com.calvevel.eiyo.entity.SilverDetail;
import com.calvevel.eiyo.entity.TuanOrderDetail;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *         Json转换工具类
 */

public class WifiinJsonUtils {

	/**
	 * 把一个实体类转换为json字符串
	 */
	public static String ObjToJson(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}
	/**
	 * 把一个json字符串转换为实体类
	 */
	public static <T> T JsonToObj(String json, Class<T> cls) {
		Gson gson = new Gson();
		return gson.fromJson(json, cls);
	}
/**
 * 把一个Map转换为JsonString
 */
	@SuppressWarnings("rawtypes")
	public static String paramMapToJsonString(Map paramMap) {
		// Builds an org.json JSONObject from the map's entries and returns its compact string
		// form.
		return new JSONObject(paramMap).toString();
	}

	/**
	 * 把一个Json字符串转换为Map
	 */
	public static Map<String, Object> jsonToMap(String json) {
		// Passing the raw HashMap.class makes Gson choose default value types. JSON numbers become
		// Double, so {"n":1} gives n=1.0, and nested objects become maps.
		Gson gson = new Gson();
		return gson.fromJson(json, HashMap.class);
	}
	public static List<Ponits> jsonToPonitsList(String json) {
		Gson gson = new Gson();
		List<Ponits> list = null;
		try {
			// The anonymous-subclass token yields a Type that carries List<Ponits>. With
			// List.class instead, Gson would build maps rather than Ponits objects.
			Type type = new PonitsListTypeToken().getType();
			list = gson.fromJson(json, type);
		} catch (RuntimeException e) {
		} catch (Exception e) {
		}
		Log.e("JsonUtils","Ponits"+list);
		return list;
	}
	public static ArrayList<SilverDetail> jsonToSilverDetailList(String json) {
		Gson gson = new Gson();
		ArrayList<SilverDetail> list = null;
		try {
			Type type = new SilverDetailListTypeToken().getType();
			// Assigning to ArrayList works at run time because Gson builds an ArrayList for a List
			// type.
			list = gson.fromJson(json, type);
		} catch (RuntimeException e) {
		} catch (Exception e) {
		}
		Log.e("JsonUtils","SilverDetail"+list);
		return list;
	}
	public static List<RecommendApp> jsonToRecommendAppList(String json) {
		Gson gson = new Gson();
		List<RecommendApp> list = null;
		try {
			Type type = new RecommendAppListTypeToken().getType();
			list = gson.fromJson(json, type);
		} catch (RuntimeException e) {
		} catch (Exception e) {
		}
		return list;
	}
	public static List<TuanOrderDetail> jsonToTuanOrderDetailList(String json) {
		Gson gson = new Gson();
		List<TuanOrderDetail> list = null;
		try {
			Type type = new TuanOrderDetailListTypeToken().getType();
			list = gson.fromJson(json, type);
		} catch (RuntimeException e) {
		} catch (Exception e) {
		}
		return list;
	}
	public static List<Order> jsonToOrdersList(String json) {
		Gson gson = new Gson();
		List<Order> list = null;
		try {
			Type type = new OrderListTypeToken().getType();
			list = gson.fromJson(json, type);
		} catch (RuntimeException e) {
		} catch (Exception e) {
		}
		Log.e("JsonUtils","Orders"+list);
		return list;
	}

	public static List<Goods> jsonToGoodsList(String json) {
		Gson gson = new Gson();
		List<Goods> list = null;
		try {
			Type type = new GoodsListTypeToken().getType();
			list = gson.fromJson(json, type);
		} catch (RuntimeException e) {
		} catch (Exception e) {
		}
		Log.e("JsonUtils","Orders"+list);
		return list;
	}

	public static List<String> jsonToListStr(String json) {
		Gson gson = new Gson();
		List<String> list = null;
		try {
			Type type = new StringListTypeToken().getType();
			// A JSON array such as ["a","b"] gives a two-element list. Malformed input leaves the
			// list null.
			list = gson.fromJson(json, type);
		} catch (RuntimeException e) {
		} catch (Exception e) {
		}
		return list;
	}
}
