/*
 * Connects UserWifiFragment's widget fields to views found in a layout and sends clicks on four of
 * them to the fragment's onViewClicked. bind looks up each view by id, casts it into the matching
 * field and attaches a debouncing click listener to the clickable ones. unbind nulls the same
 * eight fields so the fragment stops holding the views. ButterKnife.bind in the fragment reaches
 * this class, and refreshView reads the fields set here, so binding must come first.
 */
package com.ixretix.vallator.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.widget.RoundPhotoView;

public class UserWifiFragment$$ViewBinder<T extends UserWifiFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails with an error that includes the description string when the id
        // is missing, so binding stops rather than leaving a field null.
        view = finder.findRequiredView(source, R.id.edt_wifi_edit_name, "field 'edt_wifi_edit_name' and method 'onViewClicked'");
        target.edt_wifi_edit_name = finder.castView(view, R.id.edt_wifi_edit_name, "field 'edt_wifi_edit_name'");
        // The debouncing listener collapses rapid repeat taps into one onViewClicked call, and it
        // passes the clicked view so the fragment can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_edit_wifi, "field 'iv_edit_wifi' and method 'onViewClicked'");
        target.iv_edit_wifi = finder.castView(view, R.id.iv_edit_wifi, "field 'iv_edit_wifi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Text and state views only get a field and no click listener.
        view = finder.findRequiredView(source, R.id.tv_connect_state, "field 'tv_connect_state'");
        target.tv_connect_state = finder.castView(view, R.id.tv_connect_state, "field 'tv_connect_state'");
        view = finder.findRequiredView(source, R.id.iv_delete_wifi, "field 'iv_delete_wifi' and method 'onViewClicked'");
        target.iv_delete_wifi = finder.castView(view, R.id.iv_delete_wifi, "field 'iv_delete_wifi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_wifi_state, "field 'iv_wifi_state'");
        target.iv_wifi_state = finder.castView(view, R.id.iv_wifi_state, "field 'iv_wifi_state'");
        view = finder.findRequiredView(source, R.id.rl_wifi_edit, "field 'rl_wifi_edit'");
        target.rl_wifi_edit = finder.castView(view, R.id.rl_wifi_edit, "field 'rl_wifi_edit'");
        // mPhotoView is both a field and a click target; tapping it can open the device screen.
        view = finder.findRequiredView(source, R.id.mPhotoView, "field 'mPhotoView' and method 'onViewClicked'");
        target.mPhotoView = finder.castView(view, R.id.mPhotoView, "field 'mPhotoView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
        target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    }

    @Override
    public void unbind(T target) {
        target.edt_wifi_edit_name = null;
        target.iv_edit_wifi = null;
        target.tv_connect_state = null;
        target.iv_delete_wifi = null;
        target.iv_wifi_state = null;
        target.rl_wifi_edit = null;
        target.mPhotoView = null;
        target.iv_image = null;
    }
}
