/*
 * A Gson type token for List<TuanOrderDetail>, used by WifiinJsonUtils.jsonToTuanOrderDetailList.
 */
package com.calvevel.eiyo.common.util;

import com.calvevel.eiyo.entity.TuanOrderDetail;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TuanOrderDetailListTypeToken extends TypeToken<List<TuanOrderDetail>> {
	
}
