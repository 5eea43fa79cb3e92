package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.utils.Dialoginterface;
import com.example.auction.view.layout.AllDialogView;

/**
 * A session or lot page: names what the extras point at and opens the margin payment for its
 * auction. It opens with the bidding rules for a lot, the online-bidding notice for a session.
 */
public class LiveActivity extends BaseActivity {
    /**
     * The auction of the page shown last; SubmitMarginFragment reads it.
     */
    public static String auctionId;
    /**
     * Set once a margin is paid; the pay button is then hidden.
     */
    public static boolean isshow;
    private TextView txt_info;
    private Button bt_margin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_layout);
        Intent intent = getIntent();
        auctionId = intent.getStringExtra("auctionId");
        String title = intent.getStringExtra("title");
        setTitle(this, title == null ? "拍卖直播" : title);
        txt_info = findViewById(R.id.txt_info);
        bt_margin = findViewById(R.id.bt_margin);
        // A lot shows its id, a session its number; both show the session id.
        if (intent.getBooleanExtra("islot", false)) {
            txt_info.setText("拍品ID：" + intent.getStringExtra("id"));
        } else {
            txt_info.setText("专场编号：" + intent.getStringExtra("specNum"));
        }
        txt_info.append("\n专场ID：" + intent.getStringExtra("specId"));
        if (intent.getBooleanExtra("islive", false)) {
            txt_info.append("\n正在直播");
        }
        bt_margin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LiveActivity.this, SubmitMarginActivity.class));
            }
        });
        final AllDialogView dialog = new AllDialogView(intent.getBooleanExtra("islot", false) ? 3 : 2, this);
        dialog.setdata(new Dialoginterface() {
            @Override
            public void confirm() {
                dialog.dismissdialog();
            }

            @Override
            public void cancel() {
            }
        });
        dialog.showdialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isshow) {
            bt_margin.setVisibility(View.GONE);
        }
    }
}
