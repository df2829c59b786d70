/*
 * A Gson type token for List<String>, used by WifiinJsonUtils.jsonToListStr.
 */
package com.calvevel.eiyo.common.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StringListTypeToken extends TypeToken<List<String>> {
}
