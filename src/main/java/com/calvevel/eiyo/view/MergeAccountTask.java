/*
 * Background job that sends the merge-account request and reports the reply to the dialog's
 * mergeHandler. The parameters from LogInDataUtils.mergeAccount are turned into JSON and encrypted
 * before Controler sends them, and the reply map travels back as msg.obj.
 */
package com.calvevel.eiyo.view;

import android.os.Message;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

class MergeAccountTask implements Runnable
{
    final LogInDialog dialog;

    MergeAccountTask(LogInDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        Message msg = this.dialog.mergeHandler.obtainMessage();
        Map<String, String> dataMap = new HashMap<String, String>();

        try
        {
            dataMap = new Controler().getMerge(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(LogInDataUtils.mergeAccount(this.dialog.context))));
            // The reply's status becomes msg.what. A missing status, a non-numeric one that makes
            // Integer.valueOf throw, or any other exception gives -99999.
            if(dataMap.get("status") != null && dataMap.get("status") != "")
            {
                msg.what = Integer.valueOf(dataMap.get("status"));
            }
            else
            {
                msg.what = -99999;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            msg.what = -99999;
        }
        finally
        {
            // If getMerge threw, obj is the empty map created above.
            msg.obj = dataMap;
            this.dialog.mergeHandler.sendMessage(msg);
        }

    }
}
