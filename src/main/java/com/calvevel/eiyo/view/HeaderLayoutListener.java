/*
 * Copies the measured height of the list's header content into the list once layout has run, then
 * unregisters itself.
 */
package com.calvevel.eiyo.view;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    HeaderLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.mHeaderViewHeight = listView.mHeaderViewContent.getHeight();
        // Removing itself here means later layouts never overwrite the stored header height.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
