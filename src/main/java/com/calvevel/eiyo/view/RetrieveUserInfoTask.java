/*
 * Background job started by the login click when the dialog's flag is non-zero. It builds a
 * request from the cached token and user id, the dialog's phone number as openId, login type 3 and
 * the password. The request is turned into JSON, encrypted and sent through Controler to fetch
 * user info. The reply goes to merge3rdHandler as ServiceData, with its status as msg.what.
 */
package com.calvevel.eiyo.view;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

class RetrieveUserInfoTask implements Runnable
{
    /**
     * Holds the path to the dialog's context, flag, phone number and handler.
     */
    final LoginClickListener clickListener;
    final String password;

    RetrieveUserInfoTask(LoginClickListener clickListener, String password)
    {
        this.clickListener = clickListener;
        this.password = password;
    }

    @Override
    public void run()
    {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", Cache.getInstance().getToken(this.clickListener.dialog.context));
        // mergedLoginType is added only when flag is 110.
        if(this.clickListener.dialog.flag == 110)
        {
            map.put("mergedLoginType", Utils.queryInt(this.clickListener.dialog.context, "mergedLoginType"));
        }
        map.put("userId", Cache.getInstance().getUserId(this.clickListener.dialog.context));
        map.put("openId", this.clickListener.dialog.phoneNumberString);
        map.put("loginType", 3);
        // The password goes into the map in plain form; only the whole JSON string is encrypted.
        map.put("password", this.password);

        // Obtained before the request, so the finally block can send it on every path.
        final Message msg = this.clickListener.dialog.merge3rdHandler.obtainMessage();
        ServiceData data = null;

        try
        {
            data = new Controler().getRetriveUserInfo(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(map)));

            // A null reply or any exception gives -99999 and a new ServiceData carrying the IO
            // error text, so the handler always gets a non-null obj.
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
            e.printStackTrace();
            msg.what = -99999;
            data = new ServiceData();
            data.setMsg(this.clickListener.dialog.context.getString(R.string.ioerror));
        }
        finally
        {
            msg.obj = data;
            this.clickListener.dialog.merge3rdHandler.sendMessage(msg);
        }

    }
}
