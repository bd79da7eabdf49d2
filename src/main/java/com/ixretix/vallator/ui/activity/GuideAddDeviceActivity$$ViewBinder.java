/*
 * Connects GuideAddDeviceActivity's layout to its three fields and routes clicks on tv_next and
 * iv_close to its single onViewClicked. That method tells them apart by id. unbind clears only the
 * fields and leaves the click listeners on the views.
 */
package com.ixretix.vallator.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixretix.vallator.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GuideAddDeviceActivity$$ViewBinder<T extends GuideAddDeviceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'"), R.id.mViewPager, "field 'mViewPager'");
        // tv_next is both a field and a click source, so the one looked-up view is used for the
        // cast and for the listener.
        View view = (View) finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = (TextView) finder.castView(view, R.id.tv_next, "field 'tvNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.magicIndicator = (MagicIndicator) finder.castView((View) finder.findRequiredView(source, R.id.magicIndicator, "field 'magicIndicator'"), R.id.magicIndicator, "field 'magicIndicator'");
        ((View) finder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.tvNext = null;
        target.magicIndicator = null;
    }
}
