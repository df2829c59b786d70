/*
 * Shows a flow package's details, collects the phone number the package should apply to, and
 * creates the order in two server steps before opening payment. commitOrders checks that a phone
 * is stored for the user and that the entered number has 11 digits and passes isMobileNumber, then
 * asks for confirmation in a dialog. preCharge and createOrder each build a request map and run a
 * task on a new thread. On what 1 with an order id, PreChargeHandler calls createOrder, and
 * CreateOrderHandler starts FlowMealsPayActivity with that id, the phone, a timer length of 1800
 * and the goods. Both handlers hold the activity weakly and read the static effectPhone.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.FlowUtils;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.AppDialog;
import com.calvevel.eiyo.view.AppMessage;
import com.calvevel.eiyo.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 类说明:流量包产品详情页面
 * 
 */
public class FlowMealsProPayActivity extends Activity  implements View.OnClickListener{

	static final String TAG = FlowMealsProPayActivity.class.getSimpleName(); //log相关

    //界面控件相关定义
    private TextView   categoryName;
    private TextView   goodsName;
    private TextView   briefDesc;
	private TextView   detailDesc;

    private ImageView  goodsIcon;                   //套餐图标

    /**
     * A Button used only to display the price, which is why initView makes it non-clickable.
     */
    private Button     goodsPrice;                  //套餐价格
    private Button     payBtn;                      //立即支付按钮
	private TextView   supportOperater;
	private ClearEditText useMealsPhoneEt;          //填写手机号码
	
	private View  flowTitleBg;
	private View  detailDescV;

	/**
	 * Set from the goodsInfo extra in initValue and passed on to the pay screen by
	 * CreateOrderHandler.
	 */
	Goods goodsInfo;                                //商品信息对象
	private AppMessage  appMessage;
	AppDialog dialog;
	
	/**
	 * Assigned in initView and again in initValue from the same extra; it is sent with both
	 * preCharge and createOrder.
	 */
	String goodsId;                                 //商品ID
	/**
	 * Static so that the static CreateOrderHandler can read it without an activity reference; it
	 * holds the number last taken in commitOrders and is shared by every instance of this class.
	 */
	private static String effectPhone;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   this.setContentView(R.layout.layout_flowmeals_propay);
       StatusBarCompat.compat(this); // initialize

