/*
 * Displays a web page whose URL and toolbar title come from the launching Intent's "url" and
 * "titleName" extras.
 */
package com.torlelix.oneline.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.BindView;

import com.torlelix.oneline.R;
import com.torlelix.oneline.base.SimpleActivity;

public class WebActivity extends SimpleActivity {
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.webView)
  WebView webView;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_web;
  }


  @Override
  protected void initContent() {
    // JavaScript is turned on before loadUrl, so the page's scripts run from its first load.
    webView.getSettings().setJavaScriptEnabled(true);
    Intent intent = getIntent();
    String titleName = intent.getStringExtra("titleName");
    String url = intent.getStringExtra("url");
    setToolBar(toolbar, titleName);
    webView.loadUrl(url);
  }

}
