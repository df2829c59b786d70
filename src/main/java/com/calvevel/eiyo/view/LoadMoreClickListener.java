/*
 * Click handler that calls startLoadMore on the ExpandListView it holds, no matter which view was
 * clicked.
 */
package com.calvevel.eiyo.view;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener
{
    final ExpandListView listView;

    LoadMoreClickListener(ExpandListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void onClick(View v)
    {
        this.listView.startLoadMore();
    }
}
