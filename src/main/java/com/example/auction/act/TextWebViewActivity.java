package com.example.auction.act;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.auction.R;

/**
 * An article under the "title" extra: "info_Text" is its link when "isurl" is true, else its HTML
 * text.
 */
public class TextWebViewActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        setTitle(this, getIntent().getStringExtra("title"));
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        String info_Text = getIntent().getStringExtra("info_Text");
        if (getIntent().getBooleanExtra("isurl", false)) {
            webview.loadUrl(info_Text);
        } else {
            webview.loadDataWithBaseURL(null, info_Text, "text/html", "utf-8", null);
        }
    }
}
