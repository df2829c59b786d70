/*
 * Posted one second after a refresh starts. It ends the XListView refresh animation whether or not
 * the reply has arrived.
 */
package com.calvevel.eiyo.ui.collection;

class StopRefreshTask implements Runnable {
    final CollectionRefreshListener listener;

    StopRefreshTask(CollectionRefreshListener listener) {
        super();
        this.listener = listener;
    }

    public void run() {
        listener.activity.mListView.stopRefresh();
    }
}
