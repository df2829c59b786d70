/*
 * Robolectric tests of the order list and order detail against orders written straight into the
 * server with ShopCalls. Each test signs in, stores orders for that user, opens OrderListActivity
 * and waits for orderList to reach the expected size. It then reads rows through the adapter or
 * taps them to reach OrdersDetailActivity or ActiveSmCardActivity. Status codes passed to addOrder
 * and read back with orderStatus tie what the server holds to what the rows show.
 */
package com.calvevel.eiyo.ui.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.ShopUser;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.stubserver.ReplacementServer;
import com.calvevel.eiyo.stubserver.ShopCalls;
import com.calvevel.eiyo.ui.ActiveSmCardActivity;
import com.calvevel.eiyo.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
	private int userId;
	/**
	 * Taken once per test instance, so every order time in a test is an offset from the same
	 * instant.
	 */
	private final long now = System.currentTimeMillis();

	@After
	public void close() {
		ShopUser.closeAll();
	}

	@Before
	public void signIn() throws Exception {
		userId = ShopUser.signIn(RuntimeEnvironment.getApplication());
	}

	private OrderListActivity openOrders(int rows) {
		OrderListActivity orders = ShopUser.open(OrderListActivity.class, null);
		Waits.until(() -> orders.orderList.size() == rows);
		return orders;
	}

	/** The button of the order's row, as the list shows it now. */
	private TextView button(OrderListActivity orders, int row) {
		ListView list = orders.findViewById(R.id.convert_listview);
		// Building a row with a null convertView binds it from the current data, so the label is
		// current even if the row on screen was not redrawn.
		return orders.adapter.getView(row, null, list).findViewById(R.id.flow_item_tobuy_btn);
	}

	@Test
	public void rowsShowTheirStatusCountDownCancelOverdueOrdersAndLoadMore() {
		// Thirteen orders: an unpaid one made now, a status-6 one a minute old, an unpaid one 31
		// minutes old and ten status-7 ones an hour apart; the first page of ten shows rows 0 to 3
		// in this order.
		ShopCalls.addOrder(userId, "1001", 0, now);
		ShopCalls.addOrder(userId, "2001", 6, now - 60000);
		String overdue = ShopCalls.addOrder(userId, "3001", 0, now - 31 * 60000);
		for (int i = 1; i <= 10; i++) {
			ShopCalls.addOrder(userId, "1002", 7, now - 3600000L * i);
		}
		OrderListActivity orders = openOrders(10);
		// Opening the list alone must bring the 31-minute-old order to status 3 on the server.
		Waits.until(() -> ShopCalls.orderStatus(overdue) == 3);
		String countdown = button(orders, 0).getText().toString();
		// An order made at the start of the test shows a minutes:seconds countdown, and 29 or 30
		// covers the first seconds of the count.
		assertTrue(countdown, countdown.matches("(29|30):\\d\\d"));
		// The label must move on from the value just read, which shows the countdown is live.
		Waits.until(() -> !countdown.equals(button(orders, 0).getText().toString()));
		assertEquals("待激活", button(orders, 1).getText().toString());
		assertEquals("已取消", button(orders, 2).getText().toString());
		assertEquals("已使用", button(orders, 3).getText().toString());

		RefreshListView list = orders.findViewById(R.id.convert_listview);
		list.setSelection(list.getCount() - 1);
		// Dragging the list, scrolled to its end, should bring the three older orders: 10 + 3 =
		// 13.
		ShopUser.drag(list, 400, 100);
		Waits.until(() -> orders.orderList.size() == 13);
	}

	@Test
	public void pullingDownWithAnEndedSessionEndsTheRefresh() throws Exception {
		ShopCalls.addOrder(userId, "1001", 7, now);
		OrderListActivity orders = openOrders(1);
		// The session ends on the server only, so the app learns of it from the refresh reply.
		ReplacementServer.start().signOut(userId);
		RefreshListView list = orders.findViewById(R.id.convert_listview);
		ShopUser.drag(list, 5, 400);
		Waits.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// The header progress bar must be hidden again even though the refresh failed.
		assertEquals(View.GONE, list.findViewById(R.id.pb_listview_header_progress).getVisibility());
	}

	@Test
	public void orderWaitingForActivationOpensTheActivationSteps() {
		ShopCalls.addOrder(userId, "2001", 6, now);
		OrderListActivity orders = openOrders(1);
		ListView list = orders.findViewById(R.id.convert_listview);
		// Child 1 is the order's row, so the test waits for more than two children before reading
		// it.
		Waits.until(() -> list.getChildCount() > 2);
		list.getChildAt(1).findViewById(R.id.flow_item_tobuy_btn).performClick();
		ActiveSmCardActivity steps = ShopUser.open(ActiveSmCardActivity.class, ShopUser.started(orders));
		assertEquals(steps.getString(R.string.str_active_smcard_aty), ((TextView) steps.findViewById(R.id.title_txt)).getText().toString());
	}

	/** The order's detail, opened from its row in the list, with the cancel reasons shown. */
	private OrdersDetailActivity cancelFromDetail(String orderId) {
		OrderListActivity orders = openOrders(1);
		ListView list = orders.findViewById(R.id.convert_listview);
		Waits.until(() -> list.getChildCount() > 2);
		// The description area, not the button, opens the detail.
		list.getChildAt(1).findViewById(R.id.flow_item_desc_rl).performClick();
		OrdersDetailActivity detail = ShopUser.open(OrdersDetailActivity.class, ShopUser.started(orders));
		assertEquals(orderId, ((TextView) detail.findViewById(R.id.orderinfo_num)).getText().toString());
		// The right button brings up the dialog whose items are the reasons clicked in the tests
		// below.
		detail.findViewById(R.id.right_btn).performClick();
		return detail;
	}

	@Test
	public void unpaidOrderIsCancelledWithTheChosenReason() {
		String orderId = ShopCalls.addOrder(userId, "1001", 0, now);
		OrdersDetailActivity detail = cancelFromDetail(orderId);
		// Choosing the third reason must set the order to status 3 on the server and relabel the
		// status button.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Waits.until(() -> ShopCalls.orderStatus(orderId) == 3);
		Waits.until(() -> "已取消".equals(detail.orderStatusBtn.getText().toString()));
		assertEquals(detail.getString(R.string.str_order_cancel_suc), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedCancelShowsTheFailure() {
		String orderId = ShopCalls.addOrder(userId, "1001", 0, now);
		OrdersDetailActivity detail = cancelFromDetail(orderId);
		// Meanwhile the order was paid.
		ShopCalls.setOrderStatus(orderId, 6);
		// The order is status 6 by the time a reason is chosen, so a failure toast shows and the
		// status button keeps its label.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Waits.until(() -> detail.getString(R.string.str_order_cancel_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertNotEquals("已取消", detail.orderStatusBtn.getText().toString());
	}
}
