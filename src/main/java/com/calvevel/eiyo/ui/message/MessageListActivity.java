/*
 * Shows the signed-in user's service messages in a list that loads more pages as the user pulls.
 * Each page request runs FetchServiceMessagesTask on a new thread, and the result comes back
 * through MessageListHandler on the main thread. The handler merges new items into wifiinMessages
 * and calls getMessagesSucc to refresh the adapter. The task writes currentPage, and onLoadMore
 * reads it to ask for the next page. Tapping an item opens the detail screen for a result, and a
 * returned position marks that row as read.
 */
package com.calvevel.eiyo.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.adapter.MessageAdapter;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.entity.WiFiinMessage;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.view.AppMessage;
import com.calvevel.eiyo.view.ExpandListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends Activity implements
		ExpandListView.IXListViewListener, AdapterView.OnItemClickListener {
	private TextView title_txt;// 标题

	private MessageAdapter messageAdapter;// 消息适配器

	ExpandListView messagecenter_listview;// 消息列表
	AppMessage appMessage;

	// the user id
	int userid;
	/**
	 * Shared list of loaded messages; the handler appends to it, removes duplicates and sorts it,
	 * and the adapter is built from it.
	 */
	List<WiFiinMessage> wifiinMessages;
	private final String tag = "MessageCenterActivity";
	private final int pageSize = 10;
	/**
	 * Last page number reported by the server, set by FetchServiceMessagesTask only on a
	 * successful reply.
	 */
	int currentPage;
	int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message_list);
		StatusBarCompat.compat(this);
		findViewById(R.id.back_btn).setOnClickListener(
				new FinishClickListener(this));
		// head
		title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(getString(R.string.str_msg_aty));

		appMessage = new AppMessage();

		userid = Cache.getInstance().getUserId(this);
		// A user id of 0 means none is cached: a dialog offers to leave the screen, the login
		// service starts and the list is never set up.
		if (0 == userid) {
			appMessage
					.createDialog(this, "请获取到用户ID后重试", new FinishDialogListener(this))
					.show();
			LogInDataUtils.startLoginService(this);
		} else {
			// get the message list view
			messagecenter_listview = (ExpandListView) findViewById(R.id.message_listview);
			messagecenter_listview.setOnItemClickListener(this);
			// initial the messages
			getInitMessages();
		}
	}

	private void getInitMessages() {

		wifiinMessages = new ArrayList<WiFiinMessage>();

		// Loading more is enabled up front; getMessagesSucc and the handler turn it off once a
		// short or empty page arrives.
		messagecenter_listview.setPullLoadEnable(true);
		messagecenter_listview.setXListViewListener(MessageListActivity.this);

		getMessages(1);

	}

	// 处理加载的消息
	final void getMessagesSucc() {
		// 获取消息成功后停止加载
		messagecenter_listview.stopLoadMore();
		// A partial page means no more data: with a page size of 10, 25 messages leave 5 and
		// disable loading, while 20 leave 0 and keep it on.
		if (wifiinMessages.size() % pageSize > 0) {
			messagecenter_listview.setPullLoadEnable(false);
		} else {
			messagecenter_listview.setPullLoadEnable(true);
		}

		// The adapter is created on the first successful page and only notified afterwards.
		if (messageAdapter == null) {
			messageAdapter = new MessageAdapter(MessageListActivity.this,
					wifiinMessages);
			messagecenter_listview.setAdapter(messageAdapter);
		} else {
			messageAdapter.notifyDataSetChanged();
		}

	}

	// 获取消息
	private void getMessages(int page) {
		// 获取消息
		appMessage.showProgress(this, "正在获取消息...");
		// 得到指定页的消息的数据

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("token", Cache.getInstance().getToken(this));
		params.put("userId", userid);
        params.put("time", DeviceInfoUtils.getSystemTime());
		// The handler cancels the progress dialog shown above when the task's message arrives.
		new Thread(new FetchServiceMessagesTask(this,params)).start();
	}

	Handler handler = new MessageListHandler(this);

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		getMessages(currentPage + 1);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// Positions at or beyond the loaded count are ignored.
		if (pos < wifiinMessages.size()) {
			Intent intent = new Intent(MessageListActivity.this,
					MessageDetailActivity.class);
			intent.putExtra("WiFiinMessage", wifiinMessages.get(pos));
			intent.putExtra("pos", pos);
			startActivityForResult(intent,1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen returns code 1, which differs from RESULT_OK (-1), so a marked-read
		// result passes this check.
		if(1==requestCode&&Activity.RESULT_OK!=resultCode&&data!=null){
			int pos=data.getExtras().getInt("pos", -1);
			Log.i(tag, "pos:"+pos);
			// Sets the row's read flag locally so the list updates without fetching again.
			if(pos!=-1&&pos>=0){
				wifiinMessages.get(pos).setRead(1);
				messageAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}
}
