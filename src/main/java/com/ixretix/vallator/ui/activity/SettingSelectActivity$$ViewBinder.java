/*
 * Wires SettingSelectActivity to its layout: it binds the title text view and the radio group by
 * id. It gives both the left icon and the right text view debounced click listeners that pass the
 * clicked view to onViewClicked. unbind clears only the two fields.
 */
package com.ixretix.vallator.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixretix.vallator.R;

public class SettingSelectActivity$$ViewBinder<T extends SettingSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.mRadioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.mRadioGroup, "field 'mRadioGroup'");
    // Both listeners call the same method, so that method must branch on the view's id to tell the
    // two views apart.
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.fr_tv_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mRadioGroup = null;
  }
}
