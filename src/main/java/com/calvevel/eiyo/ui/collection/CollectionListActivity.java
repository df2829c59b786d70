/*
 * Lists the signed-in user's collected goods in a pull-to-refresh XListView and lets the user
 * cancel one of them. getCollectionList and collectMeals build a parameter map from Cache's user
 * id and token, show a progress dialog and start a thread running FetchCollectionListTask or
 * CancelCollectTask. Each task posts a Message to CollectionListHandler or CancelCollectHandler;
 * these run on the main thread, cancel the progress dialog and update goodsList, the adapter and
 * the paging state. CollectionRefreshListener shares loadflag, isLastPage and pageBean, and uses
 * them to choose between refreshing page 1 and loading the next page.
 */
package com.calvevel.eiyo.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.adapter.MealsCollectionAdapter;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.Page;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.AppMessage;
import com.calvevel.eiyo.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionListActivity extends Activity implements View.OnClickListener {

	/**
	 * Also used as the log tag by the other classes in this package.
	 */
	static final String TAG = CollectionListActivity.class.getSimpleName();
	/**
	 * The same list object is handed to MealsCollectionAdapter. Change it only on the main thread,
	 * and call notifyDataSetChanged afterwards.
	 */
	protected List<Goods> goodsList;
	XListView mListView;
	private MealsCollectionAdapter adapter;
	/**
	 * Number of goods asked for per page in every list request.
	 */
	private int pageSize = 100;
	private AppMessage appMessage;
	CollectionListHandler collectionListHandler;
	CancelCollectHandler cancelCollectMealsHandler;

	/**
	 * Bound to the main thread's Looper, because it is created in onCreate; it runs the delayed
	 * StopRefreshTask.
	 */
	Handler handler;
	/**
	 * Set to true by onLoadMore just before a next-page request. The reply is then appended
	 * instead of replacing the list.
	 */
	boolean loadflag = false;
	/**
	 * Becomes true when the reply's current page equals its total or the total is "0". While it is
	 * true, onLoadMore only stops the spinner.
	 */
	boolean isLastPage = false;
	/**
	 * Replaced by each successful reply; onLoadMore asks for getCurrent() + 1.
	 */
	Page pageBean;// 分页
	private boolean isResult = true;

	private boolean isRemak = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_meals_collection_list);
		StatusBarCompat.compat(this);
		init();

	}

	private void init() {
		goodsList = new ArrayList<Goods>();
		pageBean = new Page();
		isResult = true;
		((TextView) findViewById(R.id.title_txt)).setText(R.string.str_collection_aty);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.action_filter).setVisibility(View.GONE);
		appMessage = new AppMessage();
		collectionListHandler = new CollectionListHandler(this);
		cancelCollectMealsHandler = new CancelCollectHandler(this);

		goodsList = new ArrayList<Goods>();
		// The adapter gets the final goodsList instance created just above, so the handlers
		// refresh the view by changing that list in place.
		adapter = new MealsCollectionAdapter(this, goodsList);
		adapter.setDeleteCallBack(new CollectionDeleteCallBack(this));

		handler = new Handler();
		mListView = (XListView) findViewById(R.id.collection_listview);
		// Load-more starts disabled. The first reply enables it only when more pages remain.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new CollectionRefreshListener(this));
		mListView.setAdapter(adapter);
		// The first page loads at once, so the screen fills without a pull.
		getCollectionList(1);

	}

	/**
	 * page is 1-based: a refresh asks for 1 and a load-more for current + 1. The method returns
	 * immediately, and the reply arrives later in CollectionListHandler.
	 */
	final void getCollectionList(int page) {
		Map map = new HashMap();
		int userId = Cache.getInstance().getUserId(CollectionListActivity.this);
		// A user id of 0 or less counts as not signed in. No request is sent; a toast is shown and
		// the login service is started.
		if (userId > 0) {
			appMessage.showProgress(CollectionListActivity.this, getString(R.string.str_message_longding));
			map.put("token", Cache.getInstance().getToken(CollectionListActivity.this));
			map.put("userId", userId);
			map.put("page", page);
			map.put("pageSize", pageSize);
			new Thread(new FetchCollectionListTask(this, map)).start();
			return;
		} else {
			ToastUt.showL(getApplicationContext(), getString(R.string.str_noUserId_toast));
			LogInDataUtils.startLoginService(CollectionListActivity.this);
			return;
		}

	}

	/**
	 * Sends goodsId with favorite set to 1. On status "1", CancelCollectHandler passes the id to
	 * Utils.removeOneCollection and shows a toast; goodsList is not changed there.
	 */
	final void collectMeals(String goodsId) {
		Map map = new HashMap();
		int userId = Cache.getInstance().getUserId(CollectionListActivity.this);
		if (userId > 0) {
			appMessage.showProgress(CollectionListActivity.this, getString(R.string.str_message_longding));
			map.put("token", Cache.getInstance().getToken(this));
			map.put("userId", userId);
			map.put("goodsId", goodsId);
			map.put("favorite", 1);
			new Thread(new CancelCollectTask(this, map, goodsId)).start();
			return;
		} else {
			ToastUt.showL(this, getString(R.string.str_noUserId_toast));
			LogInDataUtils.startLoginService(CollectionListActivity.this);
			return;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Holds the activity through a WeakReference, so a pending message does not keep a finished
	 * activity alive. Messages that arrive after it is collected are ignored.
	 */
	static class CollectionListHandler extends Handler {

		WeakReference<CollectionListActivity> activityRef;

		public CollectionListHandler(CollectionListActivity activity) {
			activityRef = new WeakReference<CollectionListActivity>(activity);
		}

		public void handleMessage(Message message) {
			super.handleMessage(message);
			CollectionListActivity activity = activityRef.get();
			if (activity != null) {
				activity.appMessage.cancelProgress();
				switch (message.what) {
				case 1:
					Map map = (Map) message.obj;
					Map listMap = Utils.getBeanMap(map, Goods.class, Page.class);
					activity.pageBean = (Page) listMap.get("bean");
					Log.i(TAG, map.toString());
					// Both values are compared as strings. For example, current "3" with total "3"
					// disables load-more, while current "1" with total "3" enables it. A total of
					// "0" is treated as an empty last page.
					if (((String) map.get("current")).equals(map.get("total")) || "0".equals(map.get("total"))) {
						Log.e(TAG, "不能加载更多");
						activity.mListView.setPullLoadEnable(false);
						activity.isLastPage = true;
					} else {
						Log.e(TAG, "可以加载更多");
						activity.mListView.setPullLoadEnable(true);
						activity.isLastPage = false;
					}
					if (!"0".equals(map.get("total"))) {
						// A first page or a refresh replaces the list, and a load-more appends to
						// it. loadflag is reset after every reply.
						if (!activity.loadflag) {
							activity.goodsList.clear();
						}

						if (listMap != null) {
							Log.e(TAG, "添加数据" + listMap.get("beanList").toString());
							activity.goodsList.addAll((List) listMap.get("beanList"));
							Log.e(TAG, "添加" + listMap.get("beanList").toString());

						}
						activity.loadflag = false;
						activity.adapter.notifyDataSetChanged();

					} else {

						// An empty collection clears the list, marks it as the last page and shows
						// a toast.
						ToastUt.showS(activity, activity.getString(R.string.str_collection_noinfo));
						activity.goodsList.clear();
						activity.isLastPage = true;
						activity.adapter.notifyDataSetChanged();
					}
					break;
				case 0:

					ToastUt.showL(activity.getApplicationContext(), message.obj.toString());
					break;
				// -5 and -8 are both treated as session errors. The server message is shown if
				// there is one, and the login service is started.
				case -5:
				case -8:
					if (message.obj != null) {
						ToastUt.showL(activity.getApplicationContext(), message.obj.toString());
					}
					LogInDataUtils.startLoginService(activity.getApplicationContext());
					break;
				case -1:
					ToastUt.showL(activity.getApplicationContext(), message.obj.toString());
					break;
				default:
					break;
				}
				// A failed load-more ends too, so the next refresh replaces the list.
				activity.loadflag = false;
			}
		}

	}

	/**
	 * Uses the same weak-reference pattern as CollectionListHandler, for replies to collectMeals.
	 */
	static class CancelCollectHandler extends Handler {

		WeakReference<CollectionListActivity> activityRef;

		public CancelCollectHandler(CollectionListActivity activity) {
			activityRef = new WeakReference<CollectionListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CollectionListActivity activity = activityRef.get();

			if (activity != null) {
				activity.appMessage.cancelProgress();
				switch (msg.what) {
				case 1:
					String goodsId = (String) msg.obj;
					if (!TextUtils.isEmpty(goodsId)) {
						Utils.removeOneCollection(activity, goodsId);
					}
					Toast.makeText(activity.getApplicationContext(), "删除收藏成功", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					ToastUt.showL(activity.getApplicationContext(), msg.obj.toString());
					break;
				case -5:
				case -8:
					ToastUt.showL(activity.getApplicationContext(), msg.obj.toString());
					LogInDataUtils.startLoginService(activity.getApplicationContext());
					break;
				case -1:
					ToastUt.showL(activity.getApplicationContext(), msg.obj.toString());
					break;

				default:
					break;
				}
			}

		}

	}

	/**
	 * For request code 1 with RESULT_OK, the isdiscollect and goodsId extras remove every entry
	 * with that id from goodsList. Entries with an empty id are skipped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 1:
				Bundle bun = data.getExtras();
				if (bun != null) {
					boolean isDiscollect = bun.getBoolean("isdiscollect");
					String diss_goodsId = bun.getString("goodsId");
					if (isDiscollect) {
						if (!TextUtils.isEmpty(diss_goodsId)) {
							if (goodsList != null) {
								Iterator<Goods> it = goodsList.iterator();
								// Removing through the iterator is the only way to delete during
								// the loop without a ConcurrentModificationException. Duplicate
								// ids are all removed.
								while (it.hasNext()) {
									String goodsid = it.next().getGoodsId();
									if (!TextUtils.isEmpty(goodsid)) {
										if (goodsid.equals(diss_goodsId)) {
											it.remove();
											adapter.notifyDataSetChanged();
										}

									}
								}
							}

						}
					}
				}

				break;
			}

		}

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
