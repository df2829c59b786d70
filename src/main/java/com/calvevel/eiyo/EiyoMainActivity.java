package com.calvevel.eiyo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevel.eiyo.adapter.FlowMealsAdapter;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.Page;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.ui.AboutActivity;
import com.calvevel.eiyo.ui.collection.CollectionListActivity;
import com.calvevel.eiyo.ui.flowmeals.FlowMealsListActivity;
import com.calvevel.eiyo.ui.message.MessageListActivity;
import com.calvevel.eiyo.ui.orders.OrderListActivity;
import com.calvevel.eiyo.ui.shareap.ShareApActivity;
import com.calvevel.eiyo.ui.userlogin.UserLogINActivity;
import com.calvevel.eiyo.ui.userlogin.UserLoggedINActivity;
import com.calvevel.eiyo.ui.vpn.VpnActivity;
import com.calvevel.eiyo.view.AppMessage;
import com.calvevel.eiyo.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen with a side drawer for account pages and a list of popular products loaded on a
 * background thread.
 */
public class EiyoMainActivity extends Activity implements View.OnClickListener {
	static final String TAG = EiyoMainActivity.class.getSimpleName();
	
	/**菜单按钮**/
	DrawerLayout mDrawerLayout;
	private ImageView drawer_head_icon;
	private TextView drawer_phone_num;
	private TextView drawer_phone_num_txt;
	
