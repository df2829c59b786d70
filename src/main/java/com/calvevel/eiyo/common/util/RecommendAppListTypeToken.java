/*
 * A Gson type token for List<RecommendApp>, used by WifiinJsonUtils.jsonToRecommendAppList.
 */
package com.calvevel.eiyo.common.util;

import com.calvevel.eiyo.entity.RecommendApp;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class RecommendAppListTypeToken extends TypeToken<List<RecommendApp>> {
	
}
