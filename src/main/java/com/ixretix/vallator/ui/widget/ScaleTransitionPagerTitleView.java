/*
 * Scales the title linearly with the pager's progress, on top of the colour blend that the
 * superclass does in onEnter and onLeave.
 */
package com.ixretix.vallator.ui.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A tab title that, besides blending its colour, grows to full size as its page comes in and
 * shrinks to MIN_SCALE as it goes out.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // enterPercent 0 gives 0.75, 0.5 gives 0.875, and 1 gives full size.
        setScale(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // leavePercent 0 keeps 1.0, 0.5 gives 0.875, and 1 gives 0.75, so a leaving title and an
        // entering title meet at the same size halfway.
        setScale(1f + (MIN_SCALE - 1f) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
