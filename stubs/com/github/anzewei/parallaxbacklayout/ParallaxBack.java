// Stand-in for ParallaxBackLayout's @ParallaxBack (not served): marks an activity for swipe-back.
package com.github.anzewei.parallaxbacklayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParallaxBack {
    Edge edge() default Edge.LEFT;

    enum Edge {
        LEFT, RIGHT, TOP, BOTTOM
    }
}
