/*
 * Tests the pay screen opened from an unpaid order in the order list. The tests cover choosing a
 * pay method, an Alipay payment that the server confirms, the cancel when the order's time runs
 * out, and an Alipay result that ends the payment. Orders go straight into the stub server with a
 * back-dated creation time. The test switches PayTask's answer on and always switches it back.
 */
package com.calvevel.eiyo.ui.flowmeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.calvevel.eiyo.R;
import com.calvevel.eiyo.ShopUser;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.stubserver.ShopCalls;
import com.calvevel.eiyo.ui.orders.OrderListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlowMealsPayActivityTest {

	/** An unpaid order made the given seconds ago, paid from the order list's countdown button. */
	private FlowMealsPayActivity payOrderMade(int secondsAgo, String[] orderId) throws Exception {
		int userId = ShopUser.signIn(RuntimeEnvironment.getApplication());
		// Multiplying by 1000L keeps the sum in long milliseconds; secondsAgo of 60 puts the order
		// one minute in the past.
		orderId[0] = ShopCalls.addOrder(userId, "1001", 0, System.currentTimeMillis() - secondsAgo * 1000L);
		OrderListActivity orders = ShopUser.open(OrderListActivity.class, null);
		ListView rows = orders.findViewById(R.id.convert_listview);
		Waits.until(() -> rows.getChildCount() > 2);
		// Child 1 is the only order's row, and its buy button opens the pay screen.
		rows.getChildAt(1).findViewById(R.id.flow_item_tobuy_btn).performClick();
		return ShopUser.open(FlowMealsPayActivity.class, ShopUser.started(orders));
	}

	@After
	public void close() {
		ShopUser.closeAll();
	}

	@Test
	public void alipayPaymentIsCheckedByTheServerWhichMarksTheOrderPaid() throws Exception {
		String[] orderId = new String[1];
		FlowMealsPayActivity pay = payOrderMade(60, orderId);
		pay.findViewById(R.id.pay_way_weixin_ll).performClick();
		assertEquals(R.drawable.payway_select_on,
				shadowOf(pay.findViewById(R.id.pay_weixin_state).getBackground()).getCreatedFromResId());
		// WeChat gets its pay parameters, but is not on this phone: the order stays unpaid.
		pay.confirmPay.performClick();
		// The dialog shown during the request closes when WeChat turns out to be absent, and the
		// order stays at status 0.
		Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ShopCalls.orderStatus(orderId[0]));
		pay.findViewById(R.id.pay_way_ali_ll).performClick();
		PayTask.answerPaid(true);
		try {
			pay.confirmPay.performClick();
			Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("支付成功"));
		} finally {
			PayTask.answerPaid(false);
		}
		// After checking the payment, the stub server has moved the order from status 0 to 6.
		assertEquals(6, ShopCalls.orderStatus(orderId[0]));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.until(() -> pay.isFinishing());
		assertEquals(OrderListActivity.class.getName(), ShopUser.started(pay).getComponent().getClassName());
	}

	@Test
	public void unpaidOrderIsCancelledWhenItsThirtyMinutesRunOut() throws Exception {
		String[] orderId = new String[1];
		// Orders count down from 1800 seconds, so an order made 1792 seconds ago has 8 seconds
		// left on the screen's countdown.
		FlowMealsPayActivity pay = payOrderMade(1792, orderId);
		assertTrue(pay.allTimerCount <= 8);
		// Once the countdown runs out, the server's status for the order becomes 3 and the screen
		// stops accepting pay clicks.
		Waits.until(() -> ShopCalls.orderStatus(orderId[0]) == 3);
		assertFalse(pay.confirmPay.isClickable());
	}

	@Test
	public void alipayResultWithoutItsSignTypeEndsThePayment() throws Exception {
		String[] orderId = new String[1];
		FlowMealsPayActivity pay = payOrderMade(60, orderId);
		// The confirm button has sent the order to Alipay, which answers with an unsigned result.
		pay.isPaying = true;
		pay.alipayBuyResHandler.obtainMessage(4098, "resultStatus={4000};memo={};result={partner=\"2088000000000000\"&out_trade_no=\""
				+ orderId[0] + "\"}").sendToTarget();
		Waits.until(() -> !pay.isPaying);
		assertEquals(0, ShopCalls.orderStatus(orderId[0]));
	}
}
