/*
 * A Gson type token for List<SilverDetail>, used by WifiinJsonUtils.jsonToSilverDetailList.
 */
package com.calvevel.eiyo.common.util;

import com.calvevel.eiyo.entity.SilverDetail;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class SilverDetailListTypeToken extends TypeToken<List<SilverDetail>> {

}
