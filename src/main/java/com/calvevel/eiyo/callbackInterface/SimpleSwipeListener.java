/*
 * Both SwipeLayout.SwipeListener methods, onOpen and onHandRelease with its x and y velocity, have
 * empty bodies here.
 */
package com.calvevel.eiyo.callbackInterface;

import com.calvevel.eiyo.view.SwipeLayout;

/**
 * A SwipeLayout.SwipeListener that does nothing: override only the events wanted.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

	@Override
	public void onOpen(SwipeLayout layout) {
	}

	@Override
	public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
	}
}
