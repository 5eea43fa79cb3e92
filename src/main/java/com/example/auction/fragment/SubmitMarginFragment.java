/*
 * Lets the user pick a deposit amount and a payment channel, submits both to the server, and
 * passes the returned order data to the Alipay or WeChat SDK. getContentView inflates the page,
 * and init wires two bottom dialogs: one picks the channel and records it in type, the other lists
 * amounts and writes the choice into edit_text. Confirming the channel dialog sends type and the
 * comma-free amount through PayDao.submitMoney. A code of 0 routes the reply's data to alipay or
 * wxPay; any other code shows the server message as a toast. Alipay results return through
 * mHandler, and setSignNo, run at the end of init, can reveal a sign-up number row that
 * getsignNumList fills.
 */
package com.example.auction.fragment;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.LiveActivity;
import com.example.auction.act.SubmitMarginActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.PayResult;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.Result;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保证金fragment
 */

public class SubmitMarginFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Button btn_ok;
    private View dialog_view;
    private AlertDialog dialog;
    private TextView cancel;
    private Button btn_ok2;
    private CheckBox checkbox1;
    private TextView txt_xieyi;
    private TextView txt_rule;
    private CheckBox checkbox2;
    private CheckBox checkbox3;
    /**
     * checkbox3 also sets this to "3". Whatever value is current when the confirm button is tapped
     * is what submitMoney receives, so it is "2" until a box is checked.
     */
    private String type = "2";//1支付宝支付，2微信支付

    private IWXAPI msgApi;
    private PayReq req;
    private TextView edit_text;
    private AlertDialog dialog2;
    private View dialog_view2;
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment.
     * Results from the Alipay worker thread are handled there, not on the worker.
     */
    private Handler  mHandler  = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Every message is read as an Alipay result map: msg.what is not checked, and alipay
            // is the only sender shown here.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Log.e("sss", payResult + "");
                // SubmitMarginActivity.instance is a static reference, so this closes the hosting
                // payment page only when one is registered. LiveActivity.isshow is set only in
                // that case.
                if (SubmitMarginActivity.instance != null) {
                    SubmitMarginActivity.instance.finish();
                    try {
                        LiveActivity.isshow = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                Log.e("sss", payResult + "");
            }
        }
    };
    private ListView listView;
    private RadioGroup radio_group;
    private LinearLayout ll_signnum;
    private ImageButton select;
    private Button bt1;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout is inflated without a parent. init must run right after, because every view
        // lookup in it reads rootView.
        rootView = inflater.inflate(R.layout.submit_margin_item, null);
        init();
        return rootView;
    }

    private void init() {
        btn_ok = rootView.findViewById(R.id.btn_ok);
        edit_text = rootView.findViewById(R.id.edit_text);
        // Both dialogs are created once here and reused. Each later show only re-applies the
        // content view and the window settings.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog_view = getLayoutInflater().inflate(R.layout.pay_type_layout, null);
        cancel = dialog_view.findViewById(R.id.cancel);
        btn_ok2 = dialog_view.findViewById(R.id.go_btn_ok);
        checkbox1 = dialog_view.findViewById(R.id.checkbox1);
        checkbox2 = dialog_view.findViewById(R.id.checkbox2);
        checkbox3 = dialog_view.findViewById(R.id.checkbox3);
        txt_xieyi = rootView.findViewById(R.id.txt_xieyi);
        txt_rule = rootView.findViewById(R.id.txt_rule);
        select = rootView.findViewById(R.id.select);
        ll_signnum = rootView.findViewById(R.id.ll_signnum);
        bt1 = rootView.findViewById(R.id.bt1);
        //金额选择dialog
        dialog2 = new AlertDialog.Builder(getActivity()).create();
        dialog_view2 = getLayoutInflater().inflate(R.layout.money_list_dialog, null);
        listView = dialog_view2.findViewById(R.id.listview);
        // Amounts run from 10000 up to 990000 in steps of 10000, giving 99 entries. The loop stops
        // before reaching 1000000.
        List<Integer> list = new ArrayList<>();
        for (int i = 10000; i < 1000000; i = i + 10000) {
            list.add(i);
        }
        listView.setAdapter(new listAdapter(getActivity(), list));

        // The three channel boxes act as one radio group. Checking one unchecks the other two, and
        // those fire their listeners with isChecked false, which does nothing, so the calls never
        // chain back.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "2";
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                }
            }
        });
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "1";
                    checkbox1.setChecked(false);
                    checkbox3.setChecked(false);
                }
            }
        });
        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "3";
                    checkbox2.setChecked(false);
                    checkbox1.setChecked(false);
                }
            }
        });

        cancel.setOnClickListener(this);
        btn_ok2.setOnClickListener(this);
        txt_rule.setOnClickListener(this);
        select.setOnClickListener(this);
        edit_text.setOnClickListener(this);

        // The default amount is shown through num2thousand. The submit path strips commas before
        // sending, so the formatted text must keep the digits intact.
        edit_text.setText(StringUtils.num2thousand("10000"));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content view and window settings are applied after show(), on the dialog's
                // live window. The layout fills the screen width at the bottom on a white
                // background.
                dialog.show();
                dialog.setContentView(dialog_view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        });


        txt_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The agreement page loads from UrlUtils.online plus a hash route. isrule is
                // passed as true both here and for the rules link in onClick.
                intent.putExtra("url", UrlUtils.online + "/#/Viewagreement");
                intent.putExtra("title", "查看协议");
                intent.putExtra("isrule", true);
                getActivity().startActivity(intent);
            }
        });
        setSignNo();
    }

    public void wxPay(String data) throws JSONException {
        // The server string may carry Java escape sequences such as \" and these are unescaped
        // before JSON parsing. Any missing key makes getString throw JSONException, which wxPay
        // passes to its caller.
        data = StringEscapeUtils.unescapeJava(data);
        JSONObject json = new JSONObject(data);
        // req is filled field by field from the server reply, including the server-computed sign.
        // sendPayReq reads msgApi and req, so it must only run after both are set here.
        msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        sendPayReq();
    }

    private void sendPayReq() {
        // The app is registered under the appId taken from the server reply before the request is
        // sent.
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }

    /**
     * payV2 blocks until the payment flow ends, so it runs on its own thread and posts the result
     * back through mHandler.
     */
    public void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                // payV2 returns a map of result fields. It is wrapped in a new Message and posted
                // to mHandler, so PayResult is built on the handler's thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.go_btn_ok:
                // Commas are removed from the shown amount, so a display of 10,000 goes to the
                // server as 10000.
                PayDao.submitMoney(type, edit_text.getText().toString().replaceAll(",", ""), new UIHandler() {
                    @Override
                    public void onSuccess(Result result) throws Exception {
                        final JSONObject json = new JSONObject(result.getData().toString());
                        String data = json.getString("data");
                        final int code = json.getInt("code");
                        // The channel dialog is closed for every reply that parses, whatever the
                        // code.
                        dialog.dismiss();
                        if (code == 0) {
                            // Only types "1" and "2" start a payment here. With type "3" a code of
                            // 0 just closes the dialog.
                            if (type.equals("1")) {
                                alipay(data);
                            } else if (type.equals("2")) {
                                wxPay(data);
                            }
                        } else {
                            // The toast is posted with runOnUiThread so it runs on the main thread
                            // whichever thread calls onSuccess.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((BaseActivity) getActivity()).showToast(json.getString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Result result) {
                    }
                });
                break;
            // Tapping the amount field and tapping the select button open the same amount dialog
            // in the same way.
            case R.id.edit_text:
                dialog2.show();
                dialog2.setContentView(dialog_view2);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog2.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                dialog2.getWindow().setGravity(Gravity.BOTTOM);
                break;
            case R.id.select:
                dialog2.show();
                dialog2.setContentView(dialog_view2);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog2.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                dialog2.getWindow().setGravity(Gravity.BOTTOM);
                break;
            case R.id.txt_rule:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", UrlUtils.online + "/#/bond");
                intent.putExtra("title", "保证金规则");
                intent.putExtra("isrule", true);
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Asks the server whether this auction, identified by the static LiveActivity.auctionId, needs
     * a sign-up number.
     */
    public void setSignNo() {
        //获取是否需要报名编号
        AuctionDao.setSignNo(LiveActivity.auctionId, new UIHandler() {
            @Override
            public void onSuccess(final Result result) throws Exception {
                // A page left before the reply has no activity and no row to update.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result.getData().toString());
                            // optBoolean gives false when "data" is missing or not a boolean, so
                            // in that case the row is hidden. When true, the row is shown and the
                            // number list is fetched.
                            boolean data = json.optBoolean("data");
                            if (data) {
                                ll_signnum.setVisibility(View.VISIBLE);
                                getsignNumList();
                            } else {
                                ll_signnum.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {
            }
        });
    }

    //获取报名编号
    private void getsignNumList() {
        AuctionDao.getSignNumList(LiveActivity.auctionId, new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                // The reply is parsed before the activity check. A missing or non-array "data"
                // throws out of onSuccess before any view is touched.
                JSONObject json = new JSONObject(result.getData().toString());
                final JSONArray data = json.getJSONArray("data");
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only the first entry is shown on bt1. An empty array leaves bt1 with
                            // its current text.
                            if (data.length() > 0) {

                                bt1.setText(data.get(0).toString());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {
            }
        });
    }


    /**
     * Backs the amount dialog's list. Each row shows one amount in thousands format, and tapping
     * it copies that text into edit_text and closes the dialog.
     */
    public class listAdapter extends BaseAdapter {
        private Context context;
        List<Integer> list = new ArrayList<>();

        public listAdapter(Context context, List<Integer> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, because the amounts carry no ids of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated and its TextView cached in a ViewHolder
            // tag, and a reused row gets its holder back from that tag.
            if (convertView == null) {
                convertView = View.inflate(this.context, R.layout.item_moeny_layout, null);
                holder = new ViewHolder();
                holder.money = convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.money.setText(StringUtils.num2thousand(list.get(position) + ""));
                // The click listener is set again on every bind, because a recycled row can now
                // stand for a different position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit_text.setText(StringUtils.num2thousand(list.get(position) + ""));

                        dialog2.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Caches the amount TextView so that rebinding a recycled row does not call findViewById
         * again.
         */
        private class ViewHolder {
            private TextView money;
        }


    }

}
