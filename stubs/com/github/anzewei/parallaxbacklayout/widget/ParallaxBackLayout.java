// Stand-in for ParallaxBackLayout's widget (not served): keeps the swipe-back settings; no gesture.
package com.github.anzewei.parallaxbacklayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;

public class ParallaxBackLayout extends FrameLayout {
    public static final int EDGE_MODE_DEFAULT = 0;
    public static final int EDGE_MODE_FULL = 1;

    private ParallaxBack.Edge edgeFlag = ParallaxBack.Edge.LEFT;
    private int layoutType;
    private LayoutTransform layoutTransform;
    private int edgeMode = EDGE_MODE_DEFAULT;

    /** Moves the page under the one swiped back. */
    public interface LayoutTransform {
        void transform(ParallaxBackLayout layout, float fraction);
    }

    public ParallaxBackLayout(Context context) {
        super(context);
    }

    public void setEdgeFlag(ParallaxBack.Edge edge) {
        edgeFlag = edge;
    }

    public void setLayoutType(int type, LayoutTransform transform) {
        layoutType = type;
        layoutTransform = transform;
    }

    public void setEdgeMode(int mode) {
        edgeMode = mode;
    }
}
