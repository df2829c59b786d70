/*
 * Tests the favourites screen against the stub server; a user is signed in before each test, and
 * every opened screen is closed after it. favour adds favourites on the server side, so the screen
 * only sees them when it reloads. It reloads on a pull-down refresh, or when the detail screen,
 * opened for a result, reports that a package was taken out.
 */
package com.calvevel.eiyo.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.ShopUser;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.ui.flowmeals.FlowMealsDetailActivity;
import com.calvevel.eiyo.view.SwipeLayout;
import com.calvevel.eiyo.view.XListView;
import com.calvevel.eiyo.stubserver.ShopCalls;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {
	private Application app;
	private int userId;

	/** The user favours the package, from another phone. */
	private void favour(String goodsId) {
		Map<String, Object> favourite = new HashMap<>();
		favourite.put("token", Cache.getInstance().getToken(app));
		favourite.put("userId", userId);
		favourite.put("goodsId", goodsId);
		favourite.put("favorite", 0);
		// Going through Controler rather than the screen leaves the screen's list unchanged until
		// it reloads.
		assertEquals("1", new Controler().collectMeals(ShopUser.request(favourite)).get("status"));
	}

	@After
	public void close() {
		ShopUser.closeAll();
	}

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		userId = ShopUser.signIn(app);
	}

	@Test
	public void pullToRefreshThenSwipeARowOpenAndDeleteIt() {
		favour("1001");
		favour("2001");
		CollectionListActivity screen = ShopUser.open(CollectionListActivity.class, null);
		Waits.until(() -> screen.goodsList.size() == 2);
		favour("3001");
		XListView list = screen.findViewById(R.id.collection_listview);
		// A pull-down drag at the top of the list refreshes it, and the newest favourite then
		// comes first.
		ShopUser.drag(list, 5, 400);
		Waits.until(() -> screen.goodsList.size() == 3);
		assertEquals("3001", screen.goodsList.get(0).getGoodsId());

		Waits.until(() -> list.getChildCount() > 1);
		// Child 0 is the list header, so child 1 is the first row.
		SwipeLayout row = (SwipeLayout) list.getChildAt(1);
		// This is the surface's left edge at rest; a swipe slides it left to reveal the menu
		// beneath.
		int closed = row.getSurfaceView().getLeft();
		ShopUser.swipe(row, row.getWidth() - 10, 10);
		Waits.until(() -> row.getSurfaceView().getLeft() < closed);
		assertEquals(View.VISIBLE, row.getBottomView().getVisibility());
		// The menu's delete removes 3001 both on the server and from the list, and shows its
		// success toast.
		row.findViewById(R.id.ll_menu).performClick();
		Waits.until(() -> "删除收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, screen.goodsList.size());
		assertFalse(ShopCalls.isFavourite(userId, "3001"));
		// 1001 is untouched, so only the swiped row was deleted.
		assertTrue(ShopCalls.isFavourite(userId, "1001"));
	}

	@Test
	public void packageTakenOutOfTheFavouritesInItsDetailLeavesTheList() {
		favour("1001");
		CollectionListActivity screen = ShopUser.open(CollectionListActivity.class, null);
		Waits.until(() -> screen.goodsList.size() == 1);
		XListView list = screen.findViewById(R.id.collection_listview);
		Waits.until(() -> list.getChildCount() > 1);
		list.getChildAt(1).findViewById(R.id.flow_item_desc_rl).performClick();
		// The row opens the detail for a result, and the test delivers that result by hand with
		// receiveResult after the detail closes.
		ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
		FlowMealsDetailActivity detail = ShopUser.open(FlowMealsDetailActivity.class, open.intent);
		detail.findViewById(R.id.action_meals_collect).performClick();
		Waits.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.back_btn).performClick();
		shadowOf(screen).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(screen.goodsList.isEmpty());
		assertFalse(ShopCalls.isFavourite(userId, "1001"));
	}
}
