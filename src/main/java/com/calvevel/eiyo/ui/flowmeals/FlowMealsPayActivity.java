/*
 * Shows a flow package order that is waiting for payment, lets the user pick WeChat Pay or Alipay,
 * and starts payment for the order id passed in the launching intent. onCreate registers the
 * WeChat API. initView then wires the views and starts a one-second countdown timer, and initValue
 * fills the goods fields from intent extras and selects Alipay. Tapping pay runs getSignParams,
 * which shows a progress dialog and starts PayParamsThread with the user id, token and order id.
 * alipayBuy, wxPayBuy, isBuySuccess, closeProgress, stopTimer and cancelOrder are package-visible
 * for code in this package, and onDestroy stops the timer and clears pending check messages.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.BaseHelper;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.FlowUtils;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.ui.orders.OrderListActivity;
import com.calvevel.eiyo.view.AppMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FlowMealsPayActivity extends Activity implements View.OnClickListener {

	static final String TAG = FlowMealsPayActivity.class.getSimpleName();    //log相关
	
	// 支付方式
	static final int PAYWAY_WEIXIN = 0x1001;
	/**
	 * The two payment-way codes are only compared against payWay, so their values just have to
	 * differ.
	 */
	static final int PAYWAY_ALI = 0x1002;

    //界面控件定义
    private TextView goodsName;            //商品名称
    private TextView operator;             //运营商信息
    private TextView goodsPrice;           //商品的价格
    private TextView effectPhone;          //套餐的生效号码
    private TextView payuserPhone;         //支付账号
    private TextView payAmount;            //应该支付的金额
    private View     payInfoBg;            // 支付信息头部背景
    TextView etMin;                        //分钟显示
    TextView etSec;                        //秒的显示

    private Goods goodsInfo;               //订单商品信息对象
    private String effectPhoneStr;         //套餐生效号码

    // 支付方式选择
    private View weixinPayView;
    private View aliPayView;
	private View weixinPayState;
	private View aliPayState;
    /**
     * Holds PAYWAY_ALI or PAYWAY_WEIXIN; initValue sets it to Alipay and after that only taps on
     * the two pay-way rows change it.
     */
    private int payWay;                // 选择的支付方式
    
    Button confirmPay;                     //提交支付按钮

    AppMessage appMsg = null;              //消息提示
    private ProgressDialog mProgress = null;
    
    /**
     * Read in onCreate as a CharSequence extra and cast to String; it is sent with the
     * pay-parameter request and not changed afterwards.
     */
    String orderId;                        //订单Id

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	
	//倒计时
	static final int MSG_WHAT_TIME_IS_UP = 0x1001;
	/**
	 * These countdown message codes share numeric values with the PAYWAY_ constants, so each set
	 * must only be compared within its own use.
	 */
	static final int MSG_WHAT_TIME_TICK = 0x1002;
	private TimerTask timerTask;
	/**
	 * One Timer per activity; it runs timerTask on its own background thread, not the UI thread,
	 * and after timer.cancel() in onDestroy it cannot schedule again.
	 */
	private Timer timer = new Timer();
	/**
	 * Countdown length taken from the timeDistance extra; FlowMealsProPayActivity passes 1800L.
	 */
	long allTimerCount;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_flowmeals_pay);

		StatusBarCompat.compat(this); // initialize
		orderId = (String) getIntent().getCharSequenceExtra("orderId");
        
		// registerApp has to run before wxPayBuy calls api.sendReq, which is why it happens in
		// onCreate, before any pay button can be tapped.
		api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

		// initView must run before initValue, because initValue writes into the TextViews that
		// initView looks up.
		initView();
		initValue();
	}

	/**
	 * 方法说明：初始化界面
	 * 
	 */
	private void initView() {
		((TextView)findViewById(R.id.title_txt)).setText(getString(R.string.str_pay_flowmeals_affirm_aty));
		findViewById(R.id.back_btn).setOnClickListener(this);

		// 商品信息
		goodsName = (TextView) this.findViewById(R.id.goods_info_goodsname);        //商品名
		operator = (TextView) this.findViewById(R.id.goods_info_operator);          //运营商
		goodsPrice = (TextView) this.findViewById(R.id.goods_info_price);           //商品价格
		effectPhone = (TextView) this.findViewById(R.id.goods_info_effect_phone);   //套餐生效手机号码
		payuserPhone = (TextView) this.findViewById(R.id.goods_info_payuser_phone); //支付账号
		payAmount = (TextView) this.findViewById(R.id.goods_info_price1);           //支付金额
		etMin = (TextView) findViewById(R.id.etMinute);
		etSec = (TextView) findViewById(R.id.etSecond);

		// 选择支付方式
		weixinPayView = this.findViewById(R.id.pay_way_weixin_ll);
		aliPayView = this.findViewById(R.id.pay_way_ali_ll);
		weixinPayState = this.findViewById(R.id.pay_weixin_state);
		aliPayState = this.findViewById(R.id.pay_ali_state);
		weixinPayView.setOnClickListener(this);
		aliPayView.setOnClickListener(this);

		// 提交
		confirmPay = (Button) this.findViewById(R.id.flowmeals_pay_confirm_btn);
		confirmPay.setOnClickListener(this);
		payInfoBg  = this.findViewById(R.id.pay_info);

        // The countdown starts as soon as the views are wired; the first tick comes one second
        // later.
        startTimer(); //开始计时
	}

	/**
	 * 方法说明：初始化数据
	 * 
	 */
	private void initValue() {
		appMsg = new AppMessage();
		Bundle bundle = getIntent().getExtras();                          //订单商品信息对象
        
        //套餐商品信息
        goodsInfo =  (Goods) bundle.get("goodsInfo");                     //商品对象
        effectPhoneStr = (String) bundle.get("effectPhone");              //生效的手机号码
        // The extra must be present as a Long: the cast unboxes it, so a missing key throws
        // NullPointerException.
        allTimerCount = (Long)bundle.get("timeDistance");                 //计时时长

		// Without a Goods extra the labels keep their layout text, but the pay way below is still
		// set.
		if (goodsInfo != null) {

			goodsName.setText(goodsInfo.getGoodsName());                  //套餐名称
			operator.setText(goodsInfo.getCategoryName());                //套餐所属于的运营商名称
			// The same formatted price appears twice, once as the item price and once, with a
			// prefix, as the amount due.
			goodsPrice.setText(FlowUtils.formatPrice(goodsInfo.getPrice()) + "元");
			payAmount.setText("应付款:"+FlowUtils.formatPrice(goodsInfo.getPrice()) + "元");
			effectPhone.setText(effectPhoneStr);
			payuserPhone.setText(StatusData.getInstance().getPHONE(getApplicationContext()));

			Utils.setTitleBackground(goodsInfo.getCategoryName(),payInfoBg);
			
		}
		
		// Alipay is the default, so payOrders can proceed even if the user never taps a pay-way
		// row.
		payWay = PAYWAY_ALI;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:               // 左上角返回
			backAction();
			break;
		case R.id.flowmeals_pay_confirm_btn:    // 立即支付
			payOrders();
			break;
		case R.id.pay_way_weixin_ll:  // 微信支付
			// Each branch turns its own indicator on and the other off, so after any tap exactly
			// one row shows as selected.
			payWay = PAYWAY_WEIXIN;
			weixinPayState.setBackgroundResource(R.drawable.payway_select_on);
			aliPayState.setBackgroundResource(R.drawable.payway_select_off);
			break;
		case R.id.pay_way_ali_ll:       // 支付宝支付
			payWay = PAYWAY_ALI;
			aliPayState.setBackgroundResource(R.drawable.payway_select_on);
			weixinPayState.setBackgroundResource(R.drawable.payway_select_off);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 方法说明：支付
	 * 
	 */
	private void payOrders() {
		// Routes to getSignParams with the chosen way; the toast branch is reached only if payWay
		// holds neither code.
		if(this.payWay == PAYWAY_ALI){
			this.getSignParams(PAYWAY_ALI);
		}else if(this.payWay == PAYWAY_WEIXIN){
			this.getSignParams(PAYWAY_WEIXIN);
		}else{
			Toast.makeText(this.getApplicationContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 方法说明：获取参数
	 * 
	 * @param payWay 支付方式；PAYWAY_WEIXIN:微信支付，PAYWAY_ALI：支付宝支付
	 */
	private void getSignParams(int payWay) {
        
        // The request is sent only when gotoConnected passes; otherwise the user is only told to
        // log in again.
        if(LogInDataUtils.gotoConnected(getApplicationContext())){
            // Marked as paying before the request goes out; isBuySuccess clears it again when the
            // result is null.
            isPaying = true;

            // Any earlier dialog is dismissed first, because mProgress holds only one reference
            // and an overwritten dialog could no longer be closed.
            closeProgress();
            mProgress = showProgress(this, null, "正在生成订单", false, true);
            Log.v("orderInfo:", "获取订单");

            // The request map carries only the user, token and order id; the pay way travels
            // separately as a PayParamsThread argument.
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("userId", Cache.getInstance().getUserId(getApplicationContext()));
            paramsMap.put("token", Cache.getInstance().getToken(this));
            paramsMap.put("orderId", orderId);

            // The network work runs on PayParamsThread, off the UI thread, so this method returns
            // while the dialog is still showing.
            new PayParamsThread(FlowMealsPayActivity.this ,payWay ,paramsMap).start();

        }else{
            //网络未连接
            ToastUt.showL(getApplicationContext(), "请重新登录，以保证交易真实有效");
        }
	}

	/**
	 * 方法说明：支付宝交易
	 * 
	 * @param orderInfo
	 */
	final void alipayBuy(String orderInfo) {
		// AlipayTask is a Runnable started on a fresh thread, so the work on orderInfo happens off
		// the UI thread.
		AlipayTask alipayTask = new AlipayTask(this, orderInfo);
        new Thread(alipayTask).start();
	}

	/**
	 * 方法说明：校验支付订单是否成功
	 * @param result
	 */
	final void isBuySuccess(String result) {
		// A null result is treated as a network failure: paying ends and a dialog reports it. Any
		// non-null string, even an empty one, goes to OrderCheckThread.
		if (result == null) {
            isPaying = false;
            BaseHelper.showDialog(this, "提示", getResources().getString(R.string.str_network_anomalies), R.drawable.dailog_info_icon);
		} else {
            new OrderCheckThread(FlowMealsPayActivity.this ,result).start();
		}
	}
	
	/**
	 * Set in getSignParams and cleared in isBuySuccess; it is package-visible, so other code in
	 * the package can read or reset it.
	 */
	boolean isPaying = false;
	/**
	 * PayOrderHandler receives this activity during field initialisation, before onCreate runs.
	 */
	@SuppressLint("HandlerLeak")
	Handler payOrderHandler = new PayOrderHandler (this);

	/**
	 * method：显示商品初始化的进度框
	 * 
	 * @param ctx
	 * @param title
	 *            :标题
	 * @param message
	 *            ：内容
	 * @param indeterminate
	 *            ：是否为不确定进度
	 * @param cancelable
	 *            :未使用，进度框总是不可取消
	 * @return
	 */
	public static ProgressDialog showProgress(Context ctx, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		// Uses the customDialog style; because setCancelable(false) blocks the back key, only
		// closeProgress ends the dialog.
		ProgressDialog progress = new ProgressDialog(ctx,R.style.customDialog);
		progress.setTitle(title);
		progress.setMessage(message);
		progress.setIndeterminate(indeterminate);
		progress.setCancelable(false);
		progress.show();
		return progress;
	}

	/**
	 *方法说明：关闭进度对话框
	 * 
	 */
	void closeProgress() {
		// dismiss can throw if the dialog's window is already detached, for example when a late
		// result arrives after the activity is gone; the catch keeps that from crashing.
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 方法说明：微信支付
	 * 
	 * @param params
	 *            ：支付包含的参数
	 */
	final void wxPayBuy(Map<String, String> params) {
			// A null or empty map does nothing at all: no request is sent and nothing is shown to
			// the user.
			if (params != null && params.size() > 0) {
				PayReq req = new PayReq();
				// Each PayReq field is copied from a fixed map key; timeStamp is read from the
				// lowercase key timestamp.
				req.prepayId = params.get("prepayId");
				req.appId = params.get("appId");
				req.partnerId = params.get("partnerId");
				req.packageValue = params.get("packageValue");
				req.nonceStr = params.get("nonceStr");
				req.timeStamp = params.get("timestamp");
				req.sign = params.get("sign");

				Log.e(TAG, "正常调起微信支付");
				Log.e(TAG, "prepayId"+req.prepayId);
				Log.e(TAG, "appId"+req.appId);
				Log.e(TAG, "partnerId"+req.partnerId);
				Log.e(TAG, "packageValue"+req.packageValue);
				Log.e(TAG, "nonceStr"+req.nonceStr);
				Log.e(TAG, "timeStamp"+req.timeStamp);
				Log.e(TAG, "sign"+req.sign);

				// sendReq reports whether the request was handed to WeChat; the result is only
				// logged, not acted on.
				boolean reqResult = api.sendReq(req);
				Log.e(TAG, "reqResult"+reqResult);
			}
	}

	/**
	 * 开始倒计时
	 */
	private void startTimer() {
		// The guard means repeated calls never schedule a second task on the same Timer.
		if (timerTask == null) {
			timerTask = new CountdownTask(this);
			// The first run comes after 1000 ms, then the task repeats every 1000 ms.
			timer.schedule(timerTask, 1 * 1000, 1 * 1000);
		}

	}
	/**
	 * 停止计时
	 */
	final void stopTimer() {
		// Cancelling the task stops further ticks but leaves the Timer alive, so startTimer can
		// schedule a new task later.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	Handler timerHandler = new CountdownHandler(this);

	Handler alipayBuyResHandler = new AlipayResultHandler(this);

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves through backAction, which finishes this screen and opens the order list.
			this.backAction();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backAction(){
        Log.e(TAG, "回退的处理");
        // finish only marks the activity to close, so startActivity below still works from this
        // context.
        this.finish();
		Intent intent = new Intent(this,OrderListActivity.class);
		this.startActivity(intent);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng calls are paired in onResume and onPause so that each visible period is
        // tracked as page time.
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
        Log.e(TAG, "Pay onDestroy");
        // stopTimer cancels the task, then timer.cancel ends the Timer thread; pending messages on
        // checkHandler are dropped so none reach a destroyed activity.
        stopTimer();
        timer.cancel();
        checkHandler.removeCallbacksAndMessages(null);
    }
	
	Handler checkHandler = new PayDialogHandler(this);
	
    DialogInterface.OnClickListener onClickListener= new OrderListClickListener (this);
    
    /**
     * Takes the order id as a parameter instead of using the orderId field.
     */
    public void cancelOrder(String orderId){

        Log.e(TAG, "取消订单" + orderId);
        Map<String, Object> map = new HashMap<String, Object>();

        int userId = Cache.getInstance().getUserId(this);
        // A non-positive cached user id means there is no login: the user is sent to log in and no
        // cancel request is made.
        if (userId <= 0) {
            ToastUt.showL(this, getString(R.string.str_noUserId_toast));
            LogInDataUtils.startLoginService(this);
            return;
        }

        map.put("userId", userId);
        map.put("token", Cache.getInstance().getToken(this));
        map.put("orderId", orderId);
        // The remark sent is the order-timeout string, so the request is worded for an order whose
        // time ran out.
        map.put("remark", getString(R.string.str_order_timeout));
        map.put("time", DeviceInfoUtils.getSystemTime());

        CancelOrderTask cancelOrderTask = new CancelOrderTask(this ,map);

        // CancelOrderTask runs on its own thread; this method returns without waiting for it.
        new Thread(cancelOrderTask).start();
    }

}
