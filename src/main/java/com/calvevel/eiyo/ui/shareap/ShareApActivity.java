/*
 * Lets the user turn the Wi-Fi hotspot on or off with an SSID, open or WPA PSK security and a
 * password. onCreate builds the views, gets the ApHelper singleton and registers ApStateReceiver
 * for hotspot state broadcasts, and onDestroy unregisters it. Each onResume reads the current
 * hotspot configuration by reflection into the fields and spinner and sets whether they can be
 * edited; the share button then either checks the input and opens the hotspot or closes it.
 * ApStateReceiver and SpinnerSelectListener change the package-visible views and encryptTypeIndex,
 * so these are state shared by the three classes.
 */
package com.calvevel.eiyo.ui.shareap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ApHelper;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.ClearEditText;
import com.calvevel.eiyo.view.CustomSpinner;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：热点分享功能
 */
@SuppressLint("NewApi")
@SuppressWarnings("ResultOfMethodCallIgnored")
public class ShareApActivity extends Activity implements View.OnClickListener {

    /**
     * Package-visible so ApStateReceiver and SpinnerSelectListener log under the same tag.
     */
    String TAG = ShareApActivity.class.getSimpleName();

    /**
     * Values of the "wifi_state" extra that ApStateReceiver switches on; other values are ignored
     * there.
     */
    public static final int WIFI_AP_CLOSING = 10;
    public static final int WIFI_AP_CLOSE_SUCCESS = 11;
    public static final int WIFI_AP_OPENING = 12;
    public static final int WIFI_AP_OPEN_SUCCESS = 13;
    ImageView shareApBtn;
    /**
     * Overwritten on every setApState from the live configuration and read only inside that
     * method.
     */
    private boolean isOpen = true;//热点是否是开放的，默认是开放的
    private ClearEditText apSsid;
    private ClearEditText apPwd;
    private boolean isChecked;
    private ApHelper apHelper;
    CustomSpinner typeSpinner;
    View pwdLayout;
    /**
     * The position in this list is the value stored in encryptTypeIndex and passed to openAp: 0 is
     * open, 1 is WPA PSK.
     */
    private static final String encryptType[] = new String[]{"开放式网络", "WPA PSK"};
    CustomSpinner.SpinnerCallBack itemSelectListener;
    /**
     * Set by setApState and by SpinnerSelectListener; controlAp passes it to openAp, and
     * setApUiState toggles the password field only when it is 1.
     */
    int encryptTypeIndex; // 加密的类型


    /**
     * Built by the field initializer so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver apStateReceiver = new ApStateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_ap2);
        StatusBarCompat.compat(this);
        init();

        // Must be set before onResume runs setApState and before a click reaches controlAp, since
        // both use apHelper.
        apHelper = ApHelper.getInstance(getApplicationContext());
        registerReceiver(apStateReceiver, new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));

    }

    /**
     * Fills the spinner straight from encryptType, so a spinner position is the same number as the
     * encryption index.
     */
    private void init() {

        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(R.string.str_share_ap_aty);

        findViewById(R.id.back_btn).setOnClickListener(this);

        itemSelectListener = new SpinnerSelectListener(this);

        apPwd = (ClearEditText) findViewById(R.id.share_ap_pwd_et);
        apSsid = (ClearEditText) findViewById(R.id.share_ap_ssid_et);

        shareApBtn = (ImageView) findViewById(R.id.share_ap_btn);
        shareApBtn.setOnClickListener(this);
        typeSpinner = (CustomSpinner) findViewById(R.id.drop_down_list_view);

        ArrayList<String> array = new ArrayList<String>();
        for (int i = 0; i < encryptType.length; i++) {
            array.add(encryptType[i]);
        }
        typeSpinner.setItemsData(array);

        typeSpinner.setCustomOnItemSelectedListener(itemSelectListener);

        pwdLayout = findViewById(R.id.share_ap_pwd_layout);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
        // Runs on every return to the screen, so hotspot changes made outside this activity are
        // shown again.
        setApState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(apStateReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.share_ap_btn:
                controlAp();
                break;
        }
    }

    /**
     * Input is checked only when the hotspot is off: for WPA PSK the password must be non-empty
     * and at least 8 characters, so "abc1234" (7) is refused with a toast. For an open network the
     * password text is passed to openAp without checks.
     */
    private void controlAp() {
        if (!apHelper.isWifiApEnabled()) {
            String pwd = apPwd.getText().toString();
            if (encryptTypeIndex == 1 || encryptTypeIndex == 2) {// 密码不能为空,加密方式的下方一个是1，WPA PSK，从1往后密码均不能为空
                if (TextUtils.isEmpty(pwd)) {// 密码不能为空
                    ToastUt.showS(getApplicationContext(), getString(R.string.str_share_ap_nopwd));
                    return;
                }
                if (pwd.length() < 8) { // 密码少于8位
                    ToastUt.showS(getApplicationContext(), getString(R.string.str_share_ap_pwdlength));
                    return;
                }
            }
            // The SSID is passed as typed; nothing here checks it for emptiness.
            apHelper.openAp(apSsid.getText().toString(), pwd, encryptTypeIndex);
        } else if (apHelper.isWifiApEnabled()) {
            apHelper.closeAp();
        }
    }

