/*
 * Watches the SMS content provider and, on each change, scans messages from the last ten minutes
 * that contain "【acme】". From each such message it takes the code after "验证码是：" and posts it to
 * the constructor's Handler as MSG_GETVERIFYCODE. The same Handler is passed to super, so onChange
 * runs on its thread as well. The caller must register this observer with a ContentResolver. Every
 * recent matching message is scanned on each change, so the same code can be posted more than
 * once.
 */
package com.calvevel.eiyo.common.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.calvevel.eiyo.core.Const;

public class SmsObserver extends ContentObserver {
    private static final String TAG = SmsObserver.class.getSimpleName();
    /**
     * The provider's root SMS URI, not its inbox sub-path, so the URI alone does not limit the
     * query to received messages.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/");
    private Context context;
    private Handler mHandler;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        getSmsFromPhone();
    }

    /**
     * 如果短信发生变化，则发送办消息到Hanlder中处理
     * 查看短信内容
     */
    public void getSmsFromPhone() {
        Log.e(TAG,"===================短信输入库有变化=====================");
        // Keeps rows whose date is later than now minus 600,000 ms, which is ten minutes. For
        // example, a current time of 1,000,000 gives the selection "date >400000".
        String time="date >"+String.valueOf(System.currentTimeMillis()-600*1000);
        Cursor cursor = context.getContentResolver().query(SMS_INBOX, null,
                time, null, null);
        Log.e(TAG, "count:" + cursor.getCount());
        while (cursor.moveToNext()) {
            String body = cursor.getString(cursor.getColumnIndex("body"));
            if (body.contains("【acme】")) {
                Log.e(TAG, "读到的内容：" + body.toString());
                String what="验证码是：";
                int a=body.indexOf(what);
                // a > 0 skips messages without the marker (-1) and also any message where the
                // marker starts at index 0.
                if(a>0){
                    int indexcode=a+what.length();
                    // The code is taken as the six characters immediately after the marker, or as
                    // many as the message still has.
                    String code = body.substring(indexcode, Math.min(indexcode + 6, body.length()));
                    Log.e(TAG, "得到的验证码是：" + code);
                    if(!TextUtils.isEmpty(code)){
                        // Sends MSG_GETVERIFYCODE to the constructor's handler, with the code string
                        // as obj.
                        mHandler.obtainMessage(Const.MSG_GETVERIFYCODE,code).sendToTarget();
                    }
                }
            }
        }
        // The cursor is closed only after every row has been read.
        cursor.close();
    }
}
