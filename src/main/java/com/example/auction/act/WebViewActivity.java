package com.example.auction.act;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.auction.R;

/**
 * An H5 page: loads the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        setTitle(this, getIntent().getStringExtra("title"));
        webview = findViewById(R.id.webview);
        // The pages route with scripts, and their links stay in this view.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        load();
    }

    /**
     * Loads the "url" extra.
     */
    protected void load() {
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
