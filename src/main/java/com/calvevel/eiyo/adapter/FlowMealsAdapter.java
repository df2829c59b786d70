/*
 * Binds a list of Goods packages into card rows for a list view, reusing inflated rows through a
 * holder stored in each row's tag. Each row shows the name, brief description, price and category,
 * plus a card background chosen from the category name. Tapping the description area opens the
 * detail screen with the Goods passed under "goodsInfo". Tapping the price button opens payment
 * when the login flag is set, and the login screen otherwise.
 */
package com.calvevel.eiyo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.tools.FlowUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.ui.flowmeals.FlowMealsDetailActivity;
import com.calvevel.eiyo.ui.flowmeals.FlowMealsProPayActivity;
import com.calvevel.eiyo.ui.userlogin.UserLogINActivity;

import java.util.List;

public class FlowMealsAdapter extends BaseAdapter {
	/** 上下文引用 **/
	Context mContext;
	/** 套餐列表 **/
	private List<Goods> goodsList;
	/**
	 * Shared slot reassigned on every getView call; click listeners capture the row's Goods rather
	 * than this holder, so a later reassignment does not change what an earlier row's taps open.
	 */
	private FlowMealsHolder holder;

	public FlowMealsAdapter(Context ctx, List<Goods> goodsList) {
		this.goodsList = goodsList;
		this.mContext = ctx;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		if (goodsList != null) {
			return goodsList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// The list view only asks for positions below getCount, so the list is non-null whenever
		// this runs.
		final Goods goods = goodsList.get(position);
		// Only a fresh row is inflated and has its views looked up; a recycled row brings its
		// holder back from the tag set below.
		if (contentView == null) {
			contentView = View.inflate(mContext.getApplicationContext(),
					R.layout.layout_flowmeals_item, null);
			holder = new FlowMealsHolder();
			holder.goodsName = (TextView) contentView
					.findViewById(R.id.flow_item_goodsname_tv);
			holder.goodsBriefDesc = (TextView) contentView
					.findViewById(R.id.flow_item_briefdesc_tv);
			holder.supportOperator = (TextView) contentView
					.findViewById(R.id.flow_item_support_operater_btn);
			holder.toBuy = (Button) contentView
					.findViewById(R.id.flow_item_tobuy_btn);
			holder.categoryName = (TextView) contentView
					.findViewById(R.id.flow_item_categoryname_tv);
			holder.showDetail = (TextView) contentView
					.findViewById(R.id.flow_item_show_detaildesc_tv);
			holder.showDetailView = contentView
					.findViewById(R.id.flow_item_desc_rl);
			holder.goodsIcon = (ImageView) contentView
					.findViewById(R.id.flow_item_icon_iv);
			holder.titleBg = contentView.findViewById(R.id.flow_item_titlebg_rl);
			contentView.setTag(holder);
		} else {
			holder = (FlowMealsHolder) contentView.getTag();
		}
		holder.goodsName.setText(goods.getGoodsName());
		holder.goodsBriefDesc.setText(FlowUtils.formatGoodsDetailInfo(goods));
		// Price text is the yuan sign followed by whatever FlowUtils.formatPrice returns for the
		// price.
		holder.toBuy.setText("￥" + FlowUtils.formatPrice(goods.getPrice()));
		holder.supportOperator
				.setText(mContext.getString(R.string.str_support_operator));
		// setFlags replaces the paint's whole flag set with underline only, so anti-aliasing has
		// to be switched back on in the next line; swapping the two calls would drop it.
		holder.showDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		holder.showDetail.getPaint().setAntiAlias(true);
		// Listeners are set on every bind so a recycled row never opens the Goods it showed
		// before.
		holder.showDetailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FlowMealsDetailActivity.class);
				intent.putExtra("goodsInfo", goods);
				mContext.startActivity(intent);
			}
		});
		holder.categoryName.setText(goods.getCategoryName());
		holder.toBuy.setBackgroundResource(R.drawable.selector_btn_connvert);
		holder.toBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login flag is read when the button is tapped, not when the row is bound, so
				// logging in after the list is shown takes effect without a refresh.
				if (Utils.queryBoolean(mContext, "user_loggedin")) {
					Intent intent = new Intent(mContext,
							FlowMealsProPayActivity.class);
					intent.putExtra("goodsInfo", goods);
					mContext.startActivity(intent);
				} else {
					// The login screen gets no Goods extra, so the chosen package is not carried
					// into it.
					Intent intent = new Intent(mContext,
							UserLogINActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		Utils.setCardBackground(goods.getCategoryName(), holder.goodsIcon, holder.titleBg);
		return contentView;
	}

	private class FlowMealsHolder {
		public TextView goodsName;
		public TextView goodsBriefDesc;
		public TextView supportOperator;
		public View showDetailView;
		public Button toBuy;
		public TextView categoryName;
		public TextView showDetail;
		public ImageView goodsIcon;
		public View titleBg;
	}

}
