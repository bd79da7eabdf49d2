package com.ixretix.vallator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The banner view that BannerData's listener belongs to.
 */
public class ImageCycleView extends LinearLayout {

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CycleListener {
    }
}
