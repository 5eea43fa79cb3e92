/*
 * Shows one message under a fixed 消息详情 title, putting the title and content extras into their two
 * text views.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.widget.TextView;

import com.example.auction.R;

/**
 * One message: the "title" and "content" extras.
 */
public class MessageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_layout);
        setTitle(this, "消息详情");
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.txt_content)).setText(getIntent().getStringExtra("content"));
    }
}
