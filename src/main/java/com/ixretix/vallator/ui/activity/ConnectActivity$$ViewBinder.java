/*
 * Connects ConnectActivity's layout to its fields and click handler through ButterKnife's Finder.
 * bind looks up each required view by id, casts it into the target's field, and attaches
 * debouncing click listeners that all call the same onViewClicked. That method then tells the
 * views apart by id. unbind clears only the three fields that bind set; the listeners stay
 * attached to the views.
 */
package com.ixretix.vallator.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixretix.vallator.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ConnectActivity$$ViewBinder<T extends ConnectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // ll_connection is both a bound field and a click source, so it is looked up once and the
        // same view is used for the cast and for the listener.
        View view = (View) finder.findRequiredView(source, R.id.ll_connection, "field 'llConnection' and method 'onViewClicked'");
        target.llConnection = (LinearLayout) finder.castView(view, R.id.ll_connection, "field 'llConnection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        target.magicIndicator = (MagicIndicator) finder.castView((View) finder.findRequiredView(source, R.id.magicIndicator, "field 'magicIndicator'"), R.id.magicIndicator, "field 'magicIndicator'");
        ((View) finder.findRequiredView(source, R.id.iv_pic, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.llConnection = null;
        target.viewPager = null;
        target.magicIndicator = null;
    }
}
