package com.ourslook.loadmore;

/**
 * Stand-in for the load-more library's OnLoadMoreListener (com.ourslook.loadmore).
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
