package com.scwang.smartrefresh.layout.listener;

/**
 * Stand-in for the 1.x pull-to-refresh layout's listener of both pulls.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
