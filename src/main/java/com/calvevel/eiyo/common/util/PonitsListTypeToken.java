/*
 * A Gson type token for List<Ponits>, used by WifiinJsonUtils.jsonToPonitsList.
 */
package com.calvevel.eiyo.common.util;

import com.calvevel.eiyo.entity.Ponits;
import com.google.gson.reflect.TypeToken;

import java.util.List;

 final class PonitsListTypeToken extends TypeToken<List<Ponits>> {

}
