// Stand-in for TwinklingRefreshLayout's IBottomView (not served): the view shown below pushed-up content.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** fraction: pushed distance over the load-more distance (1 or more means release loads). */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
