/*
 * Shows a paged, pull-to-refresh list of packages for one region and lets the user choose the
 * region in FlowMealsSelectActivity. getGoodsList starts FlowMealsListTask. ListHandler applies
 * the replies on the main thread: code 1 either replaces or extends the list depending on
 * loadflag, sets isLastPage from "current" and "total", and may fetch the user's favourites.
 * categoryId is static, so the chosen region is shared by every instance of this activity and is
 * readable through getCategoryId. A region result reloads page 1, and onResume reloads an empty
 * list except on the resume that follows onCreate or a region result.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.adapter.FlowMealsAdapter;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.Page;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.AppMessage;
import com.calvevel.eiyo.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  移动互联网套餐展示
 */
public class FlowMealsListActivity extends Activity implements View.OnClickListener {

	private final static String TAG = FlowMealsListActivity.class
			.getSimpleName();
	/**
	 * Static, so it outlives this activity instance within the process. The default 0 is sent as
	 * regionId until a region is chosen.
	 */
	static int categoryId=0;
	private int pageSize = 10;
	private AppMessage appMessage;
	private FlowMealsAdapter flowMealsListAdapter;
	RefreshListView flowMealsListview;
	protected List<Goods> flowMealsList;
	ListHandler flowMealsListHandler;
	/**
	 * When false, a reply replaces the list. When true, a successful reply is appended.
	 */
	boolean loadflag = false;
	boolean isLastPage = false;
	/**
	 * Skips the onResume reload once. onCreate and a region result set it, and every onResume
	 * clears it.
	 */
	private boolean isResult=true;
	Page pageBean;
	private boolean isRemak;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flowMealsList = new ArrayList<Goods>();
		pageBean = new Page();
		isResult=true;
		setContentView(R.layout.layout_flow_meals_list);
		StatusBarCompat.compat(this);
		init();
	}

	private void init() {
		TextView topTitleName = (TextView) findViewById(R.id.title_txt);
		topTitleName.setText(R.string.str_flowmeals_store_aty);
		View backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		findViewById(R.id.action_filter).setVisibility(View.VISIBLE);
		findViewById(R.id.action_filter).setOnClickListener(this);
		appMessage = new AppMessage();
		flowMealsListHandler = new ListHandler(this);
		flowMealsListview = (RefreshListView) findViewById(R.id.convert_listview);
		flowMealsListAdapter = new FlowMealsAdapter(this, flowMealsList);
		flowMealsListview.setAdapter(flowMealsListAdapter);
		flowMealsListview.setOnRefreshListener(new ListRefreshListener(this));
		getGoodsList(categoryId, 1);
	}

	@Override
	protected void onResume() {
		// Example: after onCreate, init has already requested page 1 and isResult is true, so the
		// first resume does not ask again. A later resume with an empty list, such as after a
		// failed load, requests page 1.
		if(flowMealsList.size()<=0&&!isResult){
			Log.e(TAG, "============onresume1");
			getGoodsList(categoryId, 1);
		}
		this.isResult=false;
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	/**
	 * Asks for one page of the region's packages: page 1 on a load or refresh, the next page on a
	 * load-more. The request runs on a worker thread, and its reply arrives through ListHandler.
	 */
	public void getGoodsList(int regionId, int page) {
		Map map = new HashMap();
		appMessage.showProgress(this, getString(R.string.str_message_longding));
		map.put("page", page);
		map.put("pageSize", pageSize);
		map.put("regionId", regionId);
		new Thread(new FlowMealsListTask(this, map)).start();
	}

	static class ListHandler extends Handler {
		WeakReference<FlowMealsListActivity> activityRef;

		public ListHandler(FlowMealsListActivity activity) {
			activityRef = new WeakReference<FlowMealsListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FlowMealsListActivity activity = activityRef.get();
			if (activity != null) {
				activity.appMessage.cancelProgress();
				switch (msg.what) {
				case 1:
					Map map = (Map) msg.obj;
					// Returns the Page under "bean" and the parsed Goods under "beanList".
					Map speclistMap = Utils.getBeanMap(map, Goods.class, Page.class);
					List list = null;
					activity.pageBean = (Page) speclistMap.get("bean");
					Log.i(TAG, "分类商品:" + map.toString());

					// Compares the raw strings. For example, "3" and "3" marks the last page,
					// while "2" and "3" does not.
					if (((String) map.get("current")).equals(map.get("total"))) {
						activity.isLastPage = true;
					} else {
						activity.isLastPage = false;
					}
					activity.flowMealsListview.onRefreshFinish();
					// A total of "0" means the region has no packages. The list is cleared, a
					// toast is shown, and isLastPage is forced to true.
					if (!"0".equals(map.get("total"))) {
						if (!activity.loadflag) {
							activity.flowMealsList.clear();
						}
						if (speclistMap != null) {
							 list = (List<Goods>) speclistMap.get("beanList");
							activity.flowMealsList.addAll(list);
						}
						activity.loadflag = false;
						activity.flowMealsListAdapter.notifyDataSetChanged();
						// Favourites are fetched only for a logged-in user, and only while the
						// "isgetcollectionsuccess" preference is false.
						if(Utils.queryBoolean(activity, "user_loggedin") && !Utils.getPreferenceBoolean(activity, "isgetcollectionsuccess", false) ){
							LogInDataUtils.getCollectionList(activity, 1);
						}
					} else {
						activity.flowMealsList.clear();
						activity.isLastPage = true;
						activity.flowMealsListAdapter.notifyDataSetChanged();
						ToastUt.showS(activity.getApplicationContext(), activity.getString(R.string.str_loadgoods_toast));
					}
					Log.e(TAG, activity.isLastPage + "");
					break;
				case -5:
				case 0:
					// A failed refresh empties the list, while a failed load-more keeps the pages
					// already shown.
					if (!activity.loadflag) {
						activity.flowMealsList.clear();
					}
					activity.flowMealsListview.onRefreshFinish();
					activity.flowMealsListAdapter.notifyDataSetChanged();
					String tips = activity.getString(R.string.str_flowmealslist_geterr);
					if (msg.obj != null) {
						tips = msg.obj.toString();
					}
					ToastUt.showL(activity.getApplicationContext(), tips);
					break;
				case -1:
					if (!activity.loadflag) {
						activity.flowMealsList.clear();
					}
					activity.flowMealsListAdapter.notifyDataSetChanged();
					activity.flowMealsListview.onRefreshFinish();
					ToastUt.showL(activity.getApplicationContext(), msg.obj
							.toString());
					break;
				}
				// A failed load-more ends too, so the next refresh replaces the list.
				activity.loadflag = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
			
		case R.id.action_filter:
			Intent intent = new Intent(this, FlowMealsSelectActivity.class);
			// Request code 0 is the one onActivityResult checks.
			startActivityForResult(intent, 0);

			break;
		}

	}
	public static int getCategoryId(){
		return categoryId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if(requestCode==0){
				// Without a "regionId" extra this falls back to 0.
				categoryId = data.getIntExtra("regionId", 0);
				Log.i(TAG, "regionId" + categoryId);
				// onActivityResult runs before onResume. Setting isResult here keeps that resume
				// from issuing a second page-1 request on top of this one.
				if (!isRemak) {
					loadflag=false;
					isRemak = false;
					isResult=true;
					flowMealsList.clear();
					getGoodsList(categoryId, 1);
				} else {
					isRemak = false;
				}
			}
			

			break;
		}
	}
}
