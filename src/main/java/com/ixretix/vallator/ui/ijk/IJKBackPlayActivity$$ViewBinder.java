/*
 * Binds the views of the player screen to fields of the target activity and sends every clickable
 * control to the target's one onViewClicked handler. bind looks up each view by resource id
 * through the Finder, casts it where the field needs a narrower type, and attaches a
 * DebouncingOnClickListener. unbind then nulls the eight fields. Some ids get both a field and a
 * listener, some only a field, and some only a listener.
 */
package com.ixretix.vallator.ui.ijk;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixretix.vallator.R;

/**
 * T only needs to be IJKBackPlayActivity or a subclass, because bind writes that class's
 * package-visible fields and calls its onViewClicked. The layout must already be inflated under
 * source, because every lookup is a required one.
 */
public class IJKBackPlayActivity$$ViewBinder<T extends com.ixretix.vallator.ui.ijk.IJKBackPlayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // The quoted description is only text for the Finder's error when the id is not found. It
        // names the field or method the view was wanted for.
        target.titileBar = (View) finder.findRequiredView(source, R.id.titileBar, "field 'titileBar'");
        target.title = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.mConstraintLayout = finder.castView((View) finder.findRequiredView(source, R.id.mConstraintLayout, "field 'mConstraintLayout'"), R.id.mConstraintLayout, "field 'mConstraintLayout'");
        // A single lookup feeds both the ivShare field and the listener, so the field and the
        // click target are the same view.
        View view = (View) finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
        // The debouncing listener drops a click that comes before the previous one has been
        // handled. A quick double tap on share or download therefore runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onViewClicked'");
        target.ivDownload = finder.castView(view, R.id.iv_download, "field 'ivDownload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_load, "field 'iv_load' and method 'onViewClicked'");
        target.iv_load = finder.castView(view, R.id.iv_load, "field 'iv_load'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.root_view = (View) finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
        // These ids have no field and are looked up only to attach the shared listener.
        // onViewClicked tells them apart by view id.
        view = (View) finder.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fullscreen, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_last, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // R.id.ivShare is a different id from R.id.iv_share above, and only R.id.iv_share fills
        // the ivShare field. Both ids reach the same share branch in onViewClicked.
        view = (View) finder.findRequiredView(source, R.id.ivShare, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {

        // Only the fields are cleared here. The listeners set in bind stay on their views and keep
        // their reference to target.
        target.titileBar = null;
        target.title = null;
        target.mConstraintLayout = null;
        target.ivShare = null;
        target.ivDownload = null;
        target.iv_load = null;
        target.tvTitle = null;
        target.root_view = null;

    }
}
