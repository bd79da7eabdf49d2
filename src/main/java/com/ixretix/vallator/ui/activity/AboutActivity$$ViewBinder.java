/*
 * Connects AboutActivity's views to its fields and click handlers. bind looks up each required
 * view in source by resource id and casts four of them into the target's text fields. It then
 * gives five clickable views a click listener that forwards to the single onViewClicked method,
 * which tells them apart by view id. unbind nulls the four text fields again; the click listeners
 * stay on the views.
 */
package com.ixretix.vallator.ui.activity;

import android.view.View;

import com.ixretix.vallator.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names what the view is bound to and is used in the error raised when
        // source has no view with this id.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_version, "field 'tVersion'");
        target.tVersion = finder.castView(view, R.id.tv_version, "field 'tVersion'");
        view = finder.findRequiredView(source, R.id.tv_language, "field 'tvLanguage'");
        target.tvLanguage = finder.castView(view, R.id.tv_language, "field 'tvLanguage'");
        view = finder.findRequiredView(source, R.id.tv_Cache, "field 'tvCache'");
        target.tvCache = finder.castView(view, R.id.tv_Cache, "field 'tvCache'");
        // The listener is debounced, so a quick repeat tap does not reach onViewClicked twice; the
        // same pattern repeats for each clickable row below.
        view = finder.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_new_version, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_privacy, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_language, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_cache, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears exactly the four fields set in bind; a field added to bind needs a matching line
     * here.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.tVersion = null;
        target.tvLanguage = null;
        target.tvCache = null;
    }
}
