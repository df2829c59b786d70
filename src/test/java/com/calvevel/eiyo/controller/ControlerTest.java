package com.calvevel.eiyo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.Page;
import com.calvevel.eiyo.stubserver.ReplacementServer;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlerTest {

	@Test
	public void homeListComesBackAsGoodsThroughTheNativeLibrary() throws Exception {
		ReplacementServer.start();
		Map<String, String> reply = new Controler().getFlowmealsHome(
				Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(new HashMap<>())));
		assertEquals("1", reply.get("status"));
		List<Goods> goods = (List<Goods>) Utils.getBeanMap(reply, Goods.class, Page.class).get("beanList");
		assertEquals(4, goods.size());
		assertEquals("香港流量日租 1天 1G", goods.get(0).getGoodsName());
		assertTrue(goods.get(0).getPrice().intValue() == 12);
	}

	@Test
	public void unreachableServerGivesAnEmptyMap() {
		String saved = System.getProperty("eiyo.server");
		System.setProperty("eiyo.server", "http://127.0.0.1:1");
		try {
			assertTrue(new Controler().getFlowmealsHome(Utils.getEncryptor("{}")).isEmpty());
		} finally {
			if (saved != null) {
				System.setProperty("eiyo.server", saved);
			}
		}
	}
}
