/*
 * Screen that starts and stops the INE VPN through INEControler. A tap on the control button calls
 * controlINE, which reads the SDK state: when running it shows progress and disconnects; when
 * stopped it sets a FINAL→PROXY rule and connects if the user is logged in. SDK results come back
 * through VpnStateCallback into VpnStateHandler on the main thread, which hides progress, redraws
 * the button and shows a toast. getOrderList runs OrdersQueryTask, and CheckOrderHandler connects
 * only when an activated order exists. controler is set in onResume, so the click and state
 * methods rely on it having run.
 */
package com.calvevel.eiyo.ui.vpn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.AppMessage;
import com.evtatix.inesdk.Const;
import com.evtatix.inesdk.INECallback;
import com.evtatix.inesdk.INEControler;
import com.evtatix.inesdk.sdkEntity.ConnectParam;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VpnActivity extends Activity implements View.OnClickListener {

    private static final String TAG = VpnActivity.class.getSimpleName();
    /**
     * This is null until the first onResume; controlINE, setVpnBtnState and CheckOrderHandler
     * dereference it.
     */
    private INEControler controler;
    private ImageView btnVpnControl;
    private INECallback ineCallback;
    private VpnStateHandler mHandler;
    private TextView title_txt;
    /**
     * Read once in init from the preference that VpnStateHandler sets after the first successful
     * start.
     */
    private boolean doesHaveConnected;
    /**
     * Shared by showProgress and cancelProgress; cancelProgress nulls it, so the next showProgress
     * builds a new dialog.
     */
    public ProgressDialog dialog;
    private AppMessage appMsg;
    /**
     * Package-private so OrdersQueryTask, in the same package, can obtain and send messages on it.
     */
    CheckOrderHandler checkOrderResultHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vpn);
        StatusBarCompat.compat(this);
        init();
    }


    private void init() {
        title_txt = (TextView) this.findViewById(R.id.title_txt);
        title_txt.setText(getResources().getString(R.string.str_vpn_aty));

        appMsg = new AppMessage();
        findViewById(R.id.back_btn).setOnClickListener(this);

        checkOrderResultHandler = new CheckOrderHandler(this);

        btnVpnControl = (ImageView) findViewById(R.id.btn_vpn_control);
        btnVpnControl.setOnClickListener(this);
        mHandler = new VpnStateHandler(this);
        // getInstance stores mHandler as the callback's static target on every call, so SDK state
        // changes reach this activity's handler.
        ineCallback = VpnStateCallback.getInstance(mHandler);

        doesHaveConnected = Utils.getPreferenceBoolean(this, "doeshaveconnected", false);

        if (!doesHaveConnected) {
            // The hint dialog appears on each creation until a start has succeeded once.
            appMsg.createDialog(this,getString(R.string.str_vpn_doesnot_usevpn)).show();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_vpn_control:
                controlINE();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "=====onResume====");
        if (null == controler) {
            controler = INEControler.getInstance(getApplicationContext());
        }
        // Refreshed on every resume, because the VPN state may have changed while the screen was
        // hidden.
        setVpnBtnState();
    }

    /**
     * 启动dialog
     */
    public void showProgress(String msg) {
        // A visible dialog is dismissed first, then the same instance is reused with the new
        // message. Because it cannot be cancelled, it stays up until cancelProgress runs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog == null)
            dialog = new ProgressDialog(this, R.style.customDialog);
        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 关闭
     */
    public void cancelProgress() {
        if (dialog != null) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling here lets showProgress build a fresh dialog next time.
            dialog = null;
        }
    }


    /**
     * 控制ine
     */
    public void controlINE() {
        // 设置路由规则
        Map<String, String> map = new HashMap<String, String>();
        map.put("FINAL", "PROXY");
        Log.e(TAG, "INe状态:" + controler.getINEState());
        // Only INE_START and INE_STOP are handled; any other state makes the tap do nothing.
        if (controler.getINEState() == Const.INE_START) {
            Log.e(TAG, "关闭INE");
            this.showProgress(this.getString(R.string.str_vpn_state_closing));
            // The progress dialog stays until VpnStateHandler receives a stop callback and cancels
            // it.
            stopIne();
        } else if (controler.getINEState() == Const.INE_STOP) {
            if (Utils.isNetAvailable(getApplicationContext())) {
                // If the rule cannot be set, nothing is shown and no connection is attempted.
                boolean res = controler.setINERule(map);
                if (res) {
                    Log.e(TAG, "规则已设置成功");
                    Log.e(TAG, "开启INE");
                    this.showProgress(this.getString(R.string.str_vpn_state_starting));
                    startIne();
                }
            } else {
                Toast.makeText(getApplicationContext(), "没有网络，请打开网络",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 根据状态设置vpn的背景
     */
    private void setVpnBtnState() {
        Log.e(TAG, "当前状态:" + controler.getINEState());
        // Any state other than INE_STOP, including transitional ones, shows the open drawable.
        if (controler.getINEState() == Const.INE_STOP) {
            Log.e(TAG, "设置stop背景");
            btnVpnControl.setBackgroundResource(R.drawable.vpn_closed_vpn);
        } else {
            Log.e(TAG, "设置start背景");
            btnVpnControl.setBackgroundResource(R.drawable.vpn_open_vpn);
        }
    }

    /**
     * 开启ine
     */
    private void startIne() {
        if (LogInDataUtils.isLoggedIn(this)) {
            // connect only begins the start; the result arrives later through ineCallback.
            controler.connect(this.getApplicationContext(), authentication(),
                    1,
                    this.getString(R.string.app_name), ineCallback);
            // The progress dialog is closed right after the connect call returns, not when the
            // start result arrives.
            this.cancelProgress();
        } else {
            ToastUt.showS(getApplicationContext(), getString(R.string.str_vpn_nologin));
            this.cancelProgress();
        }

    }

    /**
     * 关闭ine
     */
    private void stopIne() {
        controler.disconnect(getApplicationContext());
    }

    /**
     * sdk授权信息
     */
    public static ConnectParam authentication() {
        // The same parameters are used by startIne and by CheckOrderHandler. The current flow
        // starts at 0 against a limit of 999999999, and the port is passed as a string.
        ConnectParam cp = new ConnectParam();
        cp.setAuthKey("YOUR_INE_AUTH_KEY");
        cp.setFlowLimit(999999999L);
        cp.setFlowCurrent(0L);
        cp.setIp("host.ine.wifiin.cn");
        cp.setPort("10000");
        return cp;
    }


    /**
     * Handles replies from OrdersQueryTask. The weak reference keeps a queued message from holding
     * a finished activity, and messages that arrive after it has been collected are dropped.
     */
    static class CheckOrderHandler extends Handler {

        WeakReference<VpnActivity> activityRef;

        public CheckOrderHandler(VpnActivity aty) {
            activityRef = new WeakReference<VpnActivity>(aty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VpnActivity aty = activityRef.get();
            if (aty != null) {
                switch (msg.what) {
                    // For -8 and -5, an error toast is shown and the login service is started.
                    case -8:
                    case -5:
                        aty.cancelProgress();
                        ToastUt
                                .showL(aty, aty.getString(R.string.ioerror));
                        LogInDataUtils.startLoginService(aty);
                        break;
                    // For -1 and 0, only the progress dialog is closed and an error toast is
                    // shown.
                    case -1:
                    case 0:
                        aty.cancelProgress();
                        ToastUt
                                .showL(aty, aty.getString(R.string.ioerror));
                        break;
                    case 1:
                        Map<String, String> resultMap = (Map<String, String>) msg.obj;
                        Map<String, List> beansMap = (Map) Utils.getBeanMap(resultMap, Order.class,
                                Page.class);
                        Log.i(TAG, resultMap.toString());
                        // A total of "0" is checked before the bean list is read; the list can
                        // still be empty if total is nonzero, and that case is handled below.
                        if ("0".equals(resultMap.get("total"))) {
                            aty.cancelProgress();
                            ToastUt
                                    .showL(aty, aty.getString(R.string.str_vpn_noactiveorder));
                        } else {
                            // The map built by Utils.getBeanMap is read under "beanList" as a list
                            // of Order.
                            List<Order> list = beansMap.get("beanList");
                            if (list == null || list.size() <= 0) {
                                aty.cancelProgress();
                                ToastUt
                                        .showL(aty, aty.getString(R.string.str_vpn_noactiveorder));
                            } else {
                                // The first order whose status is ACTIVATED ends the scan. For
                                // example, with two orders where only the second is ACTIVATED,
                                // isEffective becomes true and a connection starts.
                                boolean isEffective = false;
                                for (Order order : list) {
                                    if (order.getOrderStatus() == OrderStatus.ACTIVATED) {
                                        isEffective = true;
                                        break;
                                    }
                                }

                                if (isEffective) {
                                    // The progress dialog is left open here; VpnStateHandler
                                    // closes it when the start callback arrives.
                                    aty.controler.connect(aty.getApplicationContext(), authentication(), 1, aty.getString(R.string.app_name), aty.ineCallback);
                                } else {
                                    aty.cancelProgress();
                                    ToastUt
                                            .showL(aty, aty.getString(R.string.str_vpn_noactiveorder));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Asks for the first page of up to 50 orders with orderStatus 0 and the current time. The
     * request runs on a new thread, and the reply is handled by checkOrderResultHandler.
     */
    public void getOrderList() {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        int userId = Cache.getInstance().getUserId(this);
        StatusData.getInstance().getPHONE(
                this.getApplicationContext());
        paramMap.put("userId", userId);
        paramMap.put("token", Cache.getInstance().getToken(this));
        paramMap.put("page", 1);
        paramMap.put("pageSize", 50);
        paramMap.put("orderStatus", 0);
        paramMap.put("time", DeviceInfoUtils.getSystemTime());

        Thread thread = new Thread(new OrdersQueryTask(this, paramMap));
        thread.start();
    }

    /**
     * ine状态改变
     */
    private static class VpnStateHandler extends Handler {

        /**
         * The weak reference lets a finished activity be collected while SDK callbacks are still
         * queued.
         */
        WeakReference<VpnActivity> activityRef;


        public VpnStateHandler(VpnActivity aty) {
            activityRef = new WeakReference<VpnActivity>(aty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VpnActivity aty = activityRef.get();
            if (aty != null) {
                // Every message, whatever its code, closes the progress dialog and redraws the
                // button from the live SDK state.
                aty.cancelProgress();
                aty.setVpnBtnState();

                Log.e(TAG, msg.what + "");
                String stateMsg = null;
                switch (msg.what) {
                    case VpnStateCallback.STATE_START_SUCCESS:
                        stateMsg = "启动成功";
                        // The flag is written only once; after that, init no longer shows the hint
                        // that the VPN has not been used.
                        if (!Utils.getPreferenceBoolean(aty, "doeshaveconnected", false)) {
                            Utils.setPreferenceBoolean(aty, "doeshaveconnected", true);
                        }
                        break;
                    case VpnStateCallback.STATE_START_FAIL:
                        stateMsg = "启动失败";
                        break;
                    case VpnStateCallback.STATE_STOP_SUCCESS:
                        stateMsg = "下线成功";
                        break;
                    case VpnStateCallback.STATE_STOP_FAIL:
                        stateMsg = "下线失败";
                        break;
                    default:
                        break;
                }

                // Codes not matched above leave stateMsg null, so no toast is shown.
                if (!TextUtils.isEmpty(stateMsg))
                    Toast.makeText(aty, stateMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
