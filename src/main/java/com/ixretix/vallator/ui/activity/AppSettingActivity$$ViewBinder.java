/*
 * Connects AppSettingActivity's views. bind looks up each required view in source by id, stores
 * the title, cache and language text views in the target's fields, and gives four clickable views
 * debounced click listeners that all call onViewClicked, which branches on the view id. unbind
 * nulls the three fields again.
 */
package com.ixretix.vallator.ui.activity;

import android.view.View;

import com.ixretix.vallator.R;

public class AppSettingActivity$$ViewBinder<T extends AppSettingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_Cache, "field 'tvCache'");
        target.tvCache = finder.castView(view, R.id.tv_Cache, "field 'tvCache'");
        view = finder.findRequiredView(source, R.id.tv_language, "field 'tvLanguage'");
        target.tvLanguage = finder.castView(view, R.id.tv_language, "field 'tvLanguage'");
        // The back button, language row, cache row and about row share one handler; adding a row
        // here also needs a matching case in onViewClicked.
        view = finder.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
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
        view = finder.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears only the fields; the listeners stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.tvCache = null;
        target.tvLanguage = null;
    }
}
