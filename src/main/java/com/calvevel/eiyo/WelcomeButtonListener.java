package com.calvevel.eiyo;

import android.content.Intent;
import android.view.View;

import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.ui.userlogin.UserLogINActivity;

class WelcomeButtonListener implements View.OnClickListener {
	final WelcomeActivity.MFragment fragment;

	WelcomeButtonListener(WelcomeActivity.MFragment mFragment) {
		this.fragment = mFragment;
	}

	@Override
	public void onClick(View v) {
		// Set before either button acts, so both mark the guide as seen, and the splash then goes
		// straight to the home screen.
		Utils.setPreferenceBoolean(fragment.getActivity(), "WelcomeActivity", true);
		switch (v.getId()) {
		case R.id.btn_well_login_or_reg:
			Intent intent = new Intent(fragment.getActivity(),UserLogINActivity.class);
			// Tags the login screen's launch as coming from the guide.
			intent.putExtra("from", "welcomeActivity");
			fragment.startActivity(intent);
			break;
		case R.id.btn_well_justenjoy:
			fragment.startActivity(new Intent(fragment.getActivity(),EiyoMainActivity.class));
			break;

		default:
			break;
		}
		// Ends the guide so that Back does not return to it.
		fragment.welcomeActivity.finish();
	}
}
