// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (not served): a PullListener that ignores every event.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter implements PullListener {
    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    @Override
    public void onFinishRefresh() {
    }
}
