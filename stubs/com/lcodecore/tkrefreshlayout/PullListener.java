// Stand-in for TwinklingRefreshLayout's PullListener (not served): refresh and load-more events.
package com.lcodecore.tkrefreshlayout;

public interface PullListener {
    void onRefresh(TwinklingRefreshLayout refreshLayout);

    void onLoadMore(TwinklingRefreshLayout refreshLayout);

    void onFinishRefresh();
}
