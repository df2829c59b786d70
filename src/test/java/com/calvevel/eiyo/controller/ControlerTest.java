/*
 * Calls Controler directly against the stub server. The tests cover the home list decoded into
 * Goods, an empty map when the server cannot be reached, and the favourites list answered from its
 * cache while offline. The server address comes from the eiyo.server system property; tests point
 * it at a closed port and then restore it.
 */
package com.calvevel.eiyo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvevel.eiyo.ShopUser;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.Page;
import com.calvevel.eiyo.stubserver.ReplacementServer;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlerTest {

	@Test
	public void homeListComesBackAsGoodsThroughTheNativeLibrary() throws Exception {
		ReplacementServer.start();
		// An empty parameter map becomes a JSON object, which Utils.getEncryptor encrypts before
		// it is sent; the reply comes back as a map of strings.
		Map<String, String> reply = new Controler().getFlowmealsHome(
				Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(new HashMap<>())));
		assertEquals("1", reply.get("status"));
		// getBeanMap parses the reply into Goods, paged by Page, and puts the list under
		// "beanList"; the cast is unchecked.
		List<Goods> goods = (List<Goods>) Utils.getBeanMap(reply, Goods.class, Page.class).get("beanList");
		assertEquals(4, goods.size());
		assertEquals("香港流量日租 1天 1G", goods.get(0).getGoodsName());
		assertTrue(goods.get(0).getPrice().intValue() == 12);
	}

	@Test
	public void unreachableServerGivesAnEmptyMap() {
		String saved = System.getProperty("eiyo.server");
		// Nothing listens on port 1 of the loopback address, so the connection fails at once.
		System.setProperty("eiyo.server", "http://127.0.0.1:1");
		try {
			assertTrue(new Controler().getFlowmealsHome(Utils.getEncryptor("{}")).isEmpty());
		} finally {
			if (saved != null) {
				System.setProperty("eiyo.server", saved);
			}
		}
	}

	@Test
	public void favouritesListFallsBackToItsCachedReplyAfterTheFavouriteIdSync() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		int userId = ShopUser.signIn(app);
		Map<String, Object> params = new HashMap<>();
		params.put("token", Cache.getInstance().getToken(app));
		params.put("userId", userId);
		params.put("goodsId", "1001");
		params.put("favorite", 0);
		assertEquals("1", new Controler().collectMeals(ShopUser.request(params)).get("status"));
		params.remove("goodsId");
		params.remove("favorite");
		assertEquals("1", new Controler().getCollectMealsList(app, ShopUser.request(params), true).get("status"));
		// The favourite-id sync runs again, as the home list starts it.
		new Controler().getCollectMealsListAndCacheIds(app, ShopUser.request(params), true);
		String saved = System.getProperty("eiyo.server");
		System.setProperty("eiyo.server", "http://127.0.0.1:1");
		try {
			// With the server unreachable, this reply comes from what the earlier online calls
			// cached, so it still carries status "1" and goods 1001.
			Map<String, String> cached = new Controler().getCollectMealsList(app, ShopUser.request(params), true);
			assertEquals("1", cached.get("status"));
			assertTrue(cached.get("goods").contains("1001"));
		} finally {
			System.setProperty("eiyo.server", saved);
		}
	}
}
