/*
 * Drives the app's first screens under Robolectric, with the stub server started before each test:
 * the splash and its timed hand-off, the four-page guide, the home list, the drawer, the update
 * hint, the share chooser and the about screen. Each test builds an activity, clicks views and
 * reads the next started intent through next or classOf. Robolectric pops that intent from the
 * shadow's queue, so each check sees only the latest click's target. idle and Waits drain the main
 * looper so that posted work and server replies land before the asserts. Preference flags carry
 * state from one launch to the next within a test.
 */
package com.calvevel.eiyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevel.eiyo.stubserver.ReplacementServer;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.ui.AboutActivity;
import com.calvevel.eiyo.ui.collection.CollectionListActivity;
import com.calvevel.eiyo.ui.flowmeals.FlowMealsDetailActivity;
import com.calvevel.eiyo.ui.message.MessageListActivity;
import com.calvevel.eiyo.ui.orders.OrderListActivity;
import com.calvevel.eiyo.ui.userlogin.UserLogINActivity;
import com.calvevel.eiyo.ui.userlogin.UserLoggedINActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	@Before
	public void setUp() throws Exception {
		ReplacementServer.start();
	}

	/**
	 * Runs every task already due on the main looper, without moving its clock forward.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns null when nothing has been started since the last pop, so an assertEquals against a
	 * class then fails on null instead of throwing.
	 */
	private static Class<?> next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : classOf(intent);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			// The component's class name is resolved in the test's class loader; a name that is
			// not on the classpath becomes an AssertionError, so the test fails rather than
			// erroring.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void splashOpensTheGuideOnFirstUseAndTheHomeScreenAfter() {
		Activity splash = Robolectric.setupActivity(SplashActivity.class);
		// Moves the main looper's clock one second ahead and runs whatever the splash posted
		// within that window, including its hand-off to the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(WelcomeActivity.class, next(splash));
		// On first use no guide flag is set yet, so the guide opens and the splash finishes
		// itself.
		assertTrue(splash.isFinishing());

		// Setting the flag that the guide writes makes a second splash skip the guide.
		Utils.setPreferenceBoolean(splash, "WelcomeActivity", true);
		Activity again = Robolectric.setupActivity(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(EiyoMainActivity.class, next(again));
	}

	@Test
	public void crashIsWrittenToTheCrashLog() throws Exception {
		Robolectric.setupActivity(SplashActivity.class);
		// Calls the current default handler directly with a made-up exception, so nothing really
		// crashes and the test thread keeps running.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("crash for the log"));
		// The handler has written the trace by the time it returns, so the file is read at once
		// with no waiting.
		String log = new String(Files.readAllBytes(new File(EiyoApplication.DIR, EiyoApplication.NAME).toPath()));
		assertTrue(log.contains("IllegalStateException: crash for the log"));
	}

	@Test
	public void guideDotsFollowThePagesAndTheLastPageLeadsOn() {
		WelcomeActivity guide = Robolectric.setupActivity(WelcomeActivity.class);
		ViewPager pager = guide.findViewById(R.id.introduce_pager);
		LinearLayout dots = guide.findViewById(R.id.introduce_bottom_points);
		assertEquals(4, pager.getAdapter().getCount());
		// Jumps to the last of the four pages without animation; idle then lets any posted
		// page-change work run.
		pager.setCurrentItem(3, false);
		idle();
		// The dot of the current page is disabled and the other dots stay enabled.
		assertFalse(dots.getChildAt(3).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());

		// The pager keeps neighbouring pages built, each with buttons of the same id, so shown
		// picks the one that is actually on screen.
		shown(pager, R.id.btn_well_login_or_reg).performClick();
		Intent login = shadowOf(guide).getNextStartedActivity();
		assertEquals(UserLogINActivity.class, classOf(login));
		assertEquals("welcomeActivity", login.getStringExtra("from"));
		// Leaving the guide by the login button also stores the flag that makes the splash skip
		// the guide.
		assertTrue(Utils.getPreferenceBoolean(guide, "WelcomeActivity", false));

		WelcomeActivity again = Robolectric.setupActivity(WelcomeActivity.class);
		ViewPager pager2 = again.findViewById(R.id.introduce_pager);
		pager2.setCurrentItem(3, false);
		idle();
		// The other button on the last page goes straight to the home screen and closes the guide.
		shown(pager2, R.id.btn_well_justenjoy).performClick();
		assertEquals(EiyoMainActivity.class, next(again));
		assertTrue(again.isFinishing());
	}

	/** The page's button that is shown (the pages beside it hold theirs hidden). */
	private static View shown(View view, int id) {
		// isShown is true only when this view and every ancestor are visible and the view is
		// attached to a window.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		// The search is depth-first, so the first match in child order wins; if nothing matches it
		// returns null, and performClick on that null fails the test.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static EiyoMainActivity home() {
		EiyoMainActivity home = Robolectric.setupActivity(EiyoMainActivity.class);
		ListView list = home.findViewById(R.id.main_hotmeals_listview);
		// The count includes the list's header and footer, so a count above 2 means the first
		// reply from the stub server has arrived.
		Waits.until(() -> list.getAdapter().getCount() > 2);
		return home;
	}

	@Test
	public void homeShowsTheHotListAndItsRowsOpenTheDetailOrTheLogin() {
		EiyoMainActivity home = home();
		ListView list = home.findViewById(R.id.main_hotmeals_listview);
		// The header and footer of the pull-to-refresh list hold the 4 hot packages between them.
		assertEquals(4 + 2, list.getAdapter().getCount());
		// Position 0 is the header, so position 1 is the first package.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("香港流量日租 1天 1G", ((TextView) row.findViewById(R.id.flow_item_goodsname_tv)).getText());
		assertEquals("￥12", ((TextView) row.findViewById(R.id.flow_item_tobuy_btn)).getText());

		row.findViewById(R.id.flow_item_desc_rl).performClick();
		assertEquals(FlowMealsDetailActivity.class, next(home));
		// With nobody logged in, the buy button sends the user to the login screen.
		row.findViewById(R.id.flow_item_tobuy_btn).performClick();
		assertEquals(UserLogINActivity.class, next(home));
	}

	@Test
	public void updateHintShowsOnAVersionsFirstStartOnly() {
		EiyoMainActivity home = Robolectric.setupActivity(EiyoMainActivity.class);
		Dialog hint = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dialogs are told apart by the cancel button id; among the shown dialogs, only the
			// update hint has it.
			if (dialog.findViewById(R.id.btn_about_cancel) != null) {
				hint = dialog;
			}
		}
		assertNotNull(hint);
		hint.findViewById(R.id.btn_about_cancel).performClick();
		assertFalse(hint.isShowing());
		// Clears the record of shown dialogs so that only the second launch's dialogs are checked,
		// and none of them may be the hint.
		ShadowDialog.reset();
		Robolectric.setupActivity(EiyoMainActivity.class);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertTrue(dialog.findViewById(R.id.btn_about_cancel) == null);
		}
	}

	@Test
	public void drawerEntriesLeadToTheLoginUntilSomeoneIsLoggedIn() {
		EiyoMainActivity home = Robolectric.setupActivity(EiyoMainActivity.class);
		// Opens the drawer before its views are read.
		home.findViewById(R.id.action_icon).performClick();
		assertEquals(home.getString(R.string.str_drawer_reglogin),
				((TextView) home.findViewById(R.id.drawer_phone_num)).getText().toString());
		// While logged out, every one of these entries leads to the login screen; next pops each
		// click's intent, so the entries are checked one at a time.
		int[] entries = { R.id.drawer_login_btn, R.id.drawer_message_btn, R.id.drawer_orders_btn, R.id.drawer_collect_btn };
		for (int entry : entries) {
			home.findViewById(entry).performClick();
			assertEquals(UserLogINActivity.class, next(home));
		}
		// Marks a user as logged in; the same entries then lead to the screens listed in the same
		// order.
		Utils.saveBoolean(home, "user_loggedin", true);
		Class<?>[] screens = { UserLoggedINActivity.class, MessageListActivity.class, OrderListActivity.class,
				CollectionListActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i], next(home));
		}
		home.findViewById(R.id.drawer_about_btn).performClick();
		assertEquals(AboutActivity.class, next(home));
	}

	@Test
	public void shareSendsTheShareTextThroughAChooser() {
		EiyoMainActivity home = Robolectric.setupActivity(EiyoMainActivity.class);
		home.findViewById(R.id.drawer_share_btn).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent travels inside the chooser as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the second entry of the share_str array.
		assertEquals(home.getResources().getStringArray(R.array.share_str)[1], send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsItsTitleAndBackCloses() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals(about.getString(R.string.str_software_about),
				((TextView) about.findViewById(R.id.title_txt)).getText().toString());
		about.findViewById(R.id.back_btn).performClick();
		assertTrue(about.isFinishing());
	}
}
