/*
 * Shows the meal regions to pick from. onCreate binds the list to RegionAdapter and starts
 * GetMealsRegionTask behind a progress dialog. RegionHandler takes the reply on the main thread,
 * replaces keyList, puts a synthetic "all" entry with id 0 first and refreshes the adapter. Each
 * row shows a region name and id, and the row whose id equals regionId gets the pressed icon. Row
 * taps go to RegionItemClickListener.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.Page;
import com.calvevel.eiyo.entity.Region;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.AppMessage;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowMealsSelectActivity extends Activity implements View.OnClickListener {

	static final String TAG = FlowMealsSelectActivity.class.getSimpleName();

	/**
	 * Backing list for the adapter; RegionHandler replaces it wholesale and may set it to null,
	 * which getCount treats as empty.
	 */
	private List<Region> keyList = new ArrayList<Region>();

	private RegionAdapter adapter;

	private ListView selectListView;

	private AppMessage appMessage;
	
	RegionHandler flowMealsSelectHandler;
	
	private Page pageBean;
	
	/**
	 * Set from FlowMealsListActivity.getCategoryId() when the activity instance is created;
	 * getView compares each row id with it.
	 */
	int regionId = FlowMealsListActivity.getCategoryId();
	
	List<ImageView> buttonList = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_flowmeals_select);

		StatusBarCompat.compat(this);

		// 初始化标题栏
		((TextView) super.findViewById(R.id.title_txt)).setText(getString(R.string.str_convertselecte));
		super.findViewById(R.id.back_btn).setOnClickListener(this);

		appMessage = new AppMessage();
		flowMealsSelectHandler = new RegionHandler(this);
		selectListView = (ListView) super.findViewById(R.id.lv_selecte);
		adapter = new RegionAdapter();
		selectListView.setAdapter(adapter);
		selectListView.setOnItemClickListener(new RegionItemClickListener(this));
		getCategoryInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			FlowMealsSelectActivity.this.finish();
			break;
		}
	}
	
	/**
	 * Shows the progress dialog before starting the request with an empty parameter map;
	 * RegionHandler closes it for any reply that reaches a live activity.
	 */
	private void getCategoryInfo() {
		appMessage.showProgress(this, getString(R.string.str_message_longding));
		Map params = new HashMap();
		new GetMealsRegionTask(this, params).start();
	}
	
	static class RegionHandler extends Handler {
		
		/**
		 * Weak reference, so a pending reply does not keep a finished activity alive; once the
		 * activity is collected, the message is ignored.
		 */
		WeakReference<FlowMealsSelectActivity> activityRef;
		
		public RegionHandler(FlowMealsSelectActivity activity) {
			this.activityRef = new WeakReference<FlowMealsSelectActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FlowMealsSelectActivity activity = activityRef.get();
			if (activity != null) {
				// Progress is closed before the switch, so it also closes for what values that no
				// case handles.
				activity.appMessage.cancelProgress();
				switch (msg.what) {
					case -1: // 网络连接错误
						ToastUt.showL(activity.getApplicationContext(), msg.obj.toString());
						break;
					case 0: // 网络数据加载错误
						ToastUt.showL(activity.getApplicationContext(), msg.obj.toString());
						break;
					case 1: // 成功
						// getBeanMap splits the reply into a Page under "bean" and a list of
						// Region under "beanList".
						Map resultMap = Utils.getBeanMap((Map) msg.obj, Region.class, Page.class);
						Log.e(TAG, "region数据：" + resultMap);
						activity.pageBean = (Page) resultMap.get("bean");
						activity.keyList = (List<Region>) resultMap.get("beanList");
						Log.e(TAG, "region列表：" + activity.keyList);
						if (activity.keyList != null && activity.keyList.size() > 0) {
							Region region = new Region();
							region.setRegionId(0);
							region.setName(activity.getString(R.string.str_category_all));
							// Inserted at index 0 only when the reply holds at least one region;
							// an empty reply leaves the list without it and shows a toast instead.
							activity.keyList.add(0, region);
							activity.adapter.notifyDataSetChanged();
						} else {
						    ToastUt.showL(activity, activity.getString(R.string.str_category_toast1));
						}
						break;
				}
			}
		}
	}

	/**
	 * 适配器
	 */
	private class RegionAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Null-safe because a success reply without beanList sets keyList to null.
			return keyList == null ? 0 : keyList.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// View-holder recycling: a row is inflated only when no convertView is offered, and
			// its child views are cached in the tag for reuse.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.layout_flowmeals_select_item, null);
				viewHolder = new ViewHolder();
				viewHolder.descText = (TextView) convertView.findViewById(R.id.tv_selecte_desc);
				viewHolder.buttonIcon = (ImageView) convertView.findViewById(R.id.iv_selecte_button);
				viewHolder.idText = (TextView) convertView.findViewById(R.id.tv_selecte_id);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			buttonList.add(viewHolder.buttonIcon);
			// The id is shown as text and then parsed back for the comparison below.
			String rowRegionId = String.valueOf(keyList.get(position).getRegionId());
			viewHolder.idText.setText(rowRegionId);
			viewHolder.descText.setText(keyList.get(position).getName());
			Log.e(TAG, "regionId:" + regionId + ",categoryId2:" + rowRegionId);
			// Only the row whose id matches regionId gets the pressed icon, and a recycled row
			// gets the normal one back. Id 0 matches the synthetic "all" row.
			if (Integer.parseInt(rowRegionId) == regionId) {
				viewHolder.buttonIcon.setImageResource(R.drawable.convertselecte_press);
			} else {
				viewHolder.buttonIcon.setImageResource(R.drawable.convertselecte_normal);
			}
			return convertView;
		}

	}

	/**
	 * ViewHolder
	 */
	private class ViewHolder {
		private TextView descText;
		private ImageView buttonIcon;
		private TextView idText;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
