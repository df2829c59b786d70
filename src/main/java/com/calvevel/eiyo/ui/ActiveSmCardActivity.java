/*
 * Shows a fixed instruction screen. onCreate sets the layout, applies StatusBarCompat and then
 * fills the title and several text views with HTML-styled strings. A click on the back button
 * closes the activity. Each resume and pause is reported to MobclickAgent with the application
 * context.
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

public class ActiveSmCardActivity extends Activity implements View.OnClickListener {

    /**
     * This must run after setContentView, because findViewById only finds views once the layout is
     * inflated. Each string goes through Html.fromHtml, so its font colour spans show as coloured
     * runs of text.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title_txt)).setText(R.string.str_active_smcard_aty);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.active_smcard_tv1)).setText(Html.fromHtml("\u8FDB\u5165\u624B\u673A\u8BBE\u7F6E\u4E2D\u7684<font color = #FFAE01>\u79FB\u52A8\u7F51\u7EDC</font>"));
        ((TextView) findViewById(R.id.active_smcard_tv21)).setText(Html.fromHtml("\u8FDB\u5165\u8FD0\u8425\u5546<font color = #FFAE01>\u5173\u95ED</font>\u81EA\u52A8\uFF0C\u9009\u53D6\u8FD0\u8425\u5546\uFF0C\u8FD0\u8425\u5546<font color = #FFAE01>\u53D1\u751F\u6539\u53D8</font>\u5373\u4E3A\u6210\u529F"));
        ((TextView) findViewById(R.id.active_smcard_tv22)).setText(Html.fromHtml("<font color = #CBCBCB> \u9999\u6E2F\u79FB\u52A8\uFF1A</font><font color = #FFAE01> CMHK/Chinamobile HK</font>"));
        ((TextView) findViewById(R.id.active_smcard_tv23)).setText(Html.fromHtml("<font color = #CBCBCB> \u6FB3\u95E8\u7535\u8BAF\uFF1A</font><font color = #FFAE01> CTM</font>"));
        ((TextView) findViewById(R.id.active_smcard_tv3)).setText(Html.fromHtml("<font color = #FFAE01> \u5F00\u542F</font>\u6F2B\u6E38\u6570\u636E\u7F51\u7EDC"));
    }

    /**
     * Only the back button is registered with this listener, so every click it receives finishes
     * the screen.
     */
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_active_smcard);
        StatusBarCompat.compat(this);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call, so the analytics library can measure how long the screen
        // stays in front.
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
    }
}
