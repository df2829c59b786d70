/*
 * A drop-down made from a LinearLayout: the inflated layout shows the current choice in
 * selectedText, and a click listener is set on the whole view. showPopWindow opens a PopupWindow
 * under it whose ListView is fed by PopupAdapter. The adapter reads the spinner's dataList
 * directly and gives every row a SpinnerItemClickListener with that row's position. popupWindow is
 * the only handle on an open popup, and closePopWindow does nothing when it is null.
 */
package com.calvevel.eiyo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvevel.eiyo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表：显示选中的一项，点击后在下方弹出全部选项，点选一项后收起
 */
public class CustomSpinner extends LinearLayout {
	static final String TAG = CustomSpinner.class.getSimpleName();

	TextView selectedText;
	List<String> dataList = new ArrayList<String>();
	SpinnerCallBack itemSelectedlistener;
	/** 弹出框，收起时为 null */
	PopupWindow popupWindow;

	public interface SpinnerCallBack {
		void customOnItemSelectedListener(int position);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.dropdownlist_view, this);
		selectedText = (TextView) findViewById(R.id.text);
		setOnClickListener(new SpinnerPopupClickListener(this));
	}

	/** 设置选项，显示第一项 */
	public void setItemsData(ArrayList<String> data) {
		// The list is kept by reference, so later changes to it appear in the next popup. An empty
		// list makes the call below throw IndexOutOfBoundsException.
		dataList = data;
		setSelectedPosition(0);
	}

	public void setCustomOnItemSelectedListener(SpinnerCallBack listener) {
		itemSelectedlistener = listener;
	}

	/** 显示第 position 项，不通知监听器 */
	public void setSelectedPosition(int position) {
		selectedText.setText(dataList.get(position));
	}

	void showPopWindow() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dropdownlist_popupwindow, null);
		((ListView) view.findViewById(R.id.pop_listView)).setAdapter(new PopupAdapter(this));
		// The popup takes the spinner's current width, which is 0 before the spinner has been laid
		// out.
		popupWindow = new PopupWindow(view, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.showAsDropDown(this);
	}

	void closePopWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	static class PopupAdapter extends BaseAdapter {
		final CustomSpinner spinner;

		PopupAdapter(CustomSpinner spinner) {
			this.spinner = spinner;
		}

		@Override
		public int getCount() {
			return spinner.dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return spinner.dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dropdown_list_item, parent, false);
			}
			TextView item = (TextView) convertView.findViewById(R.id.tv);
			item.setText(spinner.dataList.get(position));
			// A new listener is set on each bind, so a recycled row reports the position it now
			// shows.
			item.setOnClickListener(new SpinnerItemClickListener(this, position));
			return convertView;
		}
	}
}
