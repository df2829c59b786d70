package com.calvevel.eiyo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The replacement server's package, order, favourite and message calls.
 */
class ShopCalls {

	static void register(ReplacementServer server) {
		// Home: the packages that the data file marks as hot.
		server.on("/goods/home", request -> {
			JsonArray hot = new JsonArray();
			for (JsonElement goods : server.data.getAsJsonArray("goods")) {
				if (goods.getAsJsonObject().get("hot").getAsBoolean()) {
					hot.add(goods);
				}
			}
			return new ReplacementServer.Reply(1, "").put("goods", hot).put("page", page(1, 1));
		});
	}

	static Map<String, Integer> page(int current, int total) {
		Map<String, Integer> page = new LinkedHashMap<>();
		page.put("current", current);
		page.put("total", total);
		return page;
	}
}
