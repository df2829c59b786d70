/*
 * Tests the package list's paging, its pull-down reload, the region filter and the error toasts
 * against the stub server. Each test starts with the first page of 10 already loaded. Afterwards
 * the screens are closed and the static categoryId is reset, because that field outlives the
 * screen.
 */
package com.calvevel.eiyo.ui.flowmeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.ShopUser;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.stubserver.ReplacementServer;
import com.calvevel.eiyo.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlowMealsListActivityTest {
	private FlowMealsListActivity screen;

	@Before
	public void open() throws Exception {
		ReplacementServer.start();
		screen = ShopUser.open(FlowMealsListActivity.class, null);
		Waits.until(() -> screen.flowMealsList.size() == 10);
	}

	@After
	public void allRegions() {
		ShopUser.closeAll();
		FlowMealsListActivity.categoryId = 0;
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageAndPullingDownReloadsTheFirst() {
		RefreshListView list = screen.findViewById(R.id.convert_listview);
		// Selecting the last row and dragging upward from 400 to 100 reaches the end of the list
		// and starts loading the next page.
		list.setSelection(list.getCount() - 1);
		ShopUser.drag(list, 400, 100);
		// The stub server's second page holds one more package, 11 in all, and the screen marks
		// that page as the last.
		Waits.until(() -> screen.flowMealsList.size() == 11);
		assertTrue(screen.isLastPage);

		list.setSelection(0);
		// A downward drag at the top reloads the first page, so the 11 rows are replaced by 10.
		ShopUser.drag(list, 5, 400);
		Waits.until(() -> screen.flowMealsList.size() == 10);
		assertEquals("香港流量日租 1天 1G", screen.flowMealsList.get(0).getGoodsName());
	}

	@Test
	public void regionPickedInThePickerFiltersTheList() {
		screen.findViewById(R.id.action_filter).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		FlowMealsSelectActivity picker = ShopUser.open(FlowMealsSelectActivity.class, pick.intent);
		ListView regions = picker.findViewById(R.id.lv_selecte);
		Waits.until(() -> regions.getChildCount() == 4);
		// All, Hong Kong, Taiwan, Macao: the user taps Taiwan.
		regions.performItemClick(regions.getChildAt(2), 2, 2);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		// The test delivers the picker's result by hand, and the list reloads for the chosen
		// region.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		Waits.until(() -> screen.flowMealsList.size() == 4);
		for (Goods goods : screen.flowMealsList) {
			assertTrue(goods.getGoodsName().startsWith("台湾"));
		}
	}

	@Test
	public void pullingDownAfterAFailedLoadMoreReplacesTheList() {
		RefreshListView list = screen.findViewById(R.id.convert_listview);
		String saved = System.getProperty("eiyo.server");
		System.setProperty("eiyo.server", "http://127.0.0.1:1");
		try {
			list.setSelection(list.getCount() - 1);
			ShopUser.drag(list, 400, 100);
			Waits.until(() -> screen.getString(R.string.ioerror).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("eiyo.server", saved);
		}
		// The last item is kept by reference: a reload builds new Goods, so a different last item
		// shows the list was replaced rather than appended to.
		Goods last = screen.flowMealsList.get(9);
		list.setSelection(0);
		ShopUser.drag(list, 5, 400);
		Waits.until(() -> screen.flowMealsList.get(screen.flowMealsList.size() - 1) != last);
		// The size is still 10, because the failed load added nothing and the reload starts again
		// from page one.
		assertEquals(10, screen.flowMealsList.size());
	}

	@Test
	public void loginCodeFromTheServerIsShown() {
		// The list task forwards a reply with status -5 as code -5 with the server's text.
		screen.flowMealsListHandler.obtainMessage(-5, "登录已失效，请重新登录").sendToTarget();
		Waits.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
