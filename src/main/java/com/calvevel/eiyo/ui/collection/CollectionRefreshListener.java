/*
 * Links XListView gestures to the activity. Pull-to-refresh reloads page 1 and posts
 * StopRefreshTask one second later. Load-more sets loadflag, so the reply is appended, and asks
 * for the page after pageBean's current one.
 */
package com.calvevel.eiyo.ui.collection;

import com.calvevel.eiyo.view.XListView;

class CollectionRefreshListener implements XListView.IXListViewListener {
    final CollectionListActivity activity;

    CollectionRefreshListener(CollectionListActivity activity) {
        super();
        this.activity = activity;
    }

    public void onLoadMore() {
        // For example, with current 2 and items shown, page 3 is requested. On the last page,
        // before any page or with an empty list, only the spinner is stopped.
        if (!activity.isLastPage && activity.pageBean.getCurrent() > 0 && activity.goodsList.size() > 0) {
            activity.loadflag = true;
            activity.getCollectionList(1 + activity.pageBean.getCurrent());
            return;
        } else {
            activity.mListView.stopLoadMore();
            return;
        }
    }

    public void onRefresh() {
        activity.getCollectionList(1);
        activity.handler.postDelayed(new StopRefreshTask(this), 1000L);
    }
}
