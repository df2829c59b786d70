/*
 * Pull-to-refresh reloads page 1 of the current category; load-more requests the page after
 * pageBean's current one.
 */
package com.calvevel.eiyo.ui.flowmeals;

import com.calvevel.eiyo.view.OnRefreshListener;

class ListRefreshListener implements OnRefreshListener {
    final FlowMealsListActivity activity;

    ListRefreshListener(FlowMealsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.getGoodsList(FlowMealsListActivity.categoryId, 1);
    }

    @Override
    public void onLoadMore() {
        // Ends the refresh animation without a request on the last page, before any page is known
        // (current 0 or less), or when the list is empty; otherwise current 2 requests page 3.
        if (activity.isLastPage
                || activity.pageBean.getCurrent() <= 0 || activity.flowMealsList.size() <= 0) {
            activity.flowMealsListview.onRefreshFinish();
        } else {
            activity.loadflag = true;
            int page = activity.pageBean.getCurrent() + 1;
            activity.getGoodsList(FlowMealsListActivity.categoryId, page);
        }
    }
}
