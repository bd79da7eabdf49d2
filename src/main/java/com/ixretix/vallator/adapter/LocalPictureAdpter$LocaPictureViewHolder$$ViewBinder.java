/*
 * Wires the LocaPictureViewHolder fields for ButterKnife. bind runs findRequiredView for each of
 * the ten ids in the row view, then castView to the field's widget type, passing a description
 * that names the holder field for any failure message. unbind sets the same ten fields back to
 * null.
 */
package com.ixretix.vallator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixretix.vallator.R;

public class LocalPictureAdpter$LocaPictureViewHolder$$ViewBinder<T extends LocalPictureAdpter.LocaPictureViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the inflated row layout must contain every one of these ids; a
    // missing one makes binding fail before the holder constructor goes on to hide the views.
    view = (View) finder.findRequiredView(source, R.id.iv_media_image, "field 'ivMediaImage'");
    target.ivMediaImage = (ImageView) finder.castView(view, R.id.iv_media_image, "field 'ivMediaImage'");
    view = (View) finder.findRequiredView(source, R.id.tv_download_status, "field 'tvDownloadStatus'");
    target.tvDownloadStatus = (TextView) finder.castView(view, R.id.tv_download_status, "field 'tvDownloadStatus'");
    view = (View) finder.findRequiredView(source, R.id.iv_selector, "field 'ivSelector'");
    target.ivSelector = (ImageView) finder.castView(view, R.id.iv_selector, "field 'ivSelector'");
    view = (View) finder.findRequiredView(source, R.id.tv_video_ratio, "field 'tvVideoRatio'");
    target.tvVideoRatio = (TextView) finder.castView(view, R.id.tv_video_ratio, "field 'tvVideoRatio'");
    view = (View) finder.findRequiredView(source, R.id.tv_video_time_length, "field 'tvVideoTimeLength'");
    target.tvVideoTimeLength = (TextView) finder.castView(view, R.id.tv_video_time_length, "field 'tvVideoTimeLength'");
    view = (View) finder.findRequiredView(source, R.id.tv_video_size, "field 'tvVideoSize'");
    target.tvVideoSize = (TextView) finder.castView(view, R.id.tv_video_size, "field 'tvVideoSize'");
    view = (View) finder.findRequiredView(source, R.id.iv_video_flag, "field 'ivVideoFlag'");
    target.ivVideoFlag = (ImageView) finder.castView(view, R.id.iv_video_flag, "field 'ivVideoFlag'");
    view = (View) finder.findRequiredView(source, R.id.ll_video_description, "field 'llVideoDescription'");
    target.llVideoDescription = (LinearLayout) finder.castView(view, R.id.ll_video_description, "field 'llVideoDescription'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // item_cover is kept as a plain View, so it is the only lookup with no castView step.
    view = (View) finder.findRequiredView(source, R.id.item_cover, "field 'itemCover'");
    target.itemCover = view;
  }

  @Override
  public void unbind(T target) {
    // Unbinding drops every reference this binder set, so the holder no longer keeps the row's
    // views.
    target.ivMediaImage = null;
    target.tvDownloadStatus = null;
    target.ivSelector = null;
    target.tvVideoRatio = null;
    target.tvVideoTimeLength = null;
    target.tvVideoSize = null;
    target.ivVideoFlag = null;
    target.llVideoDescription = null;
    target.tvTime = null;
    target.itemCover = null;
  }
}
