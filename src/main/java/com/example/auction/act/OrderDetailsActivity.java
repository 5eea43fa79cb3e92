/*
 * Loads one order by its "ids" extra, fills the name, unit price and total, and shows the pay
 * button only when the "state" extra is "1". Paying takes three steps: PayDao.aliPay asks the
 * server for an order string, alipay hands that string to the Alipay SDK on a worker thread, and
 * the result status is shown as a toast on the UI thread. entity is set only by the detail reply,
 * so pay depends on that reply having arrived, and only that reply makes the button visible.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.auction.R;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.OrderDetailsEntity;
import com.example.auction.entity.PayResult;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;

/**
 * One order (extras "ids" = order id, "state" = its status). An unpaid order (state "1") can be
 * paid with Alipay.
 */
public class OrderDetailsActivity extends BaseActivity {

    private TextView txt_name;
    private TextView txt_price;
    private TextView txt_total;
    private Button bt_pay;
    /**
     * The parsed order that pay() sends to the server; it stays null until the detail reply
     * arrives.
     */
    private OrderDetailsEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_layout);
        setTitle(this, "订单详情");
        txt_name = findViewById(R.id.txt_name);
        txt_price = findViewById(R.id.txt_price);
        txt_total = findViewById(R.id.txt_total);
        bt_pay = findViewById(R.id.bt_pay);
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
        PayDao.getOrderDetail(getIntent().getStringExtra("ids"), new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                // The reply is parsed as the whole OrderDetailsEntity envelope, and the order's
                // fields are read from its getData().
                entity = new Gson().fromJson(rs.getData().toString(), OrderDetailsEntity.class);
                txt_name.setText(entity.getData().getLotName());
                txt_price.setText("¥" + entity.getData().getGoodsPrice());
                txt_total.setText("合计：¥" + entity.getData().getTotalPrice());
                // The pay button appears once the order is known, and only while it is unpaid.
                if ("1".equals(getIntent().getStringExtra("state"))) {
                    bt_pay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Result rs) {
            }
        });
    }

    private void pay() {
        PayDao.aliPay(entity, new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                JSONObject json = new JSONObject(rs.getData().toString());
                // A non-zero code means the server refused to make the order string, so its msg is
                // shown and Alipay is not started.
                if (json.getInt("code") != 0) {
                    showToast(json.optString("msg"));
                    return;
                }
                // data holds the order string that payV2 takes as its first argument.
                alipay(json.getString("data"));
            }

            @Override
            public void onError(Result rs) {
            }
        });
    }

    /**
     * payV2 blocks until the payment ends, so it runs on its own thread; the answer is shown on
     * the UI thread.
     */
    private void alipay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The true argument asks the SDK to show its own loading view while the payment
                // runs.
                final Map<String, String> result = new PayTask(OrderDetailsActivity.this).payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayResult payResult = new PayResult(result);
                        // 9000 means paid; anything else leaves the order unpaid.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            showToast("支付成功");
                        } else {
                            showToast("支付未完成");
                        }
                    }
                });
            }
        }).start();
    }
}
