/*
 * Shows one package's details from a Goods passed in the launching intent, lets the user mark or
 * unmark it as a favourite, and opens the payment or login screen. onCreate builds the views, then
 * initValue fills them and reads the locally cached favourite list to set isCollected and the
 * collect button's background. A collect click sends the current isCollected state as the
 * "favorite" value to CollectMealsTask on a worker thread. DetailHandler handles the result codes
 * on the main thread, and on code 1 it updates the local favourite cache and the button, then
 * flips isCollected. On back, if the "from" extra was "collectionlistaty", the activity returns
 * RESULT_OK with the goods id and whether it ended up uncollected.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.FlowUtils;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.ui.userlogin.UserLogINActivity;
import com.calvevel.eiyo.view.AppMessage;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowMealsDetailActivity extends Activity implements View.OnClickListener {
	private final static String TAG = FlowMealsListActivity.class
			.getSimpleName();
	private ImageView goodsIcon;
	private TextView categoryName, goodsName, briefDesc, supportOperater;
	private Button toBuy;
	private Goods goodsInfo;
	private RelativeLayout descRl;
	private WebView descUrlWv;
	private View flowTitleBg, activeCardBg, goodsbuybg;
	/* 收藏按钮 */
	protected Button collectMeals;
	/**
	 * Created in initView on the main thread, so its messages are handled on the main looper.
	 */
	DetailHandler collectMealsHandler;
	private AppMessage appMessage;
	private String goodsId;
	/**
	 * True when goodsId was in the cached favourite list at start. It flips only on a server
	 * success (code 1), so a failed request leaves it unchanged.
	 */
	boolean isCollected = false;
	List<String> collListstr;
	private Map collectionMap;
	/**
	 * Holds the "from" extra. Back returns a result only when it equals "collectionlistaty".
	 */
	private String fromAty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appMessage = new AppMessage();
		setContentView(R.layout.layout_flowmealsdetail);
		StatusBarCompat.compat(this);
		initView();
		initValue();
	}

	private void initView() {
		this.findViewById(R.id.order_info_card).setVisibility(View.GONE);
		goodsIcon = (ImageView) findViewById(R.id.flow_item_icon_iv);
		categoryName = (TextView) findViewById(R.id.flow_item_categoryname_tv);
		goodsName = (TextView) findViewById(R.id.flow_item_goodsname_tv);
		briefDesc = (TextView) findViewById(R.id.flow_item_briefdesc_tv);
		supportOperater = (TextView) findViewById(R.id.flow_item_support_operater_btn);
		toBuy = (Button) findViewById(R.id.flow_item_tobuy_btn);
		toBuy.setOnClickListener(this);
		this.findViewById(R.id.flow_item_show_detaildesc_tv).setVisibility(
				View.GONE);
		descRl = (RelativeLayout) findViewById(R.id.flow_item_desc_rl);
		descRl.setGravity(Gravity.CENTER_VERTICAL);
		TextView topTitleName = (TextView) findViewById(R.id.title_txt);
		topTitleName.setText(getString(R.string.str_goods_detail_aty));
		View backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		flowTitleBg = findViewById(R.id.flow_item_titlebg_rl);
		activeCardBg = findViewById(R.id.card_active_top_bg);
		goodsbuybg = findViewById(R.id.order_tital);
		collectMeals = (Button) findViewById(R.id.action_meals_collect);
		collectMeals.setVisibility(View.VISIBLE);
		collectMeals.setOnClickListener(this);
		collectMealsHandler = new DetailHandler(this);
		descUrlWv = (WebView) findViewById(R.id.flowmeals_detail_info_wv);
		// A plain WebViewClient keeps link navigation from the description page inside this
		// WebView rather than handing it to another app.
		descUrlWv.setWebViewClient(new WebViewClient());
	}

	private void initValue() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.goodsInfo = (Goods) bundle.get("goodsInfo");
			if (this.goodsInfo != null) {
				goodsId = this.goodsInfo.getGoodsId();
				String descUrl = this.goodsInfo.getDescUrl();
				if (descUrl != null) {
					// The prefix test is case-insensitive and also matches https. Any other value
					// leaves the WebView empty.
					if (descUrl.toLowerCase().startsWith("http")) {
						descUrlWv.loadUrl(descUrl);
					}
				}
				categoryName.setText(goodsInfo.getCategoryName());
				goodsName.setText(goodsInfo.getGoodsName());
				briefDesc.setText(FlowUtils.formatGoodsDetailInfo(goodsInfo));
				RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// A 17dp left margin, converted to pixels for this screen's density.
				layoutParam.setMargins(
						Utils.dipToPx(getApplicationContext(), 17), 0, 0, 0);
				briefDesc.setLayoutParams(layoutParam);
				toBuy.setText("￥"
						+ FlowUtils.formatPrice(goodsInfo.getPrice()));
				supportOperater.setText(getString(R.string.str_support_operator));

				// Favourite state comes only from the local cache, not the server. A null list or
				// a missing id counts as not collected.
				collListstr = Cache.getInstance().getCollList(this);
				Log.e(TAG, "本地收藏:" + collListstr);
				if (collListstr != null && collListstr.contains(goodsId)) {
					collectMeals.setBackgroundResource(R.drawable.meals_collect_pressed_btn);
					isCollected = true;
				} else {
					collectMeals.setBackgroundResource(R.drawable.meals_collect_btn);
					isCollected = false;
				}
			}
		}

		Utils.setTitleBackgroundForDetail(goodsInfo.getCategoryName(),
				goodsIcon, flowTitleBg, activeCardBg, goodsbuybg);
		fromAty = (String) bundle.get("from");
		Log.e(TAG, "接收到的fromAty" + fromAty);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// isdiscollect is the negation of the final state. For example, a package opened from
			// the collection list starts with isCollected true. After a successful uncollect,
			// isCollected is false, so isdiscollect is sent as true.
			if(fromAty!=null&&"collectionlistaty".equals(fromAty)){
				Intent checkMealsIntent = new Intent();
				checkMealsIntent.putExtra("isdiscollect",
						!isCollected);
				checkMealsIntent.putExtra("goodsId",goodsId);
				Log.e(TAG, "传送结果");
				setResult(RESULT_OK, checkMealsIntent);
			}
			
			// In any other case it finishes without a result, so a caller waiting for one gets
			// RESULT_CANCELED.
			this.finish();
			break;
		case R.id.flow_item_tobuy_btn:
			// Login is judged only by the "user_loggedin" preference flag. When it is false, the
			// login screen opens instead of payment.
			if(Utils.queryBoolean(getApplicationContext(), "user_loggedin")){
				Intent intent = new Intent(getApplicationContext(),
						FlowMealsProPayActivity.class);
				intent.putExtra("goodsInfo", goodsInfo);
				startActivity(intent);
			}else{
				startActivity(new Intent(this, UserLogINActivity.class));
			}
			break;
		/* 收藏 */
		case R.id.action_meals_collect:
			
			if (Utils.queryBoolean(getApplicationContext(), "user_loggedin")) {
				
				collectMeals();
			
			}else {
			
				startActivity(new Intent(this, UserLogINActivity.class));
				
			}
			break;	
		}
	}

	/* 收藏与取消收藏 */
	private void collectMeals() {

		// Captures the state at click time as 1 (collected) or 0. The handler later reads
		// isCollected again instead of this value.
		int isdis = isCollected ? 1 : 0;
		Map collMap = new HashMap();
		int userId = Cache.getInstance().getUserId(this);
		// A cached user id of zero or less starts the login service instead of a request, and no
		// progress dialog is shown.
		if (userId <= 0) {
			LogInDataUtils.startLoginService(this);
		} else {
			// With no stored phone number, it shows a toast and sends nothing, so the progress
			// dialog is never opened.
			if(TextUtils.isEmpty(StatusData.getInstance().getPHONE(getApplicationContext()))){
				Toast.makeText(this, "请登录后再收藏", Toast.LENGTH_SHORT).show();
			}else {
				// DetailHandler closes this dialog for every message code it receives.
				appMessage
						.showProgress(this, getString(R.string.str_message_longding));
				collMap.put("token", Cache.getInstance().getToken(this));
				collMap.put("userId", userId);
				collMap.put("goodsId", goodsId);
				collMap.put("favorite", isdis);

				// The network request runs off the main thread, and the activity is passed to the
				// task.
				new Thread(new CollectMealsTask(this, collMap)).start();
				
			}
			
		}
	}

	/**
	 * Static, with a weak reference, so a pending message does not keep a finished activity alive.
	 * If the activity has been collected, the message is dropped.
	 */
	static class DetailHandler extends Handler {
		WeakReference<FlowMealsDetailActivity> activityRef;

		public DetailHandler(FlowMealsDetailActivity activity) {
			activityRef = new WeakReference<FlowMealsDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FlowMealsDetailActivity activity = activityRef.get();
			if (activity != null) {
				activity.appMessage.cancelProgress();
				switch (msg.what) {
				// The direction depends on isCollected at the time the reply arrives. For example,
				// when it is false: addCollection runs, the pressed background is set, and
				// isCollected becomes true.
				case 1:
					String toastString = "";
					if (activity.isCollected) {
						toastString = "取消收藏成功";
						Utils.removeOneCollection(activity, activity.goodsId);
						activity.collectMeals
								.setBackgroundResource(R.drawable.meals_collect_btn);
					} else {
						toastString = "收藏成功";
						Utils.addCollection(activity, activity.goodsId);
						activity.collectMeals
								.setBackgroundResource(R.drawable.meals_collect_pressed_btn);
					}

					activity.isCollected = !activity.isCollected;

					Toast.makeText(activity, toastString, Toast.LENGTH_SHORT)
							.show();
					break;
				case 0:
					ToastUt.showL(activity.getApplicationContext(), msg.obj
							.toString());
					break;
				// For these two codes, any server message is shown and the login service is
				// restarted with the application context.
				case -5:
				case -8:
					if (msg != null && msg.obj != null) {
						ToastUt.showL(activity.getApplicationContext(),
								msg.obj.toString());
					}
					LogInDataUtils.startLoginService(activity
							.getApplicationContext());
					break;
				case -1:
					ToastUt.showL(activity.getApplicationContext(), msg.obj
							.toString());
					break;
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking. Each onResume call is paired with the onPause below.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

}
