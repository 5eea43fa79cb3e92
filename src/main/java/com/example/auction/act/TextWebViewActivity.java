package com.example.auction.act;

/**
 * An article under the "title" extra: "info_Text" is its link when "isurl" is true, else its HTML
 * text.
 */
public class TextWebViewActivity extends WebViewActivity {

    @Override
    protected void load() {
        String info_Text = getIntent().getStringExtra("info_Text");
        if (getIntent().getBooleanExtra("isurl", false)) {
            webview.loadUrl(info_Text);
        } else {
            webview.loadDataWithBaseURL(null, info_Text, "text/html", "utf-8", null);
        }
    }
}
