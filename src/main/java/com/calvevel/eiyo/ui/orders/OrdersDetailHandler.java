/*
 * Applies a cancel result on the handler's thread and always closes the progress dialog first. For
 * what 1 it stops the countdown and switches the screen to the cancelled state; for 0 it shows a
 * failure toast. For -1, -5 or -8 it hides rl_all and shows msg.obj, with -5 and -8 also starting
 * the login service; other codes do nothing.
 */
package com.calvevel.eiyo.ui.orders;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.tools.LogInDataUtils;

/**
 * 订单详情Handler
 *
 */
class OrdersDetailHandler extends Handler {
	final OrdersDetailActivity activity;

	OrdersDetailHandler(OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.appMessage.cancelProgress();
		View view = activity.findViewById(R.id.rl_all);
		switch (msg.what) { // 取消订单
		case 1:
			// 取消成功: the countdown of the cancelled order stops.
			activity.stopTimer();
			activity.refundBtn.setVisibility(View.GONE);
			activity.title_txt.setVisibility(View.VISIBLE);
			activity.title_txt.setText(R.string.str_order_detail_aty);
			activity.findViewById(R.id.countdown_linear).setVisibility(
					View.GONE);
			// Making the button unclickable stops the pay branch of onClick from running for the
			// now-cancelled order.
			activity.orderStatusBtn.setClickable(false);
			activity.orderStatusBtn.setText("已取消");
			activity.orderStatusBtn.setBackgroundResource(R.drawable.convert_btn_disable);
			Toast.makeText(activity, activity.getString(R.string.str_order_cancel_suc),
					Toast.LENGTH_SHORT).show();
			break;
		case 0:
			Toast.makeText(activity, activity.getString(R.string.str_order_cancel_fail),
					Toast.LENGTH_SHORT).show();
			break;
		case -5:
		case -8:
			// These cases call toString on msg.obj; CancelDetailOrderTask sends only 1, 0 and -1,
			// and for -1 it always attaches the I/O error string.
			view.setVisibility(View.INVISIBLE);
			ToastUt.showL(activity, msg.obj.toString());
			LogInDataUtils.startLoginService(activity);
			break;
		case -1:
			view.setVisibility(View.INVISIBLE);
			ToastUt.showL(activity, msg.obj.toString());
			break;

		default:
			break;
		}
	}
}
