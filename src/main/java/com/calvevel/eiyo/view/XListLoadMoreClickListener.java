/*
 * Click listener for the list's footer. setPullLoadEnable(true) attaches it, and a click calls
 * XListView.startLoadMore, which does nothing while a load is still marked running.
 */
package com.calvevel.eiyo.view;

import android.view.View;

/**
 * Starts the list view's load-more when the attached view is clicked.
 */
class XListLoadMoreClickListener implements View.OnClickListener {
    private final XListView listView;

    XListLoadMoreClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
