package com.calvevel.eiyo;

import com.calvevel.eiyo.view.OnRefreshListener;

/**
 * Pull-to-refresh reloads the whole list. Load-more only ends the refresh state, since there is no
 * paging.
 */
class RefreshListener implements OnRefreshListener {
	final EiyoMainActivity activity;
	RefreshListener(EiyoMainActivity eiyoMainActivity) {
		this.activity = eiyoMainActivity;
	}

	@Override
	public void onRefresh() {
		activity.getHotFlowMealsList();
	}

	@Override
	public void onLoadMore() {
		activity.hotmealsListview.onRefreshFinish();
	}

}
