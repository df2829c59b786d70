/*
 * Shows one message passed in the launching intent and, if it is not yet read, starts
 * MarkNotifyReadTask on a new thread. When hasRead is 1, it returns the list position from the
 * intent as a result, which lets the list mark that row as read. The back button and the system
 * back key both do this before the screen closes.
 */
package com.calvevel.eiyo.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.entity.WiFiinMessage;
import com.calvevel.eiyo.tools.Cache;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailActivity extends Activity implements View.OnClickListener{
	
	private WiFiinMessage msg ;
	private TextView title_txt = null;
	//判断消息是否已读
	int hasRead;
	/**
	 * Row index from the list; -1 when the intent has none.
	 */
	private int pos=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message_detail);
		StatusBarCompat.compat(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		title_txt = (TextView)findViewById(R.id.title_txt);
		title_txt.setText("消息详情");
		pos=getIntent().getIntExtra("pos", -1);
		msg=(WiFiinMessage)getIntent().getSerializableExtra("WiFiinMessage");
		if(msg!=null){
			((TextView)findViewById(R.id.message_detail_content)).setText(msg.getContent());
		    ((TextView)findViewById(R.id.message_detail_title)).setText(msg.getTitle());
		    ((TextView)findViewById(R.id.message_detail_time)).setText(msg.getCreatedTime());
		    
		    // Only unread messages trigger the server call, so reopening a read message sends
		    // nothing and hasRead stays 0.
		    if(msg.getRead()!=1){
		        // 发送消息已读请求
		        Map<String,Object>paramMap=new HashMap<String,Object>();
		        paramMap.put("token", Cache.getInstance().getToken(this));
		        paramMap.put("userId", Cache.getInstance().getUserId(this));
		        paramMap.put("messageId", msg.getMessageId());
		        paramMap.put("time", DeviceInfoUtils.getSystemTime());
		        new Thread(new MarkNotifyReadTask(this,paramMap)).start();
		    }
		    
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			if(1==hasRead){
				Intent intent =new Intent();
				intent.putExtra("pos", pos);
				// Result code 1 rather than RESULT_OK; the list's onActivityResult accepts it
				// because it checks for a code other than RESULT_OK.
				setResult(1,intent);
			}
			finish();
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		if(1==hasRead){
			Intent intent =new Intent();
			intent.putExtra("pos", pos);
			setResult(1,intent);
		}
		super.onBackPressed();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking is paired: onResume here, onPause below.
		MobclickAgent.onResume(this.getApplicationContext());
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}
}
