package com.example.auction.act;

import android.os.Bundle;

import com.example.auction.R;

/**
 * 缴纳保证金: the title bar over SubmitMarginFragment. A paid margin finishes it through instance.
 */
public class SubmitMarginActivity extends BaseActivity {
    public static SubmitMarginActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.submit_margin_layout);
        setTitle(this, "缴纳保证金");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
