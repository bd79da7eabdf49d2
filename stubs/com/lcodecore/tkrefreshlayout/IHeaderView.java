// Stand-in for TwinklingRefreshLayout's IHeaderView (not served): the view shown above pulled content.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: pulled distance over the refresh distance (1 or more means release refreshes). */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish();

    void reset();
}
