/*
 * Activity that asks the user to consent to the VPN. VpnService.prepare returns an intent while
 * consent is missing; the user's answer is reported to the controller as prepared or refused, and
 * then the activity finishes. When consent already exists, VpnResultRunnable is posted instead.
 */
package com.evtatix.inesdk;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;

import com.evtatix.inesdk.utils.ServiceStates;

public class StartVPN extends Activity {
	static int vpnRequestCode = 1;
	private Handler handler = new Handler();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			INEControler.getInstance(getApplicationContext()).serviceStart(ServiceStates.VPN_PREPARED);
		} else {
			INEControler.getInstance(getApplicationContext()).serviceStart(ServiceStates.VPN_REFUSED);
		}

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent in = VpnService.prepare(this);
		if (in != null) {
			startActivityForResult(in, vpnRequestCode);
		} else {
			// Posting to the handler lets onCreate return before the runnable runs on the main
			// thread.
			handler.post(new VpnResultRunnable(this));
		}
	}

}
