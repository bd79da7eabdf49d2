/*
 * Binds the views of a DropPopupAdapter row holder for ButterKnife. bind looks up each required
 * view by id in the row and casts it into the holder field, and unbind nulls those fields again.
 */
package com.ixretix.vallator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixretix.vallator.R;

public class DropPopupAdapter$ViewHolder$$ViewBinder<T extends DropPopupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv1, "field 'tv'");
    target.tv = (TextView) finder.castView(view, R.id.tv1, "field 'tv'");
    view = (View) finder.findRequiredView(source, R.id.img1, "field 'img'");
    target.img = (ImageView) finder.castView(view, R.id.img1, "field 'img'");
    view = (View) finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = (LinearLayout) finder.castView(view, R.id.item, "field 'item'");
    // The two divider views are stored as plain View, so no cast is made for them.
    view = (View) finder.findRequiredView(source, R.id.mTop, "field 'mTopLine'");
    target.mTopLine = view;
    view = (View) finder.findRequiredView(source, R.id.mBottom, "field 'mBottomLine'");
    target.mBottomLine = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the row's views be released once the holder is unbound.
    target.tv = null;
    target.img = null;
    target.item = null;
    target.mTopLine = null;
    target.mBottomLine = null;
  }
}
