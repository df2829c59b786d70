package com.calvevel.eiyo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.calvevel.eiyo.tools.Utils;

/** 
 * 欢迎界面.
 * 
 */
public class SplashActivity extends Activity{
	
	private static final String TAG = SplashActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
		
		final ImageView splashIV = (ImageView)findViewById(R.id.splash_iv);
		// Alpha goes from 1.0 to 1.0, so nothing visibly fades. The animation serves as a
		// one-second timer for its listener.
		final AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
		aa.setDuration(1000);
		aa.setAnimationListener(new SplashAnimationListener(this));
		splashIV.startAnimation(aa);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 已看过引导页则进入主界面，否则进入引导页面WelcomeActivity
	 */
	final void openGuideOrHome() {
	    final boolean welcomeActivity = Utils.getPreferenceBoolean(this, "WelcomeActivity", false);
	    if(welcomeActivity) {
	    	startActivity(new Intent(this, EiyoMainActivity.class));
	    }else {
	    	startActivity(new Intent(this,WelcomeActivity.class));
		}
	    // Finished so that Back from the next screen does not return to the splash.
	    finish();
	}

	/**
	 * 捕获按返回键动作.
	 * <p>
	 * 当Activity位于前台时,按“返回”键时执行,默认行为为关闭该Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back is consumed, so the user cannot leave the splash. Repeat
		// events from holding the key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
