package com.evtatix.inesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

/**
 * JSON for the SDK's requests, replies and stored lists. Null, empty or malformed text reads as
 * null.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, Class<T> type) {
		if (json == null || json.length() <= 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, type);
		} catch (JsonParseException e) {
			Logger.logError("JsonUtils", e.toString());
			return null;
		}
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static String mapToJsonString(Map<String, Object> map) {
		return GSON.toJson(map);
	}
}
