/*
 * Shows the signed-in user's orders in a pull-to-refresh list, and cancels unpaid orders once
 * their thirty minutes have passed. Each onResume starts a one-second Timer if none is running and
 * asks for page 1. getOrderList and cancelOrder build request maps from the cached user id and
 * token and hand them to worker threads. OrderListHandler, created on the main thread, takes the
 * reply codes, fills orderList, records paging and the server clock in the static systemTime, and
 * then requests cancellation of overdue unpaid orders. OrderListAdapter draws each row's button
 * from the order status, with a mm:ss countdown for unpaid orders measured against systemTime.
 */
package com.calvevel.eiyo.ui.orders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevel.eiyo.EiyoMainActivity;
import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.core.OrderStatus;
import com.calvevel.eiyo.entity.Order;
import com.calvevel.eiyo.entity.Page;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.FlowUtils;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单列表界面
 */
public class OrderListActivity extends Activity implements View.OnClickListener {
    /**
     * Server time in seconds from the last successful list reply. It is static, so every instance
     * and the adapter share it, and it is 0 until a reply sets it. Remaining payment time is
     * computed as createTime / 1000 + 1800 - systemTime.
     */
    static long systemTime;
    static final String TAG = OrderListActivity.class.getSimpleName();
    protected List<Order> orderList;
    /**
     * Rows requested per page; sent with every list request as pageSize.
     */
    private int pageSize = 10;
    private AppMessage appMessage;
    OrderListHandler orderListHandler;
    RefreshListView orderListview;
    OrderListAdapter adapter;
    /**
     * Replaced by the handler with the bean that Utils.getBeanMap extracts from each successful
     * reply.
     */
    Page pageBean;
    /**
     * When true, the next successful page is appended instead of replacing the list. Any reply
     * resets it to false.
     */
    boolean loadflag = false;
    /**
     * Set by the handler: true when the reply's current page string equals total, or when total is
     * "0".
     */
    boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_orders_list);
        StatusBarCompat.compat(this);
        init();
    }

    /**
     * Must run before onResume, since getOrderList and the handler use orderList, appMessage and
     * orderListview. A Handler built here without a Looper binds to the main thread's looper, so
     * its handleMessage may touch views.
     */
    private void init() {
        orderList = new ArrayList<Order>();
        pageBean = new Page();
        appMessage = new AppMessage();
        orderListHandler = new OrderListHandler(this);

        ((TextView) findViewById(R.id.title_txt)).setText(R.string.str_order_list_aty);
        findViewById(R.id.back_btn).setOnClickListener(this);

        orderListview = (RefreshListView) findViewById(R.id.convert_listview);
        adapter = new OrderListAdapter();
        orderListview.setAdapter(adapter);
        orderListview.setOnRefreshListener(new OrderListRefreshListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(TAG, "onresume");
        // The timer is only created when none exists. onPause leaves it running, so after a pause
        // onResume reuses it; stopTimer, called from onDestroy, clears both fields.
        if (countTimerTask == null) {
            countTimerTask = new OrderListTimerTask(this);
        }
        if (timer == null) {
            timer = new Timer();
            // First tick one second after resume, then every second.
            timer.schedule(countTimerTask, 1000, 1000);
        }
        // Every resume reloads from page 1.
        getOrderList(1);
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
        Log.e(TAG, "OrderList Ondestroy");
        stopTimer();
    }

    final void stopTimer() {
        if (countTimerTask != null) {
            // A cancelled TimerTask cannot be scheduled again, which is why both fields are
            // nulled: the next onResume then builds a fresh task and Timer.
            countTimerTask.cancel();
            countTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 计时
    @SuppressLint("HandlerLeak")
    Handler mHandler = new OrderListTickHandler(OrderListActivity.this);
    private Timer timer;
    private TimerTask countTimerTask;

    /**
     * 取消订单请求
     */
    public void cancelOrder(String orderId) {
        Log.e(TAG, "删除订单" + orderId);
        Map<String, Object> map = new HashMap<String, Object>();
        // A user id of 0 or less means nobody is signed in. The toast is shown, the login service
        // is started, and no thread is launched.
        int userId = Cache.getInstance().getUserId(this);
        if (userId <= 0) {
            ToastUt.showL(this, getString(R.string.str_noUserId_toast));
            LogInDataUtils.startLoginService(this);
            return;
        }
        map.put("userId", userId);
        map.put("token", Cache.getInstance().getToken(this));
        map.put("orderId", orderId);
        map.put("time", DeviceInfoUtils.getSystemTime());
        // The remark is the order-timeout string, since this path is reached from the expiry
        // checks in toCancelOrder and getView.
        map.put("remark", getString(R.string.str_order_timeout));
        // Runs on a new thread for each call, so several overdue orders start several threads at
        // once.
        Thread cancelThread = new Thread(new CancelOrderTask(this, map));
        cancelThread.start();
    }

    /**
     * 获取列表
     */
    public void getOrderList(int page) {
        Map<String, Object> map = new HashMap<String, Object>();
        int userId = Cache.getInstance().getUserId(this);
        if (userId <= 0) {
            // The refresh header is closed on this early return so the list does not stay in its
            // refreshing state.
            orderListview.onRefreshFinish();
            ToastUt.showL(this, getString(R.string.str_noUserId_toast));
            LogInDataUtils.startLoginService(this);
            return;
        }
        // Without a stored phone number the refresh header is closed, a toast is shown and no
        // request is sent.
        if (TextUtils.isEmpty(StatusData.getInstance().getPHONE(getApplicationContext()))) {
            orderListview.onRefreshFinish();
            Toast.makeText(this, "请先登录,再访问您的订单", Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog stays up until the handler's next message, which cancels it for
            // every code.
            appMessage.showProgress(this, getString(R.string.str_message_longding));
            map.put("userId", userId);
            map.put("token", Cache.getInstance().getToken(this));
            map.put("page", page);
            map.put("pageSize", pageSize);
            // orderStatus 0 is sent with every list request; the page argument and pageSize 10
            // select the slice.
            map.put("orderStatus", 0);
            map.put("time", DeviceInfoUtils.getSystemTime());
            Thread getListThread = new Thread(new FetchOrderListTask(this, map));
            getListThread.start();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                backAction();
                break;
            default:
                break;
        }
    }

    /**
     * Walks every loaded order and requests cancellation of each one still UNPAID whose thirty
     * minutes have passed. Example: createTime 1,000,000,000 ms gives 1,000,000 s; adding 1800
     * gives 1,001,800. With systemTime 1,001,900 the result is -100, so that order is cancelled.
     * Orders already switched to LOSE by getView are skipped.
     */
    private void toCancelOrder(List<Order> list) {
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Order mOrder = list.get(i);
                int status = mOrder.getOrderStatus();
                if (mOrder.getCreateTime() / 1000 + 30 * 60 - systemTime < 0 && status == OrderStatus.UNPAID) {
                    cancelOrder(list.get(i).getOrderId());
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen and opens EiyoMainActivity; the key is then still passed to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAction();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backAction() {
        // finish comes before starting the main screen, so the list is not left on the back stack.
        finish();
        startActivity(new Intent(this, EiyoMainActivity.class));
    }

    /**
     * Row view cache kept in each row's tag, so getView can skip findViewById on recycled rows.
     */
    private class OrderItemHolder {
        public TextView goodsNameTv;
        public TextView briefDescTv;
        public TextView priceTv;
        public Button buyBtn;
        public TextView categoryNameTv;
        public TextView detailDescTv;
        public ImageView iconIv;
        public View titleBgView;
        public View descView;
        /** The button's text size as inflated, in pixels: status 2 rows shrink it. */
        public float buyTextSize;
    }

    /**
     * Binds orderList to the RefreshListView rows. Rows are recycled, so every bind resets the
     * button's text size, text, background and clickability, and for some statuses its listener.
     */
    class OrderListAdapter extends BaseAdapter {
        /** The list screen, which the rows' click listeners start from. */
        final OrderListActivity activity = OrderListActivity.this;

        private OrderListAdapter() {
        }

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read orders straight from orderList by position, so no item object is returned
            // here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // position indexes orderList directly, so the list must only change on the main thread
            // followed by notifyDataSetChanged, as the handler does.
            Order mOrder = orderList.get(position);
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.layout_flowmeals_item, null);
                // holder is the activity field, reassigned on every call, so it only refers to the
                // row being bound.
                holder = new OrderItemHolder();
                holder.goodsNameTv = (TextView) convertView.findViewById(R.id.flow_item_goodsname_tv);
                holder.briefDescTv = (TextView) convertView.findViewById(R.id.flow_item_briefdesc_tv);
                holder.priceTv = (TextView) convertView.findViewById(R.id.flow_item_support_operater_btn);
                holder.buyBtn = (Button) convertView.findViewById(R.id.flow_item_tobuy_btn);
                holder.categoryNameTv = (TextView) convertView.findViewById(R.id.flow_item_categoryname_tv);
                holder.detailDescTv = (TextView) convertView.findViewById(R.id.flow_item_show_detaildesc_tv);
                holder.iconIv = (ImageView) convertView.findViewById(R.id.flow_item_icon_iv);
                holder.titleBgView = convertView.findViewById(R.id.flow_item_titlebg_rl);
                holder.descView = convertView.findViewById(R.id.flow_item_desc_rl);
                // The inflated text size is saved once per row view, before any status can change
                // it.
                holder.buyTextSize = holder.buyBtn.getTextSize();
                convertView.setTag(holder);
            } else {
                holder = (OrderItemHolder) convertView.getTag();
            }
            // Seconds left of the thirty-minute payment window. Example: createTime 1,000,000,000
            // ms and systemTime 1,001,046 s give 1,000,000 + 1800 - 1,001,046 = 754.
            long disTime = mOrder.getCreateTime() / 1000 + 30 * 60 - systemTime;
            int orderStatus = mOrder.getOrderStatus();
            // Restores the saved size in pixels, since a recycled row may come from an ACTIVATED
            // order that set 11 sp.
            holder.buyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.buyTextSize);
            switch (orderStatus) {
                case OrderStatus.REFUND_FAILED:
                    holder.buyBtn.setText("退款中");
                    holder.buyBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
                    break;
                case OrderStatus.CANCELED:
                    holder.buyBtn.setText("退款中");
                    holder.buyBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
                    break;
                case OrderStatus.FAILED:
                    holder.buyBtn.setText("退款中");
                    holder.buyBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
                    break;
                case OrderStatus.UNPAID:
                    if (disTime > 0) {
                        // With 754 seconds left, minute is 12 and second is 34, so the button
                        // reads "12:34". The %60 keeps minutes below 60.
                        long minute = (disTime / 60) % 60;
                        long second = disTime % 60;
                        holder.buyBtn.setText((String.format("%02d", minute) + ":" + String.format("%02d", second)));
                        // A new pay listener is bound on every bind, carrying the remaining
                        // seconds at this moment.
                        holder.buyBtn.setOnClickListener(new OrderListPayClickListener(this, mOrder, disTime));
                        holder.buyBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
                    } else {
                        // Changing the order itself to LOSE means later binds take the LOSE
                        // branch, and toCancelOrder, which only looks at UNPAID orders, skips it.
                        mOrder.setOrderStatus(OrderStatus.LOSE);
                        holder.buyBtn.setText("已取消");
                        holder.buyBtn.setBackgroundResource(R.drawable.convert_btn_disable);
                        // Here, only an order that reaches exactly zero while drawn asks for
                        // cancellation; negative values are handled by toCancelOrder after each
                        // successful load.
                        if (disTime == 0) {
                            cancelOrder(mOrder.getOrderId());
                        }
                        holder.buyBtn.setClickable(false);
                        holder.buyBtn.setOnClickListener(null);
                    }
                    break;
                case OrderStatus.PAID:
                    holder.buyBtn.setText("充值中...");
                    holder.buyBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
                    break;
                case OrderStatus.ACTIVATED:
                    holder.buyBtn.setText(String.valueOf(mOrder.getActiveTime()));
                    // setTextSize(float) uses sp, unlike the pixel reset at the top of the bind,
                    // which is why that reset is needed.
                    holder.buyBtn.setTextSize(11);
                    holder.buyBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
                    break;
                case OrderStatus.LOSE:
                    holder.buyBtn.setText("已取消");
                    holder.buyBtn.setClickable(false);
                    holder.buyBtn.setBackgroundResource(R.drawable.convert_btn_disable);
                    break;
                case OrderStatus.REFUND:
                    holder.buyBtn.setText("已退款");
                    holder.buyBtn.setBackgroundResource(R.drawable.convert_btn_disable);
                    break;
                case OrderStatus.REFUNDING:
                    holder.buyBtn.setText("退款中");
                    holder.buyBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
                    break;
                case OrderStatus.SUCCESSED:
                    holder.buyBtn.setText("待激活");
                    holder.buyBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
                    holder.buyBtn.setOnClickListener(new OrderListActivateClickListener(this));
                    break;
                case OrderStatus.FLOW_USE_UP:
                    holder.buyBtn.setText("已使用");
                    holder.buyBtn.setBackgroundResource(R.drawable.convert_btn_disable);
                    break;
                case OrderStatus.OVER_EXPIRY:
                    holder.buyBtn.setText("已使用");
                    holder.buyBtn.setBackgroundResource(R.drawable.convert_btn_disable);
                    break;
                case OrderStatus.OVER_EXPIRY_NONACTIVATED:
                    holder.buyBtn.setText("已失效");
                    holder.buyBtn.setBackgroundResource(R.drawable.convert_btn_disable);
                    break;
                case OrderStatus.ORDER_FAILED:
                    holder.buyBtn.setText("退款中");
                    holder.buyBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
                    break;
                case OrderStatus.RECHARGE:
                    holder.buyBtn.setText("充值中...");
                    holder.buyBtn.setBackgroundResource(R.drawable.selector_btn_connvert);
                    break;
                default:
                    break;
            }
            // Only SUCCESSED and UNPAID rows accept clicks, so a listener left on a recycled row
            // by another status is not triggered by taps. orderStatus was read before an expired
            // order was set to LOSE, so such a row is made clickable here although its listener
            // was cleared.
            if (orderStatus == OrderStatus.SUCCESSED || orderStatus == OrderStatus.UNPAID) {
                holder.buyBtn.setClickable(true);
            } else {
                holder.buyBtn.setClickable(false);
            }
            holder.goodsNameTv.setText(mOrder.getGoodsName());
            holder.briefDescTv.setText(FlowUtils.formatOrdersDetailInfo(mOrder));
            holder.priceTv.setText("￥" + FlowUtils.formatPrice(mOrder.getPrice()));
            // setFlags replaces all of the paint's flags, so anti-aliasing is switched back on in
            // the next line.
            holder.detailDescTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.detailDescTv.getPaint().setAntiAlias(true);

            // The detail listener gets the same remaining-seconds value as the pay button.
            holder.descView.setOnClickListener(new OrderListDetailClickListener(this, mOrder, disTime));

            holder.categoryNameTv.setText(mOrder.getCategoryName());
            Utils.setCardBackground(mOrder.getCategoryName(), holder.iconIv, holder.titleBgView);
            return convertView;
        }
    }

    private OrderItemHolder holder = null;
    private boolean isRemak = false;

    /**
     * 处理handler消息
     */
    static class OrderListHandler
            extends Handler {
        /**
         * Held weakly so queued replies do not keep a finished activity alive; once it is
         * collected, messages are dropped.
         */
        WeakReference<OrderListActivity> activityRef;

        public OrderListHandler(OrderListActivity activity) {
            activityRef = new WeakReference<OrderListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderListActivity mActivity = activityRef.get();
            if (mActivity == null)
                return;
            // Every reply, whatever its code, closes the progress dialog shown by getOrderList.
            mActivity.appMessage.cancelProgress();
            switch (msg.what) {
                // Codes 0 and -1 both show msg.obj as text. They clear the list unless a load-more
                // was in progress, in which case already loaded pages are kept.
                case 0:
                    if (!mActivity.loadflag) {
                        mActivity.orderList.clear();
                    }
                    mActivity.orderListview.onRefreshFinish();
                    mActivity.adapter.notifyDataSetChanged();
                    ToastUt.showL(mActivity, msg.obj.toString());
                    break;
                case -1:
                    if (!mActivity.loadflag) {
                        mActivity.orderList.clear();
                    }
                    mActivity.adapter.notifyDataSetChanged();
                    mActivity.orderListview.onRefreshFinish();
                    ToastUt.showL(mActivity, msg.obj.toString());
                    break;
                // Code 4 only shows its message and leaves the list, refresh header and paging as
                // they are.
                case 4:
                    // 处理返回结果
                    ToastUt.showL(mActivity, msg.obj.toString());
                    break;
                case 1: {
                    // Code 1 carries the reply as a map whose current, total and systemTime values
                    // are strings.
                    Map<String, Object> result = (Map<String, Object>) msg.obj;
                    Map<String, Object> listMap = Utils.getBeanMap((Map) result, Order.class, Page.class);
                    mActivity.pageBean = (Page) listMap.get("bean");
                    Log.i(TAG, result.toString());

                    // Example: current "3" and total "3" mark the last page; "2" and "3" do not.
                    if (((String) result.get("current")).equals(result.get("total")))
                        mActivity.isLastPage = true;
                    else
                        mActivity.isLastPage = false;
                    // systemTime arrives in milliseconds and is turned into seconds to match
                    // createTime / 1000; a value of 0 or less is kept as it is.
                    systemTime = Long.valueOf((String) result.get("systemTime"));
                    if (systemTime > 0) {
                        systemTime = systemTime / 1000;
                    }
                    mActivity.orderListview.onRefreshFinish();

                    // A total of "0" empties the list even during a load-more, and ends paging.
                    if ("0".equals(result.get("total"))) {
                        mActivity.orderList.clear();
                        mActivity.isLastPage = true;
                        mActivity.adapter.notifyDataSetChanged();
                        ToastUt.showL(mActivity, mActivity.getString(R.string.str_noorders));
                    } else {
                        // A plain refresh replaces the list; a load-more appends the new page
                        // after the old rows.
                        if (!mActivity.loadflag) {
                            mActivity.orderList.clear();
                        }
                        if (listMap != null)
                            mActivity.orderList.addAll((List<Order>) listMap.get("beanList"));
                        mActivity.loadflag = false;
                        mActivity.adapter.notifyDataSetChanged();
                    }
                    // Runs after every successful reply, so unpaid orders are cancelled as soon as
                    // the server clock shows them overdue.
                    mActivity.toCancelOrder(mActivity.orderList);
                    break;
                }
                // Codes -8 and -5 end the refresh, show the message, or a generic IO error when
                // there is none, and then restart the login service.
                case -8:
                case -5:
                    mActivity.orderListview.onRefreshFinish();
                    if (msg.obj != null)
                        ToastUt.showL(mActivity, msg.obj.toString());
                    else
                        ToastUt.showL(mActivity, mActivity.getString(R.string.ioerror));
                    LogInDataUtils.startLoginService(mActivity);
                    break;
            }
            // A failed load-more ends too, so the next refresh replaces the list.
            mActivity.loadflag = false;

        }
    }
}
