/*
 * Receives progress changes and the start and end of a drag from IndicatorSeekBar.
 */
package com.ixretix.vallator.ui.widget.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