	/**热门流量产品**/
	RefreshListView hotmealsListview;
	/**
	 * The message codes that FlowMealsFetcher sends.
	 */
	static final int HANDLER_MSG_INFO = 0x1001;
	static final int HANDLER_MSG_ERR = 0x1002;
	
	
	protected  List<Goods> hotMealsList;
	private FlowMealsAdapter hotmealsAdapter;
	HotMealsHandler hotMealsHandler = null;
	private AppMessage appMessage;
	
	
	  
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eiyo_main);
		StatusBarCompat.initStatusForMain(this);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
		getUserInfo();
		
		// Fetches only while the list is empty. After one successful load, coming back to this
		// screen keeps the old items, and only a pull-to-refresh reloads them. hotMealsList is
		// created in init(), which onCreate runs before this method.
		if(hotMealsList.size()<=0)
			
			getHotFlowMealsList();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
	
	/**
	 * 初始化控件
	 */
	private void init(){
		appMessage = new AppMessage();
		hotMealsList = new ArrayList<Goods>();
		
		drawer_head_icon = (ImageView) findViewById(R.id.drawer_login_btn);
		drawer_phone_num = (TextView) findViewById(R.id.drawer_phone_num);
		drawer_phone_num_txt = (TextView) findViewById(R.id.drawer_phone_num_txt);
		
		//菜单按钮
		findViewById(R.id.action_icon).setOnClickListener(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(new DrawerStateListener());
        findViewById(R.id.drawer_login_btn).setOnClickListener(this);
        findViewById(R.id.drawer_message_btn).setOnClickListener(this);
        findViewById(R.id.drawer_collect_btn).setOnClickListener(this);
        findViewById(R.id.drawer_orders_btn).setOnClickListener(this);
        findViewById(R.id.drawer_share_btn).setOnClickListener(this);
        findViewById(R.id.drawer_about_btn).setOnClickListener(this);
        //首页
        findViewById(R.id.main_share_ap_btn).setOnClickListener(this);
        findViewById(R.id.main_internal_funtravel_btn).setOnClickListener(this);
        findViewById(R.id.main_more_flowinfo_btn).setOnClickListener(this);
        //热门产品
        hotMealsHandler = new HotMealsHandler(this);
        hotmealsListview = (RefreshListView) findViewById(R.id.main_hotmeals_listview);
		hotmealsAdapter = new FlowMealsAdapter(this, hotMealsList);
		hotmealsListview.setAdapter(hotmealsAdapter);
		hotmealsListview.setOnRefreshListener(new RefreshListener(this));
		initUpdataHint();
	}
		
	
	/*
	 * 单击事件的响应
	 */
	@Override
	public void onClick(View v) {
		Intent intent =null;
		switch (v.getId()) {
		case R.id.action_icon://菜单按钮
			if(!mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}else{
				mDrawerLayout.closeDrawer(Gravity.LEFT);
			}
			break;
		case R.id.drawer_login_btn:
			// Each account entry sends a user who is not logged in to the login screen instead.
			if(LogInDataUtils.isLoggedIn(this)){
				intent = new Intent(this,UserLoggedINActivity.class);
			}else{
				intent = new Intent(this,UserLogINActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.drawer_message_btn:
			if(LogInDataUtils.isLoggedIn(this)){
				intent = new Intent(this,MessageListActivity.class);
			}else{
				intent = new Intent(this,UserLogINActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.drawer_orders_btn:
			if(LogInDataUtils.isLoggedIn(this)){
				intent = new Intent(this,OrderListActivity.class);
			}else{
				intent = new Intent(this,UserLogINActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.drawer_collect_btn:
			if(LogInDataUtils.isLoggedIn(this)){
				intent = new Intent(this,CollectionListActivity.class);
			}else{
				intent = new Intent(this,UserLogINActivity.class);
			}
			startActivity(intent);
			break;
        case R.id.drawer_share_btn://分享
            String[] share = getResources().getStringArray(R.array.share_str);
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, share[0]);
            intent.putExtra(Intent.EXTRA_TEXT, share[1]);
            startActivity(Intent.createChooser(intent, getString(R.string.str_drawer_share)));
            break;
        case R.id.drawer_about_btn://关于
            intent = new Intent(this,AboutActivity.class);
            startActivity(intent);
            break;
			
		case R.id.main_share_ap_btn://共享wifi首页
			startActivity(new Intent(this,ShareApActivity.class));
			break;
		case R.id.main_internal_funtravel_btn://境内趣旅游
			startActivity(new Intent(this,VpnActivity.class));
			break;
		case R.id.main_more_flowinfo_btn://热门产品
			startActivity(new Intent(this,FlowMealsListActivity.class));
			break;
		default:
			break;
		}
		
	}
	
	/**
     * 重新设置头像和电话
     */
    private void getUserInfo(){
    	
    	if(LogInDataUtils.isLoggedIn(this)){
    		String phone = StatusData.getInstance().getPHONE(getApplicationContext());
	        // A logged-in user with no stored phone gets the login prompt text, and the head icon
	        // is left as it was.
	        if (phone!=null) {
	            drawer_phone_num_txt.setVisibility(View.VISIBLE);
	            drawer_phone_num.setText(phone);
	          //设置头像
	            drawer_head_icon.setBackgroundResource(R.drawable.drawer_head_icon_login);
	        }else{
	        	drawer_phone_num_txt.setVisibility(View.GONE);
	            drawer_phone_num.setText(getString(R.string.str_drawer_reglogin));
	        }
    	}else{
            drawer_phone_num_txt.setVisibility(View.GONE);
            drawer_phone_num.setText(getString(R.string.str_drawer_reglogin));
            drawer_head_icon.setBackgroundResource(R.drawable.drawer_head_icon_unlogin);
    	}
    	
    }

    /**
     * 抽屉状态监听
     */
	private class DrawerStateListener implements DrawerLayout.DrawerListener {

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			getUserInfo();
		}

		@Override
		public void onDrawerClosed(View drawerView) {
		}

		@Override
		public void onDrawerStateChanged(int newState) {
		}
	}	
		
	
	/**
	 * 获得热销商品
	 * 
	 */
	public void getHotFlowMealsList() {
		//商品参数
		HashMap params =new HashMap();
		// Each call shows the progress dialog and starts a new thread with empty parameters. The
		// handler closes the dialog for any result.
		appMessage.showProgress(this,
				getString(R.string.str_message_longding));
		new Thread(new FlowMealsFetcher(this,params)).start();
	}


    /**
     * 新版本首次启动时显示更新提示
     */
    private void initUpdataHint(){
		// The default "1.0.0" makes the dialog appear on a fresh install. The stored value is
		// overwritten at once, so the dialog appears only once per version string, however it is
		// closed.
		if(!"1.1.2".equals(Utils.getPreferenceString(this,
				"updateActivity", "1.0.0"))){
			final View view = View.inflate(this,
					R.layout.layout_update_dialog, null);
			
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			
			ImageButton btn_about_cancel = (ImageButton) view.findViewById(R.id.btn_about_cancel);
			btn_about_cancel.setOnClickListener(new DialogDismissListener(this,dialog));
			// show() comes before setContentView, because AlertDialog installs its own layout when
			// first shown and would replace a view set earlier.
			dialog.show();
			dialog.setContentView(view);
			
			Utils.setPreferenceString(this, "updateActivity",
					"1.1.2");
		}
		
   }
		
	/**
	 * 
	 * 线程间通信
	 * 
	 */
	static class HotMealsHandler extends Handler {
		WeakReference<EiyoMainActivity> activityRef;
		public HotMealsHandler(EiyoMainActivity activity) {
			this.activityRef = new WeakReference<EiyoMainActivity>(activity);
		}

		@SuppressWarnings({ "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			EiyoMainActivity activity = activityRef.get();
			if (activity != null) {
				// The progress dialog is closed for every message, including errors.
				activity.appMessage.cancelProgress();
				switch (msg.what) {
				case HANDLER_MSG_INFO:
					Map result = (Map) msg.obj;
					String status = (String) result.get("status");
					if ("1".equals(status)) {// 返回成功获取热销商品
						Map tempHashMap = Utils.getBeanMap(result, Goods.class, Page.class);
						
						if (tempHashMap != null) {
							List tempList = null;
							// A success status with an empty or missing bean list keeps the
							// previous items and only shows a toast.
							if ((tempList = (List) tempHashMap.get("beanList")) != null && tempList.size() > 0) {
								//状态为1，且返回值正确
								activity.hotMealsList.clear();
								activity.hotMealsList.addAll(tempList);
									
									
								//判断是否登录，如果已经登录就解析响应取得收藏列表；
								if(LogInDataUtils.isLoggedIn(activity))
									//判断是否获取过收藏列表，没有就获取，有就直接跳过
									if(!Utils.getPreferenceBoolean(activity, "isgetcollectionsuccess", false)){
										LogInDataUtils.getCollectionList(activity, 1);
									}
								
							} else {
								Toast.makeText(activity, "暂时没有商品", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						ToastUt.showL(activity.getApplicationContext(),activity.getString(R.string.ioerror));
					}
					break;
				case HANDLER_MSG_ERR:
					ToastUt.showL(activity.getApplicationContext(),activity.getString(R.string.ioerror));
					break;
				default:
					break;
				}
				// Runs for every message, so pull-to-refresh always ends, even after an error.
				activity.hotmealsAdapter.notifyDataSetChanged();
				activity.hotmealsListview.onRefreshFinish();
			}
		}
	}
}
