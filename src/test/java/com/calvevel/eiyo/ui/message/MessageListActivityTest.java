/*
 * Robolectric tests of the message list. A signed-in ShopUser opens MessageListActivity and the
 * test waits for wifiinMessages to hold the first ten messages. It then makes the list fetch an
 * eleventh, once by clicking the footer row and once by dragging on a screen too tall to scroll.
 * The first test also opens a message in MessageDetailActivity and hands the detail's result back
 * to the list, checking the read flag and the title colour.
 */
package com.calvevel.eiyo.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.ShopUser;
import com.calvevel.eiyo.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

	@After
	public void close() {
		ShopUser.closeAll();
	}

	@Test
	public void moreMessagesLoadAndAMessageReadIsMarkedReadOnTheServerAndInTheList() throws Exception {
		ShopUser.signIn(RuntimeEnvironment.getApplication());
		MessageListActivity screen = ShopUser.open(MessageListActivity.class, null);
		Waits.until(() -> screen.wifiinMessages.size() == 10);
		ListView list = screen.findViewById(R.id.message_listview);
		// The footer at the end of the list, tapped, loads the next page.
		list.setSelection(list.getCount() - 1);
		Waits.until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// Once the last position is visible, the last child on screen is the footer, and clicking
		// that view asks for the next page.
		list.getChildAt(list.getChildCount() - 1).performClick();
		Waits.until(() -> screen.wifiinMessages.size() == 11);
		assertEquals("暑期优惠", screen.wifiinMessages.get(0).getTitle());

		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
		MessageDetailActivity detail = ShopUser.open(MessageDetailActivity.class, open.intent);
		assertEquals("暑期优惠", ((TextView) detail.findViewById(R.id.message_detail_title)).getText().toString());
		Waits.until(() -> detail.hasRead == 1);
		detail.findViewById(R.id.back_btn).performClick();
		// The two activities are built separately, so nothing delivers the detail's result;
		// receiveResult passes its code and intent to the list's onActivityResult under the
		// request from open.intent.
		shadowOf(screen).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(1, screen.wifiinMessages.get(0).getRead());
		TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.messagecenter_listitem_title);
		// A fresh adapter view shows the row as the data now stands; 0xFF666666 is opaque grey in
		// ARGB.
		assertEquals(0xFF666666, title.getCurrentTextColor());
	}

	@Test
	public void aListThatFitsOnTheScreenLoadsMoreWhenItsFooterIsPulledUp() throws Exception {
		// At 1200dp tall all ten rows and the footer fit at once, so scrolling never reaches the
		// footer and only the drag below can load more.
		RuntimeEnvironment.setQualifiers("h1200dp");
		ShopUser.signIn(RuntimeEnvironment.getApplication());
		MessageListActivity screen = ShopUser.open(MessageListActivity.class, null);
		Waits.until(() -> screen.wifiinMessages.size() == 10);
		ListView list = screen.findViewById(R.id.message_listview);
		Waits.until(() -> list.getFirstVisiblePosition() == 0 && list.getLastVisiblePosition() == list.getCount() - 1);
		ShopUser.drag(list, 600, 300);
		Waits.until(() -> screen.wifiinMessages.size() == 11);
	}
}
