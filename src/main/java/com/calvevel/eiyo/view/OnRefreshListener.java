package com.calvevel.eiyo.view;

/**
 * 刷新监听器
 */
public interface OnRefreshListener {
    //刷新
    public void onRefresh();
    //加载更多
    public void onLoadMore();
}
