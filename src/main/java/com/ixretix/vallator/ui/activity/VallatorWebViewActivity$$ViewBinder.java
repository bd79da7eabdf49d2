/*
 * Wires VallatorWebViewActivity to its layout. It binds the web view, the loading overlay, the
 * loading image and the root layout by id. findRequiredView fails if any of these ids is missing.
 * No click listeners are attached, and unbind clears all four fields.
 */
package com.ixretix.vallator.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixretix.vallator.R;

public class VallatorWebViewActivity$$ViewBinder<T extends VallatorWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description strings appear only in the error raised for a missing view or a view of the
    // wrong type.
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.web_loading, "field 'mLoadingPage'");
    target.mLoadingPage = finder.castView(view, R.id.web_loading, "field 'mLoadingPage'");
    view = finder.findRequiredView(source, R.id.web_loading_iv, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.web_loading_iv, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.web_rootLayout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.web_rootLayout, "field 'mRootLayout'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mLoadingPage = null;
    target.mLoadingView = null;
    target.mRootLayout = null;
  }
}
