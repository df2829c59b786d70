/*
 * getView is final, so subclasses build rows only through generateView and bind them only through
 * fillValues.
 */
package com.calvevel.eiyo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter whose rows hold a SwipeLayout: a row is built once by generateView and filled by
 * fillValues each time it is shown.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	/** The id of the row's SwipeLayout. */
	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row skips generateView, so fillValues must reset every view it touches, or
		// values from an earlier position stay visible.
		View v = convertView == null ? generateView(position, parent) : convertView;
		fillValues(position, v);
		return v;
	}
}
