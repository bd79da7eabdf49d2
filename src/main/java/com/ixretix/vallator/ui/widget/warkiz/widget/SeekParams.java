/*
 * An immutable snapshot; its package-private constructor means only code in this package creates
 * one.
 */
package com.ixretix.vallator.ui.widget.warkiz.widget;

/**
 * The state of an IndicatorSeekBar while it is being dragged.
 */
public class SeekParams {
    public final int progress;
    public final boolean fromUser;

    SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
