/*
 * Wires LocalDateWebViewActivity to its layout. bind finds the title text view and the web view by
 * id and stores them in the activity's fields, and puts a debounced click listener on the back
 * image that calls onViewClicked. unbind clears the two view fields.
 */
package com.ixretix.vallator.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixretix.vallator.R;

public class LocalDateWebViewActivity$$ViewBinder<T extends LocalDateWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listener stays on the back image view.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.webView = null;
  }
}
