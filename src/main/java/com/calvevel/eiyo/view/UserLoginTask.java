/*
 * Runs the login request for LoginClickListener when the dialog's flag is 0. The logInMap
 * parameters become encrypted JSON sent through Controler, and the result goes to the dialog's
 * handler.
 */
package com.calvevel.eiyo.view;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

class UserLoginTask implements Runnable
{
    final LoginClickListener clickListener;

    UserLoginTask(LoginClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void run()
    {
        // Reached through the click listener, so the same dialog's handler gets the reply. The
        // progress shown before the thread started is not cancelled here.
        Message msg = this.clickListener.dialog.handler.obtainMessage();
        ServiceData data = null;

        try
        {
            data = new Controler().getUserLogin(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(LogInDataUtils.logInMap(this.clickListener.dialog.context))));

            // The server status becomes msg.what. A null reply or any exception gives -99999 with
            // a fresh ServiceData holding the IO error text, so obj is never null.
            if(data != null)
            {
                msg.what = data.getStatus();
            }
            else
            {
                msg.what = -99999;
                data = new ServiceData();
                data.setMsg(this.clickListener.dialog.context.getString(R.string.ioerror));
            }
        }
        catch(Exception e)
        {
            msg.what = -99999;
            data = new ServiceData();
            data.setMsg(this.clickListener.dialog.context.getString(R.string.ioerror));
        }
        finally
        {
            msg.obj = data;
            this.clickListener.dialog.handler.sendMessage(msg);
        }

    }
}
