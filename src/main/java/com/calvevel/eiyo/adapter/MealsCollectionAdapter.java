/*
 * Backs a swipeable list of collected Goods packages: BaseSwipeAdapter's generateView inflates a
 * row and fillValues binds it, and swiping a row reveals a menu that deletes the item. Binding
 * fills the same card fields as the package list. The description area opens the detail screen for
 * a result, marked as coming from the collection list, and the price button opens payment
 * directly. Deleting calls the optional DeleteCallBack first, then closes the swipe, removes the
 * item from the shared list and asks the list to rebind, so the callback sees the position while
 * the item is still present.
 */
package com.calvevel.eiyo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.callbackInterface.SimpleSwipeListener;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.tools.FlowUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.ui.flowmeals.FlowMealsDetailActivity;
import com.calvevel.eiyo.ui.flowmeals.FlowMealsProPayActivity;
import com.calvevel.eiyo.view.SwipeLayout;

import java.util.List;

public class MealsCollectionAdapter extends BaseSwipeAdapter {
    Context mContext;
    /**
     * Request code passed to startActivityForResult, so the host Activity's onActivityResult
     * receives 1 when the detail screen returns.
     */
    int requestCode = 1;
    /**
     * Raw list of Goods; fillValues casts each entry, so any other type fails with
     * ClassCastException. This is the caller's own list, so the removals here change it too.
     */
    List mData;
    /**
     * Optional; while null, a deletion only changes the local list.
     */
    DeleteCallBack callBack;
    static final String TAG = MealsCollectionAdapter.class.getSimpleName();

    public MealsCollectionAdapter(Context context) {
        mContext = context;
    }

    public MealsCollectionAdapter(Context context, List data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {

        // Every row uses the same swipe container id, whatever its position.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.listview_item, parent, false);

        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));

        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // Requires mData to be set by the two-argument constructor; the one-argument constructor
        // leaves it null, which getCount reports as an empty list.
        final Goods goods = (Goods) mData.get(position);
        Log.e(TAG, "初始化数据Position:" + position + ",goodsInfo:" + goods.toString());
        TextView goodsName = (TextView) convertView.findViewById(R.id.flow_item_goodsname_tv);
        TextView goodsBriefDesc = (TextView) convertView.findViewById(R.id.flow_item_briefdesc_tv);
        TextView supportOperator = (TextView) convertView.findViewById(R.id.flow_item_support_operater_btn);
        Button toBuy = (Button) convertView.findViewById(R.id.flow_item_tobuy_btn);
        TextView categoryName = (TextView) convertView.findViewById(R.id.flow_item_categoryname_tv);
        TextView showDetail = (TextView) convertView.findViewById(R.id.flow_item_show_detaildesc_tv);
        View showDetailView = convertView.findViewById(R.id.flow_item_desc_rl);
        ImageView goodsIcon = (ImageView) convertView.findViewById(R.id.flow_item_icon_iv);
        View titleBg = convertView.findViewById(R.id.flow_item_titlebg_rl);
        categoryName.setText(goods.getCategoryName());
        goodsName.setText(goods.getGoodsName());
        goodsBriefDesc.setText(FlowUtils.formatGoodsDetailInfo(goods));
        toBuy.setText("￥" + FlowUtils.formatPrice(goods.getPrice()));
        supportOperator.setText(mContext.getString(R.string.str_support_operator));
        showDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity, because the detail screen is started for a result
                // through a cast; the "from" extra tells that screen the caller is the collection
                // list.
                Intent intent = new Intent(mContext, FlowMealsDetailActivity.class);
                intent.putExtra("goodsInfo", goods);
                intent.putExtra("from", "collectionlistaty");
                ((Activity) mContext).startActivityForResult(intent, requestCode);
            }
        });
        // Unlike the package list, no login check is made before payment opens.
        toBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FlowMealsProPayActivity.class);
                intent.putExtra("goodsInfo", goods);
                mContext.startActivity(intent);
            }
        });
        Utils.setCardBackground(goods.getCategoryName(), goodsIcon, titleBg);
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        // A recycled row keeps the listener it got first; the tag holds the row's position now.
        if (swipeLayout.getTag() == null) {
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {

                    Log.e(TAG, "Open" + layout.getTag());
                }
            });
        }
        // Set after the listener check, so the first bind still sees a null tag and attaches
        // exactly one listener.
        swipeLayout.setTag(position);
        // Replaced on every bind, so after notifyDataSetChanged each delete button captures its
        // row's new position; for example, deleting position 1 of 3 makes the item at position 2
        // bind again as position 1.
        convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.deleteData(position);
                }
                swipeLayout.close();
                Goods goods = (Goods) mData.get(position);
                Log.e(TAG, "delete" + position);
                Log.e(TAG, "删除商品：" + goods.toString());
                // Because position is an int, List.remove(int) removes by index here, and every
                // later item moves down by one.
                mData.remove(position);
                Log.e(TAG, "剩余大小" + mData.size());
                MealsCollectionAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        // A null list counts as an empty list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the boxed position itself, not the Goods stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Called with the row's index before the item is removed from the local list.
     */
    public interface DeleteCallBack {
        void deleteData(int position);
    }

    public void setDeleteCallBack(DeleteCallBack callBack) {
        this.callBack = callBack;
    }
}
