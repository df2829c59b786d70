/*
 * Keeps the SplashActivity it was built with and calls its openGuideOrHome when the animation
 * ends; the start and repeat callbacks do nothing.
 */
package com.calvevel.eiyo;

import android.view.animation.Animation;

/**
 * The splash animation's end opens the guide or the home screen.
 */
class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;

	SplashAnimationListener(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.openGuideOrHome();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
