/*
 * Checks the password typed into the login dialog and, if it passes, stores the login fields in
 * preferences and starts a request on a new thread. An empty password, or one shorter than six
 * characters, only shows a message dialog. A flag of 0 shows progress and runs UserLoginTask; any
 * other flag runs RetrieveUserInfoTask.
 */
package com.calvevel.eiyo.view;

import android.view.View;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.tools.Utils;

class LoginClickListener implements View.OnClickListener
{
    final LogInDialog dialog;

    LoginClickListener(LogInDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        final String pwd = this.dialog.edt_userPwd.getText().toString();

        if("".equals(pwd))
        {
            this.dialog.appMsg.createDialog(this.dialog.context, this.dialog.context.getString(R.string.str_pwd_notnull)).show();
        }
        else if(pwd.length() < 6)
        {
            this.dialog.appMsg.createDialog(this.dialog.context, this.dialog.context.getString(R.string.str_pwd_length)).show();
        }
        else
        {
            Utils.saveInt(this.dialog.context, "KEY_LOGINTYPE", 3);
            // The preference keeps the encrypted form, while RetrieveUserInfoTask below is handed
            // the plain pwd.
            Utils.saveString(this.dialog.context, "password", Utils.getEncryptor(pwd));     // 密码加密存入缓存
            Utils.saveString(this.dialog.context, "KEY_OPENID", this.dialog.phoneNumberString);

            if(this.dialog.flag == 0)
            {
                this.dialog.appMsg.showProgress(this.dialog.context, this.dialog.context.getString(R.string.str_login_ing));
                new Thread(new UserLoginTask(this)).start();
            }
            else
            {
                new Thread(new RetrieveUserInfoTask(this, pwd)).start();
            }
        }

    }

}
