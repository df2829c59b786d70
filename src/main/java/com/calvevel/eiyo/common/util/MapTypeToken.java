/*
 * A Gson type token for Map<String, Object> that also keeps the DBUtils instance passed to its
 * constructor.
 */
package com.calvevel.eiyo.common.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, Object>>{
	final DBUtils dbUtils;

	MapTypeToken(DBUtils dbUtils) {
		this.dbUtils = dbUtils;
	}
}
