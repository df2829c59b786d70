/*
 * Robolectric tests of the hotspot-sharing screen, with PhoneWifiManager put in place of the
 * system WifiManager. Each test gives the application a fresh phone and clears ApHelper's cached
 * instance, then builds ShareApActivity. It reads the screen's fields, the security drop-down
 * shown in a popup, and the switch button, whose background resource tells whether sharing is on.
 * After each tap the main looper is idled, then toasts, the phone's hotspot state and
 * configuration, and the doeshaveshared preference are checked.
 */
package com.calvevel.eiyo.ui.shareap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ApHelper;
import com.calvevel.eiyo.stubdevice.PhoneWifiManager;
import com.calvevel.eiyo.tools.Utils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareApActivityTest {
	private Application app;
	private PhoneWifiManager phone;
	private ShareApActivity screen;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		phone = new PhoneWifiManager(app);
		// From here on, getSystemService(WIFI_SERVICE) on the application returns this phone.
		shadowOf(app).setSystemService(Context.WIFI_SERVICE, phone);
		// ApHelper keeps the first WifiManager it gets: each test has a new phone.
		Field instance = ApHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so set takes a null receiver.
		instance.set(null, null);
	}

	private void open() {
		// setup runs the activity through create, start, resume and visible, so the views hold
		// their first values when read.
		screen = Robolectric.buildActivity(ShareApActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void choose(int position) {
		screen.findViewById(R.id.drop_down_list_view).performClick();
		// Idling lets the popup show before its list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listView);
		// The click goes to a row view built by the adapter, not through the ListView, so only a
		// listener on that row can react to it.
		list.getAdapter().getView(position, null, list).performClick();
	}

	private void tapSwitch() {
		screen.findViewById(R.id.share_ap_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int switchPicture() {
		// getCreatedFromResId gives the drawable resource the background was loaded from, compared
		// with the closed and open pictures.
		return shadowOf(screen.findViewById(R.id.share_ap_btn).getBackground()).getCreatedFromResId();
	}

	@Test
	public void firstShareShowsTheAppNameAndAGeneratedPassword() {
		open();
		assertEquals("Eiyo", text(R.id.share_ap_ssid_et));
		// With nothing shared yet, the password is "eiyo" followed by sixteen digits.
		assertTrue(text(R.id.share_ap_pwd_et).matches("eiyo\\d{16}"));
		assertEquals("WPA PSK", text(R.id.text));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.share_ap_pwd_layout).getVisibility());
		assertEquals(R.drawable.vpn_closed_vpn, switchPicture());
	}

	@Test
	public void anOpenHotspotAlreadySharedShowsItsNameAndIsLocked() {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "Cafe";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		// The phone reports an open hotspot already on, and the preference says the app shared it.
		phone.setWifiApEnabled(config, true);
		Utils.setPreferenceBoolean(app, "doeshaveshared", true);
		open();
		assertEquals("Cafe", text(R.id.share_ap_ssid_et));
		assertEquals("开放式网络", text(R.id.text));
		// INVISIBLE hides the password row but keeps its space, unlike GONE.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.share_ap_pwd_layout).getVisibility());
		assertFalse(screen.findViewById(R.id.drop_down_list_view).isEnabled());
		assertFalse(screen.findViewById(R.id.share_ap_ssid_et).isFocusable());
		assertEquals(R.drawable.vpn_open_vpn, switchPicture());
	}

	@Test
	public void choosingTheTypeShowsOrHidesThePasswordAndOpensThatKind() {
		open();
		// Item 0 of the drop-down is the open type and item 1 is WPA PSK; the last choice, open,
		// is what the switch must apply.
		choose(0);
		assertEquals("开放式网络", text(R.id.text));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.share_ap_pwd_layout).getVisibility());
		choose(1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.share_ap_pwd_layout).getVisibility());
		choose(0);
		tapSwitch();
		assertTrue(phone.isWifiApEnabled());
		assertTrue(phone.getWifiApConfiguration().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
	}

	@Test
	public void theSwitchChecksThePasswordOpensAndClosesTheHotspot() {
		open();
		EditText pwd = (EditText) screen.findViewById(R.id.share_ap_pwd_et);
		// An empty password and a seven-character one are each refused with their own toast and
		// the hotspot stays off; eight characters, the WPA-PSK minimum, is accepted.
		pwd.setText("");
		tapSwitch();
		assertEquals(app.getString(R.string.str_share_ap_nopwd), ShadowToast.getTextOfLatestToast());
		pwd.setText("1234567");
		tapSwitch();
		assertEquals(app.getString(R.string.str_share_ap_pwdlength), ShadowToast.getTextOfLatestToast());
		assertFalse(phone.isWifiApEnabled());

		((EditText) screen.findViewById(R.id.share_ap_ssid_et)).setText("MyAp");
		pwd.setText("12345678");
		tapSwitch();
		assertTrue(phone.isWifiApEnabled());
		assertEquals("MyAp", phone.getWifiApConfiguration().SSID);
		assertEquals("12345678", phone.getWifiApConfiguration().preSharedKey);
		// showedToast looks at every toast shown so far, so it finds the opening message even
		// though the success message came after it.
		assertTrue(ShadowToast.showedToast("热点分享正在开启……"));
		assertEquals("热点分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.vpn_open_vpn, switchPicture());
		assertFalse(pwd.isEnabled());
		// Sharing once sets doeshaveshared, the flag the second test sets by hand.
		assertTrue(Utils.getPreferenceBoolean(app, "doeshaveshared", false));

		tapSwitch();
		assertFalse(phone.isWifiApEnabled());
		assertTrue(ShadowToast.showedToast("热点分享正在关闭……"));
		assertEquals("关闭热点成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.vpn_closed_vpn, switchPicture());
		assertTrue(pwd.isEnabled());
	}
}
