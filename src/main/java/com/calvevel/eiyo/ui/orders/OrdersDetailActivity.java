/*
 * Shows one order's goods, status, phones and creation time, and lets the user pay, activate or
 * cancel it. initValue reads the Order from the intent, fills the views and picks the status
 * button's text, background and listener; for unpaid orders it also starts a countdown ticking
 * once per second. Cancelling starts from a reason dialog, and cancelOrder runs
 * CancelDetailOrderTask on a new thread whose result returns through handler to
 * OrdersDetailHandler. allTimerCount is shared with CountdownTask, which reports through
 * timerHandler; stopTimer is called on time-up, on cancel success and in onDestroy.
 */
package com.calvevel.eiyo.ui.orders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.core.OrderStatus;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.Order;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.FlowUtils;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.ui.flowmeals.FlowMealsPayActivity;
import com.calvevel.eiyo.view.AppMessage;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrdersDetailActivity extends Activity implements View.OnClickListener {
	private ImageView goodsIcon;
	private TextView categoryName, goodsName, briefDesc, goodsPrice;
	private RelativeLayout descRl;
	private View goodsbuybg, goodscard, orderInfoBg, activeCardBg, orderTital;
	private TextView orderEffectName, orderBuyerName, orderMakeTime,
			orderNum;
	private View goodsbuy;
	private TextView goodsdetail;
	private WebView descUrlWv;
	private Order orderInfo;
	/**
	 * The current countdown task, non-null only while a countdown is scheduled; startTimer and
	 * stopTimer test it so that at most one task runs on the timer.
	 */
	private TimerTask timerTask;
	/**
	 * One Timer serves the whole activity life. Cancelling a single task leaves the Timer usable,
	 * and the Timer itself is cancelled only in onDestroy.
	 */
	private Timer timer = new Timer();
	/**
	 * Copied from the intent's order. It keeps the int default when no order was passed, and the
	 * cancel button checks it before opening the reason dialog.
	 */
	private int orderStatus;
	/**
	 * These three are package-private because OrdersDetailHandler changes the title and both
	 * buttons after a successful cancel.
	 */
	TextView title_txt;
	Button refundBtn;
	Button orderStatusBtn;
	/**
	 * The what codes that CountdownTask sends to timerHandler.
	 */
	static final int MSG_WHAT_TIME_IS_UP=4097;
	static final int MSG_WHAT_TIME_TICK=4098;
	TextView minTv, secTv;
	private static final String TAG = OrdersDetailActivity.class
			.getSimpleName();
	/**
	 * Set first from the orderId extra, then replaced by the order's own id whenever an Order is
	 * passed.
	 */
	String orderId;
	/**
	 * appMessage shows the cancel progress, which OrdersDetailHandler closes; appMsg only builds
	 * the cancel-reason dialog.
	 */
	AppMessage appMessage,appMsg;
	/**
	 * Receives CancelDetailOrderTask results (what 1, 0 or -1). Being created in a field
	 * initializer, it binds to the looper of the thread that constructs the activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new OrdersDetailHandler(this);
	/**
	 * Receives MSG_WHAT_TIME_TICK and MSG_WHAT_TIME_IS_UP from CountdownTask.
	 */
	Handler timerHandler=new CountdownHandler(this);
	/**
	 * Countdown units left, read from the timeDistance extra with a default of 0. CountdownTask
	 * lowers it by one per second on the Timer's thread, and the pay button forwards its current
	 * value. For example, 300 reaches 0 after 300 ticks, which triggers time-up.
	 */
	long allTimerCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initValue, because initValue writes into the views that
		// initView looks up.
		setContentView(R.layout.layout_flowmealsdetail);
		StatusBarCompat.compat(this);
		initView();
		initValue();
	}

	/**
	 * 初始化界面元素
	 */
	private void initView() {
		// Looks up the views that initValue and OrdersDetailHandler later use. The title text is
		// set here, then hidden again in initValue for unpaid orders.
		goodsIcon = (ImageView) findViewById(R.id.flow_item_icon_iv);
		categoryName = (TextView) findViewById(R.id.flow_item_categoryname_tv);
		goodsName = (TextView) findViewById(R.id.flow_item_goodsname_tv);
		briefDesc = (TextView) findViewById(R.id.flow_item_briefdesc_tv);
		goodsPrice = (TextView) findViewById(R.id.flow_item_support_operater_btn);
		title_txt=(TextView)findViewById(R.id.title_txt);
		title_txt.setText(getString(R.string.str_order_detail_aty));
		findViewById(R.id.back_btn).setOnClickListener(this);
		refundBtn=(Button)findViewById(R.id.right_btn);
		orderStatusBtn=(Button)findViewById(R.id.flow_item_tobuy_btn);
		goodscard=findViewById(R.id.flow_item_titlebg_rl);
		activeCardBg=findViewById(R.id.card_active_top_bg);
		 orderInfoBg=findViewById(R.id.card_orderinfo_top_bg);
		 orderTital=findViewById(R.id.order_tital);
		minTv=(TextView)findViewById(R.id.coutdowm_min);
		secTv=(TextView)findViewById(R.id.coutdowm_sec);
		goodsbuy=findViewById(R.id.rl_all);
		goodsbuybg=findViewById(R.id.order_tital);
		goodsdetail=(TextView) findViewById(R.id.flow_item_show_detaildesc_tv);
		// Underlines the detail-description text with antialiasing; the same view is set to GONE
		// at the end of this method.
		goodsdetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		goodsdetail.getPaint().setAntiAlias(true);
		descUrlWv=(WebView)findViewById(R.id.flowmeals_detail_info_wv);
		descUrlWv.setWebViewClient(new WebViewClient());
		orderEffectName=(TextView)findViewById(R.id.orderinfo_effectphone);
		orderBuyerName=(TextView)findViewById(R.id.orderinfo_buyerphone);
		orderMakeTime=(TextView)findViewById(R.id.orderinfo_maketime);
		orderNum=(TextView)findViewById(R.id.orderinfo_num);
		findViewById(R.id.flow_item_show_detaildesc_tv).setVisibility(View.GONE);
	}
	/*
	 * 取消订单原因的监听器
	 */
	DialogInterface.OnClickListener cancelOrderClick=new CancelReasonListener(this);
	/**
	 * 初始化参数
	 */
	private void initValue() {
		appMsg=new AppMessage();
		appMessage=new AppMessage();
		Intent intent=getIntent();
		 // The orderId extra is read as a CharSequence and cast to String; any Order in the intent
		 // overrides it below.
		 orderId=(String)intent.getCharSequenceExtra("orderId");
		 orderInfo=(Order)intent.getSerializableExtra("orderInfo");
		 // Without an order, no view is filled, no listener is set on the status button and no
		 // countdown starts; only allTimerCount is still read.
		 if(orderInfo!=null){
			 orderId=orderInfo.getOrderId();
			 orderStatus=orderInfo.getOrderStatus();
			 orderInfo.getGoodsId();
			 categoryName.setText(orderInfo.getCategoryName());
			 goodsName.setText(orderInfo.getGoodsName());
			 goodsPrice.setText("￥"+FlowUtils.formatPrice(orderInfo.getPrice()));
			 briefDesc.setText(FlowUtils.formatOrdersDetailInfo(orderInfo));
			// Gives the brief description a 17dp left margin, converted to pixels, then centres
			// its row vertically.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(Utils.dipToPx(
						getApplicationContext(), 17), 0, 0, 0);
					briefDesc.setLayoutParams(params);
				 descRl=(RelativeLayout)findViewById(R.id.flow_item_desc_rl);
				 descRl.setGravity(Gravity.CENTER_VERTICAL);
				// Stays empty if the status matches no case below, so the button then shows no
				// text and keeps its layout background.
				String btnText="";
				
				// Maps each status to button text and background. Only UNPAID makes this activity
				// the button's click handler (paying) and shows the cancel button and countdown.
				// Only SUCCESSED gets the activation listener; every other status leaves the
				// button without a listener set here.
				switch (orderInfo.getOrderStatus()) {
				case OrderStatus.UNPAID:
					btnText="付款";	
					title_txt.setVisibility(View.GONE);
					findViewById(R.id.countdown_linear).setVisibility(View.VISIBLE);
					// The countdown is scheduled before allTimerCount is read at the end of this
					// method; the first decrement is delayed by one second.
					startTimer();
					orderStatusBtn.setOnClickListener(this);
					//添加取消订单
					refundBtn.setVisibility(View.VISIBLE);
					// right_btn becomes the cancel button only here, and onClick acts on it only
					// for unpaid orders.
					refundBtn.setText(getString(R.string.str_order_cancel));
					refundBtn.setOnClickListener(this);
					break;
				case OrderStatus.PAID:
					btnText="充值中...";	
					orderStatusBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
					break;
				case OrderStatus.ACTIVATED:
					// Activated orders show their activation time as the button text, at the
					// smaller 11sp size.
					btnText=String.valueOf(orderInfo.getActiveTime());
					orderStatusBtn.setTextSize(11);
					orderStatusBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
					break;
			    case OrderStatus.LOSE:
			    	btnText="已取消";
			    	orderStatusBtn.setBackgroundResource(R.drawable.convert_btn_disable);
			    	break;
				case OrderStatus.REFUND:
					btnText="已退款";	
					orderStatusBtn.setBackgroundResource(R.drawable.convert_btn_disable);
					break;
				case OrderStatus.REFUNDING:
					btnText="退款中";	
					orderStatusBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
					break;
				case OrderStatus.SUCCESSED:
					btnText="待激活";
					orderStatusBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
					orderStatusBtn.setOnClickListener(new OrdersDetailActivateClickListener(this));
					break;
				case OrderStatus.FLOW_USE_UP:
				case OrderStatus.OVER_EXPIRY:
					btnText="已使用";	
					orderStatusBtn.setBackgroundResource(R.drawable.convert_btn_disable);
					break;
				case OrderStatus.OVER_EXPIRY_NONACTIVATED:
					btnText="已失效";	
					orderStatusBtn.setBackgroundResource(R.drawable.convert_btn_disable);
					break;
				case OrderStatus.RECHARGE:
					btnText="充值中...";	
					orderStatusBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
					break;
				case OrderStatus.FAILED:
				case OrderStatus.CANCELED:
				case OrderStatus.REFUND_FAILED:
					btnText="退款中";
					orderStatusBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
					break;
				case OrderStatus.ORDER_FAILED:
							btnText="退款中";
							orderStatusBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
							break;
				}
				String detailUrl=orderInfo.getDescUrl();
				// Only URLs beginning with "http" in any letter case are loaded, which includes
				// https; a null or other URL leaves the web view empty.
				if(detailUrl!=null && detailUrl.toLowerCase().startsWith("http")){
					descUrlWv.loadUrl(detailUrl);
				}
				// The buyer phone comes from the logged-in user's stored data, not from the order.
				String buyerPhone=StatusData.getInstance().getPHONE(getApplicationContext());
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// createTime is taken as milliseconds since the epoch and formatted in the
				// device's default time zone.
				String makeTime=sdf.format(new Date(orderInfo.getCreateTime()));
				orderEffectName.setText(orderInfo.getBenefitedPhone());
				orderBuyerName.setText(buyerPhone);
				orderMakeTime.setText(makeTime);
				orderNum.setText(orderInfo.getOrderId());
				orderStatusBtn.setText(btnText);
				Log.e(TAG,orderInfo.toString());
				Utils.setTitleBackgroundForOrderDetail(orderInfo.getCategoryName(),goodsIcon,goodscard,orderInfoBg,activeCardBg,orderTital);
		 }else
				 Log.e(TAG, "接收到的订单信息为空");
		 // A missing extra gives 0; for an unpaid order, the first tick then drops it to -1 and
		 // posts time-up.
		 allTimerCount=intent.getLongExtra("timeDistance",0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.right_btn:
			Log.e(TAG, "orderStatus:"+orderStatus);
			// Cancelling is offered only for unpaid orders with a non-empty id; the chosen reason
			// is handled by cancelOrderClick.
			if(orderStatus==OrderStatus.UNPAID){
				if(!TextUtils.isEmpty(orderId)){
				appMsg.createDialog(this, getResources().getStringArray(R.array.cancelOdrerReason), cancelOrderClick).show();
				}
			}
			break;
	 	case R.id.flow_item_tobuy_btn:
			// This activity is registered on the status button only for unpaid orders, so this
			// branch is the pay path. It sends the same extras as the list's pay listener,
			// forwards the countdown's current value, then finishes this screen.
			Goods goods=new Goods();
			goods.setCategoryName(orderInfo.getCategoryName());
			goods.setGoodsName(orderInfo.getGoodsName());
			goods.setPrice(orderInfo.getPrice());
		  	Intent intent=new Intent(OrdersDetailActivity.this, FlowMealsPayActivity.class);
	  		intent.putExtra("orderId", orderInfo.getOrderId());
	  		intent.putExtra("effectPhone", orderInfo.getBenefitedPhone());
	  		intent.putExtra("timeDistance", allTimerCount);
	  		intent.putExtra("goodsInfo", goods);
		  	startActivity(intent);
		  	finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 取消订单请求函数
	 */
	public void cancelOrder(String orderId,String remark){
		Log.e(TAG,"删除订单"+orderId);
		appMessage.showProgress(this, "取消订单");
		Map<String, Object> params=new HashMap<String, Object>();
		int userId=Cache.getInstance().getUserId(this);
		// A user id of 0 or less means no login, so the progress dialog is closed, a toast is
		// shown and the login service is started instead of sending a request.
		if(userId>0){
			params.put("userId", userId);
			params.put("token", Cache.getInstance().getToken(this));
			params.put("orderId", orderId);
			params.put("time", DeviceInfoUtils.getSystemTime());
			params.put("remark", remark);
			// The request runs on a new thread; CancelDetailOrderTask posts its result to handler,
			// and OrdersDetailHandler closes the progress dialog shown above.
			new Thread(new CancelDetailOrderTask(this, params)).start();
		}else{
			appMessage.cancelProgress();
			ToastUt.showL(this,getString(R.string.str_noUserId_toast));
			LogInDataUtils.startLoginService(this);
		}
	} 
	/**
	 * 开启时间计时器
	 */
	private void startTimer() {
		// The null check stops a second call from scheduling another task; the first run comes
		// after 1000 ms, then one run every 1000 ms.
		if (timerTask == null) {
			timerTask = new CountdownTask(this);
			timer.schedule(timerTask, 1000, 1000);
		}
	}
	/**
	 * 停止计时器
	 */
	final void stopTimer() {
		// Clearing the field lets startTimer schedule again. CountdownTask calls this on the
		// Timer's thread, and OrdersDetailHandler and onDestroy call it on the activity side.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}	 
	 @Override
	 protected void onResume() {
	 	 super.onResume();
	 	  // Reports the page resume to Umeng analytics; it is paired with the onPause call below.
	 	  MobclickAgent.onResume(getApplicationContext());
	 }
	 @Override
	 protected void onPause() {
	 	 super.onPause();
	 	MobclickAgent.onPause(getApplicationContext());
	 }
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			// Stops the countdown and ends the timer's thread once the activity is destroyed.
			stopTimer();
			timer.cancel();
		}
}
