/*
 * Dialog that takes up to nine numbers, in order, from its message string and shows them as three
 * rows of id, lv and po columns, with a merge button and a continue button. The constructors only
 * store the context, message, width, dismiss listener, countFlag or flag and ServiceData; the
 * layout is inflated and filled in onCreate. The button listeners, handlers and runnables are all
 * given the dialog itself, so the package-private fields are the state they share. usermerge and
 * userlogin each start a new thread, and handler is built on the main looper, so messages sent to
 * it are handled on the UI thread.
 */
package com.calvevel.eiyo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.LogInDataUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe 合并弹窗
 */
public class LogInMergeDialog extends Dialog {
    /**
     * Two dialog buttons: mergeButton confirms the merge and continueButton continues. Both are
     * wired in initView.
     */
    Button mergeButton, continueButton;
    /**
     * The nine numbers in the order they occur in msg; any not found stays null and its TextView
     * keeps the layout's text.
     */
    String str_line1_id, str_line1_lv, str_line1_po, str_line2_id, str_line2_lv, str_line2_po,
            str_line3_id, str_line3_lv, str_line3_po;
    /**
     * width stays 0 unless the four-argument constructor sets it, and countFlag stays 0 unless the
     * countFlag constructor sets it.
     */
    int width, countFlag = 0, count_type = 0;
    String msg;
    Context context;
    AppMessage appMsg;
    StatusData data;
    DialogInterface.OnDismissListener onDismissListener;
    boolean flag = false;
    /**
     * Starts as a fresh ServiceData, so it is non-null unless a constructor is passed null.
     */
    ServiceData loginMap = new ServiceData();

    /**
     * msg stays null here, so initView fills none of the nine columns and only wires the buttons.
     */
    public LogInMergeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LogInMergeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public LogInMergeDialog(Context context, String msg, int theme) {
        super(context, theme);
        this.context = context;
        this.msg = msg;
    }

    public LogInMergeDialog(Context context, String msg, int theme,
                         int width) {
        super(context, theme);
        this.context = context;
        this.msg = msg;
        this.width = width;
    }

    public LogInMergeDialog(Context context, String msg, int theme,
                            DialogInterface.OnDismissListener onDismissListener) {
        super(context, theme);
        this.context = context;
        this.msg = msg;
        this.onDismissListener = onDismissListener;
    }

    /**
     * Differs from the next constructor only by int countFlag versus boolean flag; the argument
     * type picks which field is set.
     */
    public LogInMergeDialog(Context context, String msg, int theme,
                            DialogInterface.OnDismissListener onDismissListener, int countFlag,
                            ServiceData loginMap) {
        super(context, theme);
        this.context = context;
        this.msg = msg;
        this.onDismissListener = onDismissListener;
        this.countFlag = countFlag;
        this.loginMap = loginMap;
    }

    public LogInMergeDialog(Context context, String msg, int theme,
                            DialogInterface.OnDismissListener onDismissListener, boolean flag,
                            ServiceData loginMap) {
        super(context, theme);
        this.context = context;
        this.msg = msg;
        this.onDismissListener = onDismissListener;
        this.flag = flag;
        this.loginMap = loginMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks in this
        // content view.
        setContentView(R.layout.login_merge_dialog);
        // appMsg is only created here, so userlogin needs onCreate to have run first.
        appMsg = new AppMessage();
        data = StatusData.getInstance();
        initView(width);
    }

