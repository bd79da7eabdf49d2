// Stand-in for ParallaxBackLayout's @ParallaxBack (not served): marks an activity for swipe-back from an edge.
package com.github.anzewei.parallaxbacklayout;

public @interface ParallaxBack {
    Edge edge();

    enum Edge {
        TOP
    }
}