	   // initView must come first, because initValue writes to the views that initView looks up.
	   this.initView();
	   this.initValue();
   }

	private void initView(){
        ((TextView)findViewById(R.id.title_txt)).setText(getString(R.string.str_pay_flowmeals_aty));
		appMessage     = new AppMessage();

		categoryName   = (TextView)findViewById(R.id.flow_item_categoryname_tv);
		goodsName      = (TextView)findViewById(R.id.flow_item_goodsname_tv);
		briefDesc      = (TextView)findViewById(R.id.flow_item_briefdesc_tv);
		detailDesc     = (TextView)findViewById(R.id.flow_item_show_detaildesc_tv);
		detailDescV    = findViewById(R.id.flow_item_desc_rl);

        findViewById(R.id.back_btn).setOnClickListener(this);

		goodsIcon      = (ImageView)findViewById(R.id.flow_item_icon_iv);
		flowTitleBg    = findViewById(R.id.flow_item_titlebg_rl);

		goodsPrice     = (Button)findViewById(R.id.flow_item_tobuy_btn);   //用来显示商品价格
		payBtn = (Button)findViewById(R.id.flowmeals_pay_btn);
		payBtn.setOnClickListener(this);
        goodsPrice.setClickable(false);

		useMealsPhoneEt  = (ClearEditText)findViewById(R.id.phone_usemeals_et); //手机号码填写
		supportOperater = (TextView)findViewById(R.id.flow_item_support_operater_btn);

		// setFlags replaces all paint flags with the underline flag alone, which is why
		// antialiasing is switched back on in the next line.
		detailDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		detailDesc.getPaint().setAntiAlias(true);

		dialog = new AppDialog(this);
        
        // The launching intent must carry a goodsInfo extra, since both the bundle and the goods
        // are used directly.
        Bundle bundle = getIntent().getExtras();
        Goods goods = (Goods) bundle.get("goodsInfo");

        goodsId = goods.getGoodsId();
        Log.e(TAG, goods.toString());
	}

   private void initValue(){

	   // The handlers are created here, after the views, and each keeps only a weak reference to
	   // this activity.
	   createOrderHandler = new CreateOrderHandler(this);
	   preChargeHandler = new PreChargeHandler(this);
	   
	   String phone = StatusData.getInstance().getPHONE(FlowMealsProPayActivity.this.getApplicationContext());
	   // A stored phone, if there is one, prefills the field, with the cursor placed after its
	   // last digit.
	   if(!TextUtils.isEmpty(phone)){
		   useMealsPhoneEt.setText(phone);
		   useMealsPhoneEt.setSelection(phone.length());
	   }
	   
       Bundle bundle = getIntent().getExtras();
       if(bundle != null){
           goodsInfo = (Goods) bundle.get("goodsInfo");

           if(goodsInfo != null){
        	   goodsId = goodsInfo.getGoodsId();
        	   
           	   categoryName.setText(goodsInfo.getCategoryName());
               goodsName.setText(goodsInfo.getGoodsName()); //设置名称
               briefDesc.setText(FlowUtils.formatGoodsDetailInfo(goodsInfo)); //设置描述信息
               goodsPrice.setText("￥" + FlowUtils.formatPrice(goodsInfo.getPrice())); //设置商品价格
			   supportOperater.setText(getString(R.string.str_support_operator));
           }
       }

			detailDescV.setOnClickListener(new GoToDetailClickListener(this));
           Utils.setCardBackground(goodsInfo.getCategoryName(),goodsIcon, flowTitleBg);
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
			case R.id.back_btn:               // 左上角返回
				finish();
				break;
	        case R.id.flowmeals_pay_btn:      // 立即购买
				commitOrders();
	            break;
            default:
                break;
        }
    }

	/**
	 * 方法说明：支付，此处是先要检查，然后下订单
	 * 
	 */
	private void commitOrders() {
		// Despite its name, this is the stored phone from StatusData; an empty value is taken to
		// mean the user is not logged in.
		String userId = StatusData.getInstance().getPHONE(getApplicationContext());
		// Stored in the static field so that later steps and CreateOrderHandler use the number
		// checked here.
		effectPhone = useMealsPhoneEt.getText().toString();

		if (TextUtils.isEmpty(userId)) {
			Toast.makeText(getApplicationContext(), "请登录后，再购买", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(effectPhone)) {
			Toast.makeText(getApplicationContext(), getString(R.string.str_phone_notnull), Toast.LENGTH_LONG).show();
		} else if (effectPhone.length() != 11) {
			Toast.makeText(getApplicationContext(), getString(R.string.str_order_phonelenghth), Toast.LENGTH_LONG).show();
		} else if (!DeviceInfoUtils.isMobileNumber(effectPhone)) {
			Toast.makeText(getApplicationContext(), getString(R.string.str_order_phonelenghth), Toast.LENGTH_LONG).show();
		} else {
			// Nothing is sent to the server here; what happens next depends on the listeners
			// passed to this dialog.
			dialog.showDialogStyle_3("购买", "是否购买此套餐", new DismissDialogClickListener(FlowMealsProPayActivity.this), new PreChargeClickListener(this));
		}
	}  
	
	/**
	 * 方法说明：套餐预下单
	 * 
	 * @param goodsId
	 *            ：商品Id
	 */
	final void preCharge(String goodsId) {
		Map<String, Object> map = new HashMap<String, Object>();
		
		int userId = Cache.getInstance().getUserId(this);
		// The login check comes before showProgress, so this early return leaves no progress
		// dialog open.
		if (userId <= 0) {
			ToastUt.showL(this, getString(R.string.str_noUserId_toast));
			LogInDataUtils.startLoginService(this);
			return;
		}
		
		// PreChargeHandler cancels this progress at the start of every message it handles.
		appMessage.showProgress(this, getString(R.string.str_message_longding));
		
		map.put("userId", userId);
		map.put("token", Cache.getInstance().getToken(this));
		map.put("goodsId", goodsId);
		// benefitedPhone is the entered number and callbackPhone is the stored one; they differ
		// when buying for another number.
		map.put("benefitedPhone", effectPhone);
		map.put("callbackPhone", StatusData.getInstance().getPHONE(getApplicationContext()));
		map.put("time", DeviceInfoUtils.getSystemTime());
		map.put("nation", getString(R.string.str_order_nation));

		// PreChargeTask runs on a new thread, so preCharge returns immediately.
		PreChargeTask preChargeTask = new PreChargeTask(this,map );
		new Thread(preChargeTask).start();
	}


    /**
     * 下订单
     * 
     * @param orderId
     *            ：订单ID
     */
    private void createOrder(String orderId) {
		// Called by PreChargeHandler after its progress dialog is closed; this second step shows
		// no progress dialog of its own.
		Map<String, Object> map = new HashMap<String, Object>();

		int userId = Cache.getInstance().getUserId(this);
		if (userId <= 0) {
			ToastUt.showL(this, getString(R.string.str_noUserId_toast));
			LogInDataUtils.startLoginService(this);
			return;
		}
		
		map.put("userId", userId);
		map.put("token", Cache.getInstance().getToken(this));
		map.put("orderId", orderId);// 订单ID
		map.put("goodsId", goodsId);
		map.put("time", DeviceInfoUtils.getSystemTime());// 当前时间戳
		map.put("benefitedPhone", effectPhone);// 受益者电话
		map.put("callbackPhone", StatusData.getInstance().getPHONE(getApplicationContext()));// 订购者电话

        CreateOrderTask createOrderTask = new CreateOrderTask(this ,map);
		// CreateOrderTask runs off the UI thread, and this method returns without waiting.
		new Thread(createOrderTask).start();

	}

	PreChargeHandler preChargeHandler;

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
	CreateOrderHandler createOrderHandler;

	static class PreChargeHandler extends Handler{
		/**
		 * The weak reference means a message still queued after the activity finishes does not
		 * keep it in memory; handleMessage does nothing once the reference is cleared.
		 */
		WeakReference<FlowMealsProPayActivity> activityRef;

		public PreChargeHandler(FlowMealsProPayActivity activity){
			activityRef = new WeakReference<FlowMealsProPayActivity>(activity);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e(TAG, "handler:" + msg.toString());

			FlowMealsProPayActivity act = activityRef.get();
			if(act != null){
				// The progress from preCharge is closed before any branch runs, so every outcome
				// ends it.
				act.appMessage.cancelProgress();
				switch (msg.what) {
					case 1:
						Map<String, String> resultMap = (Map<String, String>) msg.obj;
						String orderId = resultMap.get("orderId");
						Log.e(TAG, "得到的订单信息:" + orderId);
						// An empty id counts as a failure: the server's msg text is shown if
						// present, otherwise str_no_orderid; for example, orderId "" with msg ""
						// shows the resource string.
						if (orderId == null || "".equals(orderId)) {
							String neterror = resultMap.get("msg");
							Toast.makeText(act, neterror == null || "".equals(neterror) ? act.getString(R.string.str_no_orderid) : neterror, Toast.LENGTH_SHORT).show();
						} else {
							act.createOrder(orderId);
						}
						break;
					case -8:
						ToastUt.showL(act.getApplicationContext(), act.getString(R.string.str_wyx_code8));
						break;
					case 110:
						ToastUt.showL(act.getApplicationContext(), act.getString(R.string.str_wyx_code110));
						break;
					case 999:
						// For code 999 the message object's text is shown, so msg.obj must not be
						// null here.
						ToastUt.showL(act.getApplicationContext(), msg.obj.toString());
						break;
					case -5:
						LogInDataUtils.startLoginService(act.getApplicationContext());
						break;
					default:
						// Codes without their own case are turned into text by
						// FlowUtils.dealWYXCode; an empty result means no toast.
						String message = FlowUtils.dealWYXCode(act.getApplicationContext(), msg.what);
						if(!TextUtils.isEmpty(message)){
							ToastUt.showL(act.getApplicationContext(), message);
						}
						break;
				}
			}
		}
	}

	static class CreateOrderHandler extends Handler{
		WeakReference<FlowMealsProPayActivity> activityRef;

		public CreateOrderHandler(FlowMealsProPayActivity activity){
			activityRef = new WeakReference<FlowMealsProPayActivity>(activity);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FlowMealsProPayActivity act = activityRef.get();

			if(act != null){
				act.appMessage.cancelProgress();
				Map<String, String> resultMap = null;
				Intent intent = null;
				Object object = null;
				String msgStr;

				switch (msg.what) {
					case 1:
						resultMap = (Map<String, String>) msg.obj;
						String orderId = resultMap.get("orderId");
						Log.e(TAG, "得到的订单信息:" + orderId);

						if (orderId == null || "".equals(orderId)) {
							msgStr = resultMap.get("msg");
							Toast.makeText(act, msgStr == null || "".equals(msgStr) ? "提交订单失败" : msgStr, Toast.LENGTH_SHORT).show();
						} else {
							intent = new Intent(act, FlowMealsPayActivity.class);
							intent.putExtra("orderId", orderId);
							intent.putExtra("effectPhone", effectPhone);
							// Timer length for the pay screen's countdown, which reads it there as
							// the timeDistance Long.
							intent.putExtra("timeDistance", 1800L); //计时时长
							// putExtra accepts goodsInfo only because Goods is Parcelable or
							// Serializable; the pay screen reads it back under the same key.
							intent.putExtra("goodsInfo", act.goodsInfo);
							act.startActivity(intent);
						}
						break;
					case -5: //被迫下线，用户操作除登录以外的，都跳转到登录界面，进行重新登录
					case -8:
						// Codes -5 and -8 both fall through to here: the server text is shown when
						// present, then login is started either way.
						if (msg.obj != null) {
							msgStr = msg.obj.toString();
							ToastUt.showL(act.getApplicationContext(), msgStr);
						}
						LogInDataUtils.startLoginService(act.getApplicationContext());
						break;
					case 0:
						// For codes 0 and -1 the object's text is shown, so these codes need a
						// non-null msg.obj.
						object = msg.obj;
						ToastUt.showL(act.getApplicationContext(), object.toString());
						break;
					case -1:
						object = msg.obj;
						ToastUt.showL(act.getApplicationContext(), object.toString());
						break;
					default:
						// Any other code is ignored without feedback.
						break;
				}
			}
		}
	}

}
