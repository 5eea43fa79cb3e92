/*
 * Binds a phone number to a third-party account passed in as a WxBean extra, then logs in with
 * that account. Tapping get_validation requests an SMS code for the typed phone and, on success,
 * runs a 60-second countdown on the label. Tapping bt_login puts the phone into the bean and sends
 * it with the typed code to LoginDao.bundPhone. On success it logs in with the WX or Ali openid,
 * chosen by the "type" extra, and passes the login response to LoginActivity.onLogin.
 * password_login opens LoginActivity instead.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.auction.R;
import com.example.auction.bean.WxBean;
import com.example.auction.dao.LoginDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class BundPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView password_login, get_validation;
    private Button bt_login;
    private EditText phone_edit, edit_yz;
    /**
     * Seconds shown on the code label during the countdown; lowered once per tick and reset to 60
     * for each successful request.
     */
    private int number = 60;
    /**
     * Server message from the code request, shown as a toast when the request is refused.
     */
    private String num;
    private WxBean bean;
    /**
     * Login type from the "type" extra: "WX" picks the WeChat openid and any other value picks the
     * Ali openid.
     */
    private String type;

    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bund_phone_layout);
        init();
    }

    private void init() {
        setTitle(this, "绑定手机号");
        phone_edit = findViewById(R.id.phone_edit);
        edit_yz = findViewById(R.id.edit_yz);
        bt_login = findViewById(R.id.bt_login);
        password_login = findViewById(R.id.password_login);
        get_validation = findViewById(R.id.get_validation);
        password_login.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        get_validation.setOnClickListener(this);
        bean = (WxBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.password_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.bt_login:
                bundPhone();
                break;
            case R.id.get_validation:
                getValidation();
                break;

        }
    }

    //获取验证码
    private void getValidation() {
        // The phone number is read from the field at the moment of the request.
        LoginDao.getValidation(new UIHandler() {
            @Override
            public void onError(Result rs) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(rs.getData().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The response carries msg and a boolean data field, and only data true
                        // counts as "code sent".
                        num = jsonObject.optString("msg");
                        boolean resu = jsonObject.optBoolean("data");
                        if (resu) {
                            // Reset so a repeated request counts from 60 again, and stop the
                            // countdown of the earlier request.
                            number = 60;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // Counts down 60 seconds in 1-second ticks. The label shows "(60)"
                            // first and drops by one per tick, then onFinish restores the request
                            // text.
                            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    get_validation.setText("(" + number + ")");
                                    number--;
                                }

                                @Override
                                public void onFinish() {

                                    get_validation.setText("获取验证码");
                                }
                            }.start();
                            Toast.makeText(BundPhoneActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BundPhoneActivity.this, num, Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            }
        }, phone_edit.getText().toString());
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would keep updating the closed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    //绑定手机号
    private void bundPhone() {
        // The typed phone goes into the bean taken from the "bean" extra before the bind request,
        // so the server receives it with the account data.
        bean.setPhone(phone_edit.getText().toString());
        LoginDao.bundPhone(edit_yz.getText().toString(), bean, new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                // The login is chained inside the bind success callback, so it runs only after the
                // phone has been bound.
                LoginDao.login(type.equals("WX") ? bean.getWxOpenid() : bean.getAliOpenid(), type, new UIHandler() {
                    @Override
                    public void onSuccess(Result rs) throws Exception {
                        // The raw login response string is handed to LoginActivity.onLogin to
                        // finish the login.
                        LoginActivity.onLogin(BundPhoneActivity.this, rs.getData().toString());
                    }

                    @Override
                    public void onError(Result rs) {

                    }
                });

            }

            @Override
            public void onError(Result rs) {

            }
        });
    }
}
