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
     * i is a position in goodsList and must be in range. This only sends the request; nothing is
     * removed from the list here.
     */
    public void deleterDate(int i) {
        Log.e(CollectionListActivity.TAG, (new StringBuilder("\u5220\u9664\u6570\u636E")).append(i).toString());
        String goodsId = activity.goodsList.get(i).getGoodsId();
        activity.collectMeals(goodsId);
    }
}