    private void initView(int width) {
        TextView line1_text_id = (TextView) findViewById(R.id.line1_text2);
        TextView line1_text_lv = (TextView) findViewById(R.id.line1_text4);
        TextView line1_text_po = (TextView) findViewById(R.id.line1_text6);
        TextView line2_text_id = (TextView) findViewById(R.id.line2_text2);
        TextView line2_text_lv = (TextView) findViewById(R.id.line2_text4);
        TextView line2_text_po = (TextView) findViewById(R.id.line2_text6);
        TextView line3_text_id = (TextView) findViewById(R.id.line3_text1);
        TextView line3_text_lv = (TextView) findViewById(R.id.line3_text3);
        TextView line3_text_po = (TextView) findViewById(R.id.line3_text5);

        /***
         * 依次取出消息中的数字，填入三行的各列
         */
        if (null != msg) {
            // \d+ matches whole digit runs, so "ID 12 Lv 3" gives "12" and then "3", never "1" and
            // "2" apart.
            Pattern pt = Pattern.compile("\\d+");
            Matcher mc = pt.matcher(msg);
            if (mc.find()) {
                str_line1_id = mc.group();
                line1_text_id.setText(str_line1_id);
                // Each step finds the end of the last match with indexOf from the previous end,
                // and find(int) resets the matcher and searches from there. Example: msg "a12b3"
                // gives "12" at index 1, end1 = 3, and find(3) returns "3". A missing number stops
                // the chain, and the later columns are left alone.
                int end1 = msg.indexOf(str_line1_id) + str_line1_id.length();
                if (mc.find(end1)) {
                    str_line1_lv = mc.group();
                    line1_text_lv.setText(str_line1_lv);
                    int end2 = msg.indexOf(str_line1_lv, end1) + str_line1_lv.length();
                    if (mc.find(end2)) {
                        str_line1_po = mc.group();
                        line1_text_po.setText(str_line1_po);
                        int end3 = msg.indexOf(str_line1_po, end2) + str_line1_po.length();
                        if (mc.find(end3)) {
                            str_line2_id = mc.group();
                            line2_text_id.setText(str_line2_id);
                            int end4 = msg.indexOf(str_line2_id, end3) + str_line2_id.length();
                            if (mc.find(end4)) {
                                str_line2_lv = mc.group();
                                line2_text_lv.setText(str_line2_lv);
                                int end5 = msg.indexOf(str_line2_lv, end4) + str_line2_lv.length();
                                if (mc.find(end5)) {
                                    str_line2_po = mc.group();
                                    line2_text_po.setText(str_line2_po);
                                    int end6 = msg.indexOf(str_line2_po, end5) + str_line2_po.length();
                                    if (mc.find(end6)) {
                                        str_line3_id = mc.group();
                                        line3_text_id.setText(str_line3_id);
                                        int end7 = msg.indexOf(str_line3_id, end6) + str_line3_id.length();
                                        if (mc.find(end7)) {
                                            str_line3_lv = mc.group();
                                            line3_text_lv.setText(str_line3_lv);
                                            // Last step of the chain; the end index is computed
                                            // inline because nothing is searched after it.
                                            if (mc.find(msg.indexOf(str_line3_lv, end7) + str_line3_lv.length())) {
                                                str_line3_po = mc.group();
                                                line3_text_po.setText(str_line3_po);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        // The ok button is the merge button and the cancel button is the continue button.
        mergeButton = (Button) findViewById(R.id.dialog_button_ok);
        continueButton = (Button) findViewById(R.id.dialog_button_cancel);
        // Each listener is given this dialog rather than a callback.
        mergeButton.setOnClickListener(new MergeConfirmClickListener(this));
        continueButton.setOnClickListener(new MergeContinueClickListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 账号合并
     */
    final void usermerge() {
        // The merge parameters are built from the context before the thread starts.
        Map params = LogInDataUtils.mergeAccount(context);
        // The work runs off the UI thread, so usermerge returns at once.
        new Thread(new MergeRunnable(this, params)).start();

    }

    /**
     * Field initializers run during construction, so this handler exists before onCreate.
     */
    Handler handler = new MergeDialogHandler(this, Looper.getMainLooper());

    /**
     * Built at construction and bound to this dialog.
     */
    DialogInterface.OnClickListener listener = new MergeDialogOkListener(this);

    /**
     * 用户登录
     */
    final void userlogin() {
        // The progress indicator is shown before the background thread starts.
        appMsg.showProgress(context, context.getString(R.string.str_register_ing_login));
        new Thread(new LoginRunnable(this)).start();
    }


    /**
     * Created at construction with this dialog, like handler, but with no looper argument.
     */
    Handler loginHandler = new LoginHandler(this);


}
