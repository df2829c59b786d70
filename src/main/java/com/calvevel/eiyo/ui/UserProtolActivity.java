/*
 * Shows a page from the app's assets in a WebView, with a title taken from resources. The back
 * button uses UserProtolBackListener, which finishes this activity. Resume and pause are reported
 * to MobclickAgent.
 */
package com.calvevel.eiyo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

public class UserProtolActivity extends Activity {

	TextView title_txt = null;
	private WebView wv = null;

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.layout_userprotol);
		StatusBarCompat.compat(this);
		wv = (WebView) findViewById(R.id.userprotol_wv);
		wv.loadUrl("file:///android_asset/user.html");
		findViewById(R.id.back_btn).setOnClickListener(new UserProtolBackListener(this));
		title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(getString(R.string.user_protol));
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
}
