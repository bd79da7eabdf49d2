// Stand-in for ParallaxBackLayout's ParallaxHelper (not served): one back layout per activity, dropped when it is destroyed.
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.github.anzewei.parallaxbacklayout.widget.ParallaxBackLayout;

import java.util.WeakHashMap;

public class ParallaxHelper implements Application.ActivityLifecycleCallbacks {
    private static final ParallaxHelper INSTANCE = new ParallaxHelper();
    private final WeakHashMap<Activity, ParallaxBackLayout> layouts = new WeakHashMap<>();

    public static ParallaxHelper getInstance() {
        return INSTANCE;
    }

    /** The activity's back layout; made on demand when create is true, else null if none. */
    public static ParallaxBackLayout getParallaxBackLayout(Activity activity, boolean create) {
        ParallaxBackLayout layout = INSTANCE.layouts.get(activity);
        if (layout == null && create) {
            layout = new ParallaxBackLayout(activity);
            INSTANCE.layouts.put(activity, layout);
        }
        return layout;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        layouts.remove(activity);
    }
}
