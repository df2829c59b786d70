/*
 * Shows a static instruction screen with a title and three text lines, each built from two string
 * resources with the second part shown in orange through Html.fromHtml. The back button closes the
 * screen, and resume and pause are reported to the Umeng analytics agent.
 */
package com.calvevel.eiyo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

public class ShareApActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_ap);
		StatusBarCompat.compat(this);
		initView();
	}

	private void initView(){
		((TextView)findViewById(R.id.title_txt)).setText(R.string.str_share_ap_aty);
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		((TextView)findViewById(R.id.shareap_tv1)).setText(Html.fromHtml(getString(R.string.str_share_ap11)+"<font color = #FFAE01> "+getString(R.string.str_share_ap12)+"</font>"));
		((TextView)findViewById(R.id.shareap_tv2)).setText(Html.fromHtml(getString(R.string.str_share_ap21)+"<font color = #FFAE01> "+getString(R.string.str_share_ap22)+"</font>"));
		((TextView)findViewById(R.id.shareap_tv3)).setText(Html.fromHtml(getString(R.string.str_share_ap31)+"<font color = #FFAE01> "+getString(R.string.str_share_ap32)+"</font>"));
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any click ends the activity.
		finish();
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so each visible period of this screen is reported.
        MobclickAgent.onResume(getApplicationContext());
    }

	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
        
    }
}
