// Stand-in for ParallaxBackLayout's widget (not served): the swipe-back gesture is not rebuilt, so its settings have no effect.
package com.github.anzewei.parallaxbacklayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ParallaxBackLayout extends FrameLayout {
    /** Moves the page under the one swiped back. */
    public interface LayoutTransform {
    }

    public ParallaxBackLayout(Context context) {
        super(context);
    }

    public void setLayoutType(int type, LayoutTransform transform) {
    }

    public void setEdgeMode(int mode) {
    }
}
