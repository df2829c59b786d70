/*
 * A Gson type token for List<Goods>, used by WifiinJsonUtils.jsonToGoodsList.
 */
package com.calvevel.eiyo.common.util;

import com.calvevel.eiyo.entity.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class GoodsListTypeToken extends TypeToken<List<Goods>> {

}
