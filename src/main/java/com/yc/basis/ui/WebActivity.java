/*
 * Shows a web page inside the app, titled and addressed by the intent's title and url extras.
 */
package com.yc.basis.ui;

import android.view.View;
import android.webkit.WebView;

import com.kx.advertising.R;
import com.yc.basis.base.BasisBaseActivity;

/**
 * 应用内网页（协议页面），extras: title、url
 */
public class WebActivity extends BasisBaseActivity {

    @Override
    protected void initView() {
        // A TitleLayout reads the activity title while it is inflated, so the title is set before
        // setContentView.
        setTitle(getIntent().getStringExtra("title"));
        setContentView(R.layout.basis_activity_web);
    }

    @Override
    protected void initData() {
        WebView webView = findViewById(R.id.basis_web);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void baseClick(View v) {
    }
}
