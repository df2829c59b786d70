/*
 * Shows a short or long toast and silently does nothing when the context is null. Toast.makeText
 * needs a thread with a Looper, normally the main thread.
 */
package com.calvevel.eiyo.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框的工具类
 */

public class ToastUt {
    public static void showS(Context context, CharSequence msg){
        if(context != null){
            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        }
    }

    public static  void showL(Context context,CharSequence msg){
        if(context != null){
            Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
        }

    }
}
