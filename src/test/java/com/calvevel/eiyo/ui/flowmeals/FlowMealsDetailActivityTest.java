/*
 * Tests the package detail screen, reached from the first row of the package list, with a user
 * signed in before each test. The favourite button's drawable shows the state, and the test reads
 * it through the resource it was inflated from. Cache holds the favourite ids in memory; clearing
 * it makes the next read come from the database, as after a restart. The last test has the list
 * screen repeat a favourite-id sync that failed.
 */
package com.calvevel.eiyo.ui.flowmeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.ShopUser;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.stubserver.ShopCalls;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowMealsDetailActivityTest {
	private Application app;
	private int userId;

	@After
	public void close() {
		ShopUser.closeAll();
	}

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		userId = ShopUser.signIn(app);
	}

	/** The package list's first row, tapped: the detail screen it opens. */
	private FlowMealsDetailActivity openFirstPackage() {
		FlowMealsListActivity list = ShopUser.open(FlowMealsListActivity.class, null);
		// Ten rows make one full page from the stub server.
		Waits.until(() -> list.flowMealsList.size() == 10);
		ListView rows = list.findViewById(R.id.convert_listview);
		// Child 0 is the header, so child 1 is the first package.
		rows.getChildAt(1).findViewById(R.id.flow_item_desc_rl).performClick();
		Intent detail = ShopUser.started(list);
		assertEquals(FlowMealsDetailActivity.class.getName(), detail.getComponent().getClassName());
		return ShopUser.open(FlowMealsDetailActivity.class, detail);
	}

	private int collectButton(FlowMealsDetailActivity detail) {
		// The resource the background was created from tells which of the two button images is
		// shown.
		return shadowOf(detail.collectMeals.getBackground()).getCreatedFromResId();
	}

	@Test
	public void rowOpensThePackagesDetail() {
		FlowMealsDetailActivity detail = openFirstPackage();
		assertEquals("香港流量日租 1天 1G", ((TextView) detail.findViewById(R.id.flow_item_goodsname_tv)).getText().toString());
		assertEquals("￥12", ((TextView) detail.findViewById(R.id.flow_item_tobuy_btn)).getText().toString());
	}

	@Test
	public void favouriteStateOutlivesARestartAndCanBeUndone() {
		FlowMealsDetailActivity detail = openFirstPackage();
		assertEquals(R.drawable.meals_collect_btn, collectButton(detail));
		detail.collectMeals.performClick();
		// The click posts to the server, and isCollected turns true only once the reply has been
		// handled.
		Waits.until(() -> detail.isCollected);
		assertTrue(ShopCalls.isFavourite(userId, "1001"));

		// A restart: the ids are read back from the database.
		Cache.getInstance().setCollList(null);
		FlowMealsDetailActivity again = openFirstPackage();
		// Read back from the database, 1001 is still a favourite, so the button starts out
		// pressed.
		assertEquals(R.drawable.meals_collect_pressed_btn, collectButton(again));
		again.collectMeals.performClick();
		Waits.until(() -> !again.isCollected);
		assertFalse(ShopCalls.isFavourite(userId, "1001"));
		assertEquals(R.drawable.meals_collect_btn, collectButton(again));
	}

	@Test
	public void listScreenSyncsTheFavouriteIdsWhenTheLastSyncFailed() {
		Map<String, Object> favourite = new HashMap<>();
		favourite.put("token", Cache.getInstance().getToken(app));
		favourite.put("userId", userId);
		favourite.put("goodsId", "2001");
		favourite.put("favorite", 0);
		// Another phone of the same user adds a favourite.
		assertEquals("1", new Controler().collectMeals(ShopUser.request(favourite)).get("status"));
		// A false flag marks the last sync as failed, so opening the list runs the sync again,
		// which sets the flag true when it succeeds.
		Utils.setPreferenceBoolean(app, "isgetcollectionsuccess", false);

		ShopUser.open(FlowMealsListActivity.class, null);
		Waits.until(() -> Utils.getPreferenceBoolean(app, "isgetcollectionsuccess", false));
		// Clearing the memory cache makes getCollList read the ids that the sync stored.
		Cache.getInstance().setCollList(null);
		assertTrue(Cache.getInstance().getCollList(app).contains("2001"));
	}
}
