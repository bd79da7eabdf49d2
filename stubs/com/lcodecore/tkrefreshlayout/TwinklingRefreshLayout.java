// Stand-in for TwinklingRefreshLayout (not served): pull the content down to refresh or up to load more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final float headHeight;
    private final float maxHeadHeight;
    private final float bottomHeight;
    private final float maxBottomHeight;
    private final int touchSlop;
    private IHeaderView header;
    private IBottomView bottom;
    private PullListener listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int pulling;
    private float offset;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are fixed here. The library also reads them, and its enable flags, from XML
        // attributes, which this stub ignores.
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = 80 * density;
        maxHeadHeight = 120 * density;
        bottomHeight = 60 * density;
        maxBottomHeight = 120 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView headerView) {
        if (header != null) {
            removeView(header.getView());
        }
        header = headerView;
        headerView.getView().setVisibility(INVISIBLE);
        addView(headerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP));
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottom != null) {
            removeView(bottom.getView());
        }
        bottom = bottomView;
        bottomView.getView().setVisibility(INVISIBLE);
        addView(bottomView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) bottomHeight, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(PullListener pullListener) {
        listener = pullListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** The scrolling child: the first one that is not the header or the bottom view. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (bottom == null || child != bottom.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && decidePull(ev.getY() - downY)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean decidePull(float dy) {
        View content = content();
        if (pulling != 0 || refreshing || loadingMore || content == null) {
            return pulling != 0;
        }
        if (dy > touchSlop && enableRefresh && header != null && !content.canScrollVertically(-1)) {
            pulling = 1;
        } else if (dy < -touchSlop && enableLoadmore && bottom != null && !content.canScrollVertically(1)) {
            pulling = -1;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (decidePull(dy)) {
                    pull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void pull(float dy) {
        if (pulling > 0) {
            // Content moves half the finger's travel, up to the maximum, whereas the library eases
            // this offset with a decelerating curve.
            moveTo(Math.min(Math.max(0, dy / 2), maxHeadHeight));
            header.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
        } else {
            moveTo(Math.max(Math.min(0, dy / 2), -maxBottomHeight));
            bottom.onPullingUp(-offset / bottomHeight, maxBottomHeight, bottomHeight);
        }
    }

    private void release() {
        if (pulling > 0 && offset >= headHeight) {
            startRefresh();
        } else if (pulling < 0 && -offset >= bottomHeight) {
            startLoadMore();
        } else if (pulling != 0) {
            moveTo(0);
        }
        pulling = 0;
    }

    private void moveTo(float to) {
        // Offsets change at once here, whereas the library animates the content and header to each
        // new position.
        offset = to;
        View content = content();
        if (content != null) {
            content.setTranslationY(to);
        }
        if (header != null) {
            header.getView().setVisibility(to > 0 ? VISIBLE : INVISIBLE);
            header.getView().setTranslationY(to - headHeight);
            if (to == 0) {
                header.reset();
            }
        }
        if (bottom != null) {
            bottom.getView().setVisibility(to < 0 ? VISIBLE : INVISIBLE);
            bottom.getView().setTranslationY(bottomHeight + to);
            if (to == 0) {
                bottom.reset();
            }
        }
    }

    /** Shows the header and asks the listener to refresh, as a pull past the header's height does. */
    public void startRefresh() {
        if (header == null || refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        moveTo(headHeight);
        header.startAnim(maxHeadHeight, headHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Shows the bottom view and asks the listener to load more, as a push past its height does. */
    public void startLoadMore() {
        if (bottom == null || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        moveTo(-bottomHeight);
        bottom.startAnim(maxBottomHeight, bottomHeight);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.onFinish();
        moveTo(0);
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        bottom.onFinish();
        moveTo(0);
    }
}
