/*
 * Binds tvTitle and mRadioGroup of a MonitorModeActivity from its layout, and sends debounced
 * clicks on iv_left to onViewClicked(). Both views are required, so a missing id throws during
 * bind.
 */
package com.ixretix.vallator.ui.device;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixretix.vallator.R;

public class MonitorModeActivity$$ViewBinder<T extends MonitorModeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.mRadioGroup = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.mRadioGroup, "field 'mRadioGroup'"), R.id.mRadioGroup, "field 'mRadioGroup'");
        ((View) finder.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Only the two view fields are cleared. The listener on iv_left stays attached.
     */
    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.mRadioGroup = null;
    }
}
