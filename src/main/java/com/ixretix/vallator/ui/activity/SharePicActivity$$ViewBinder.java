/*
 * Binds SharePicActivity's title and photo fields and its two click handlers to views found in the
 * given source. bind looks up tv_title and mPhotoView and casts them into the target's fields,
 * then attaches a listener to iv_left and to mShareBtn that forwards the click to onViewClicked.
 * unbind clears only the two view fields.
 */
package com.ixretix.vallator.ui.activity;

import android.view.View;

import com.ixretix.vallator.R;

public class SharePicActivity$$ViewBinder<T extends com.ixretix.vallator.ui.activity.SharePicActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.mPhotoView, "field 'mPhotoView'");
        target.mPhotoView = finder.castView(view, R.id.mPhotoView, "field 'mPhotoView'");
        // The two buttons are looked up only to attach listeners. No field keeps them, so unbind
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
        // Both buttons forward to the same onViewClicked, which chooses the action by the clicked
        // view's id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mShareBtn, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.mPhotoView = null;
    }
}
