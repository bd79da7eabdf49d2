// Stand-in for TwinklingRefreshLayout's PullListener (not served): pull, refresh and load-more events.
package com.lcodecore.tkrefreshlayout;

public interface PullListener {
    void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction);

    void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction);

    void onRefresh(TwinklingRefreshLayout refreshLayout);

    void onLoadMore(TwinklingRefreshLayout refreshLayout);

    void onFinishRefresh();

    void onFinishLoadMore();
}
