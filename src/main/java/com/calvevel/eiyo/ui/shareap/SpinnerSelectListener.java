/*
 * Receives spinner selections on the hotspot screen, stores the position as encryptTypeIndex for
 * controlAp and setApUiState, and hides the password row for position 0 or shows it for any other.
 */
package com.calvevel.eiyo.ui.shareap;

import android.view.View;

import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.view.CustomSpinner;

class SpinnerSelectListener implements CustomSpinner.SpinnerCallBack {

    final ShareApActivity activity;

    SpinnerSelectListener(ShareApActivity activity) {
        this.activity = activity;
    }

    @Override
    public void customOnItemSelectedListener(int position) {
        activity.encryptTypeIndex = position;
        Log.e(activity.TAG, "加密的类型:" + activity.encryptTypeIndex);
        if (activity.encryptTypeIndex == 0) { // 开放式的网络，不显示密码
            activity.pwdLayout.setVisibility(View.INVISIBLE);
        } else {
            activity.pwdLayout.setVisibility(View.VISIBLE);
        }
    }
}
