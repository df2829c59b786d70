/*
 * A Gson type token for List<Order>, used by WifiinJsonUtils.jsonToOrdersList.
 */
package com.calvevel.eiyo.common.util;

import com.calvevel.eiyo.entity.Order;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class OrderListTypeToken extends TypeToken<List<Order>> {

}
