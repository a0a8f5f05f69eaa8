package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for the unserved SwipeToLoadLayout library (stubs/, see README): told when the user pulls to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
