/*
 * Shows a toolbar titled Subscription Info over the shared web layout; initContent only sets the
 * title.
 */
package com.torlelix.oneline.ui.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.BindView;

import com.torlelix.oneline.R;
import com.torlelix.oneline.base.SimpleActivity;

public class SubSrciptionInfoActivity extends SimpleActivity {
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.webView)
  WebView webView;


  @Override
  protected void initContent() {
    // The quote marks are part of the string, so they appear in the title.
    setToolBar(toolbar, "\"Subscription Info\"");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_web;
  }

}
