package com.calvevel.eiyo.ui.collection;

import com.calvevel.eiyo.adapter.MealsCollectionAdapter;
import com.calvevel.eiyo.common.util.Log;

class CollectionDeleteCallBack implements MealsCollectionAdapter.DeleteCallBack {
    final CollectionListActivity activity;

    CollectionDeleteCallBack(CollectionListActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * position is an index in goodsList and must be in range. This only sends the request; nothing
     * is removed from the list here.
     */
    public void deleteData(int position) {
        Log.e(CollectionListActivity.TAG, "删除数据" + position);
        String goodsId = activity.goodsList.get(position).getGoodsId();
        activity.collectMeals(goodsId);
    }
}
