/*
 * Tests the buy screen reached from a package row's buy button. It first runs the phone-number
 * checks that block the order. It then uses the confirm dialog, which pre-charges, creates the
 * order and opens the pay screen.
 */
package com.calvevel.eiyo.ui.flowmeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.ShopUser;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.stubserver.ShopCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlowMealsProPayActivityTest {

	@After
	public void close() {
		ShopUser.closeAll();
	}

	@Test
	public void buyChecksThePhoneThenPreChargesCreatesTheOrderAndOpensThePayScreen() throws Exception {
		ShopUser.signIn(RuntimeEnvironment.getApplication());
		FlowMealsListActivity list = ShopUser.open(FlowMealsListActivity.class, null);
		Waits.until(() -> list.flowMealsList.size() == 10);
		((ListView) list.findViewById(R.id.convert_listview)).getChildAt(1).findViewById(R.id.flow_item_tobuy_btn).performClick();
		FlowMealsProPayActivity buy = ShopUser.open(FlowMealsProPayActivity.class, ShopUser.started(list));
		EditText phone = buy.findViewById(R.id.phone_usemeals_et);
		// The number field starts out holding the signed-in user's phone.
		assertEquals(ShopUser.PHONE, phone.getText().toString());

		phone.setText("");
		buy.findViewById(R.id.flowmeals_pay_btn).performClick();
		assertEquals(buy.getString(R.string.str_phone_notnull), ShadowToast.getTextOfLatestToast());
		// Ten digits fail the length check.
		phone.setText("1391234567");
		buy.findViewById(R.id.flowmeals_pay_btn).performClick();
		assertEquals(buy.getString(R.string.str_order_phonelenghth), ShadowToast.getTextOfLatestToast());
		// Clears the toasts so the next assert cannot pass on this one.
		ShadowToast.reset();
		// Eleven digits starting with 2 get the same message, so the check covers more than the
		// length.
		phone.setText("23912345678");
		buy.findViewById(R.id.flowmeals_pay_btn).performClick();
		assertEquals(buy.getString(R.string.str_order_phonelenghth), ShadowToast.getTextOfLatestToast());
		// No rejected number gets as far as the confirm dialog.
		assertNull(buy.dialog.alertDialog);

		phone.setText("13912345678");
		buy.findViewById(R.id.flowmeals_pay_btn).performClick();
		buy.dialog.alertDialog.findViewById(R.id.dialog_confirm_btn).performClick();
		Intent[] pay = new Intent[1];
		// The pay screen starts only once the server replies, so the array catches the intent when
		// it appears.
		Waits.until(() -> (pay[0] = ShopUser.started(buy)) != null);
		assertEquals(FlowMealsPayActivity.class.getName(), pay[0].getComponent().getClassName());
		assertEquals("13912345678", pay[0].getStringExtra("effectPhone"));
		// The pay screen is given 1800 seconds to complete the payment, and the new order is still
		// unpaid at status 0.
		assertEquals(1800L, pay[0].getLongExtra("timeDistance", 0));
		assertEquals(0, ShopCalls.orderStatus(pay[0].getStringExtra("orderId")));
	}
}
