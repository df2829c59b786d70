/*
 * Shows the about screen. It sets the layout, applies StatusBarCompat, sets the title text,
 * renders the about text resource as HTML in a WebView, and makes the back button finish the
 * activity through AboutBackListener.
 */
package com.calvevel.eiyo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.StatusBarCompat;

/**
 * 关于：标题栏下用WebView显示软件介绍
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		StatusBarCompat.compat(this);
		((TextView) findViewById(R.id.title_txt)).setText(getString(R.string.str_software_about));
		WebView wv = (WebView) findViewById(R.id.software_about_wv);
		// With a null base URL the page loads as about:blank, and the resource text is read as
		// UTF-8 HTML.
		wv.loadDataWithBaseURL(null, getString(R.string.str_software_about_text), "text/html", "utf-8", null);
		findViewById(R.id.back_btn).setOnClickListener(new AboutBackListener(this));
	}
}
