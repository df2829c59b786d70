/*
 * Checks the VPN screen's single switch button. A tap while stopped connects, a tap while started
 * disconnects, and a tap without login or network leaves it stopped. The background drawable's
 * resource id shows which state the screen displays.
 */
package com.calvevel.eiyo.ui.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.Waits;
import com.calvevel.eiyo.stubserver.ReplacementServer;
import com.calvevel.eiyo.tools.Utils;
import com.evtatix.inesdk.Const;
import com.evtatix.inesdk.INEControler;
import com.evtatix.inesdk.VpnDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VpnActivityTest {

	private VpnActivity activity;
	private View button;

	@Before
	public void setUp() throws Exception {
		// Both run before setupActivity, so they are in place when the activity is created.
		ReplacementServer.start();
		VpnDevice.install();
		activity = Robolectric.setupActivity(VpnActivity.class);
		button = activity.findViewById(R.id.btn_vpn_control);
	}

	private void connect() {
		// Without this login flag the tap only shows the no-login toast, as the last test shows.
		Utils.saveBoolean(activity, "user_loggedin", true);
		button.performClick();
		Waits.until(() -> "启动成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	private int switchArt() {
		// Returns the drawable resource the background was built from, which is how the tests tell
		// the on art from the off art.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void tapWhenStoppedConnects() {
		// The first-use hint shows until a first connect.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(R.drawable.vpn_closed_vpn, switchArt());
		connect();
		assertEquals(Const.INE_START, INEControler.getInstance(activity).getINEState());
		assertEquals(R.drawable.vpn_open_vpn, switchArt());
		// A successful connect stores doeshaveconnected as true.
		assertTrue(Utils.getPreferenceBoolean(activity, "doeshaveconnected", false));
	}

	@Test
	public void tapWhenStartedDisconnects() {
		connect();
		button.performClick();
		Waits.until(() -> "下线成功".equals(ShadowToast.getTextOfLatestToast()));
		// Disconnecting also leaves the activity's dialog field null.
		assertNull(activity.dialog);
		assertEquals(Const.INE_STOP, INEControler.getInstance(activity).getINEState());
		assertEquals(R.drawable.vpn_closed_vpn, switchArt());
	}

	@Test
	public void tapWithoutLoginOrNetworkStaysStopped() {
		button.performClick();
		assertEquals(activity.getString(R.string.str_vpn_nologin), ShadowToast.getTextOfLatestToast());
		Utils.saveBoolean(activity, "user_loggedin", true);
		// With login set, removing the active network makes the no-network check the one that
		// stops the tap.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		button.performClick();
		assertEquals("没有网络，请打开网络", ShadowToast.getTextOfLatestToast());
		assertEquals(Const.INE_STOP, INEControler.getInstance(activity).getINEState());
	}
}