    /**
     * 判断是开放式还是WPA-PSK热点
     */
    private void setApState() {

        try {
            // getWifiApConfiguration is found on the WifiManager's runtime class by reflection;
            // any reflection failure is caught below and only printed, so the fields keep what
            // they showed before.
            Method method = apHelper.wifiManager.getClass().getMethod("getWifiApConfiguration");
            method.setAccessible(true);
            WifiConfiguration config = (WifiConfiguration) method.invoke(ApHelper.getInstance(ShareApActivity.this).wifiManager);

            apSsid.setText(config.SSID);

            // When KeyMgmt.NONE is set, the hotspot is open and the password field is hidden.
            isOpen = config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE);
            Log.e(TAG, "isOpen:" + isOpen);

            if (isOpen) { // 是开放式的网络，不显示密码
                pwdLayout.setVisibility(View.INVISIBLE);
                typeSpinner.setSelectedPosition(0);
                encryptTypeIndex = 0;
            } else { // 不是开放式的网络，显示密码
                pwdLayout.setVisibility(View.VISIBLE);
                apPwd.setText(config.preSharedKey);
                typeSpinner.setSelectedPosition(1);
                encryptTypeIndex = 1;
            }

            // A running hotspot locks the fields; a stopped one unlocks them, after default values
            // may have been filled in.
            boolean isEnable = apHelper.isWifiApEnabled();
            if (isEnable) {
                setApUiState(false);
            } else {
                // This applies only until a share has succeeded, when ApStateReceiver stores the
                // "doeshaveshared" flag. Until then the SSID becomes the app name. A password not
                // of the form "eiyo" plus sixteen digits is replaced, e.g. with
                // "eiyo0381527409162254": sixteen random digits keep strangers from guessing it.
                if (!Utils.getPreferenceBoolean(getApplicationContext(), "doeshaveshared", false)) { // 首次热点分享
                    apSsid.setText(getString(R.string.app_name));
                    if (!isEiyoSecret(apPwd.getText().toString())) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("eiyo");
                        for (int i = 0; i < 4; i++) {
                            buffer.append(getRandomFourNum());
                        }
                        apPwd.setText(String.valueOf(buffer));
                    }
                }
                setApUiState(true);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * true means the hotspot is off and its settings can be edited, false locks them; the button
     * image shows the current hotspot state. The password field changes only when encryptTypeIndex
     * is 1, so for an open network it keeps its earlier enabled state.
     */
    final void setApUiState(boolean isEnabled) {
        if (isEnabled) { // 热点未开启，配置可编辑
            shareApBtn.setBackgroundResource(R.drawable.vpn_closed_vpn);
            // Puts the cursor after the SSID text once it can be edited.
            apSsid.setCursorEnd();
        } else { // 热点已开启，配置不可编辑
            shareApBtn.setBackgroundResource(R.drawable.vpn_open_vpn);
        }
        apSsid.setEditable(isEnabled);

        typeSpinner.setEnabled(isEnabled);

        if (encryptTypeIndex == 1) {
            apPwd.setEnabled(isEnabled);
        }

    }


    /**
     * Each of the four characters is a digit picked by SecureRandom.nextInt(10) as an index into
     * "0123456789"; e.g. indices 0, 3, 8, 1 give "0381". Leading zeros are kept, which a formatted
     * random int would drop.
     */
    private String getRandomFourNum() {
        StringBuffer stringBuffer = new StringBuffer("0123456789");

        StringBuffer numBuffer = new StringBuffer();

        Random random = new SecureRandom();
        for (int i = 0; i < 4; i++) {
            int index = random.nextInt(10); // 0-9
            char c = stringBuffer.charAt(index);
            numBuffer.append(c);
        }
        return numBuffer.toString();

    }

    protected boolean isEiyoSecret(String s) {
        // This matches exactly "eiyo" followed by sixteen digits, the same form as the generated
        // default password.
        Pattern pattern = Pattern.compile("^[e][i][y][o]\\d{16}$");
        Matcher matcher = pattern.matcher(s);

        Log.e(TAG, "符合规则吗：" + matcher.matches());

        // Only a whole-string match counts, so "eiyo" plus fifteen digits, or any text around the
        // pattern, returns false.
        return matcher.matches();
    }
}
