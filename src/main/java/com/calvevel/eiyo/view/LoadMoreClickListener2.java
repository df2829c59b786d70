package com.calvevel.eiyo.view;

import android.view.View;

/**
 * Starts the list view's load-more when the attached view is clicked.
 */
class LoadMoreClickListener2 implements View.OnClickListener {
    private final XListView listView;

    LoadMoreClickListener2(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
