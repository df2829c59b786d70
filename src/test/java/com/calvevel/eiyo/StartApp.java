package com.calvevel.eiyo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvevel.eiyo.stubserver.ReplacementServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app under Robolectric as a phone starts it. The replacement server runs in
 * this process; the launcher activity of the manifest is started; the splash and the guide pass as
 * a user lets them; each screen's texts are printed and its picture is written to target/start/.
 *
 *     mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	private final File dir = new File("target/start");
	private int screens;

	@Test
	public void start() throws Exception {
		ReplacementServer.start();
		dir.mkdirs();
		// The host's part: the launcher finds the MAIN/LAUNCHER activity and starts it.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Activity splash = launch(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

		Activity guide = launch(shadowOf(splash).getNextStartedActivity());
		ViewPager pager = guide.findViewById(R.id.introduce_pager);
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			show(guide, "guide page " + (page + 1));
		}
		// The user taps "just enjoy" on the last page (the other pages hold it hidden).
		visible(pager, R.id.btn_well_justenjoy).performClick();

		Activity home = launch(shadowOf(guide).getNextStartedActivity());
		Waits.until(() -> ((ViewGroup) home.findViewById(R.id.main_hotmeals_listview)).getChildCount() > 2);
		// On a version's first start the update hint shows over the home screen; the user closes it.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.btn_about_cancel) != null) {
				show(dialog.getWindow().getDecorView(), "update hint");
				dialog.findViewById(R.id.btn_about_cancel).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		show(home, "home");
		System.out.println("Pictures of the screens: " + dir.getAbsolutePath());
	}

	private static View visible(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = visible(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		show(activity, cls.getSimpleName());
		return activity;
	}

	private void show(Activity activity, String name) throws Exception {
		show(activity.getWindow().getDecorView(), name);
	}

	/** Prints the screen's texts and writes its picture. */
	private void show(View root, String name) throws Exception {
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		File png = new File(dir, String.format("%02d-%s.png", ++screens, name.replace(' ', '-')));
		System.out.println("== " + name + " (" + png.getName() + ")" + texts);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
