/*
 * Password login screen: the login button sends the typed username and password through
 * LoginDao.getCheck, and a successful reply's data goes to onLogin. onLogin parses the token
 * reply, stores it as the user, registers push and IM, closes this screen and the SMS login screen
 * through their static fields, and opens the main screen. The login field holds the live screen
 * from onCreate until onDestroy.
 */
package com.example.auction.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.utils.IntentUtils;
import com.example.auction.utils.MessageUtils;
import com.example.auction.utils.RongLoginUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

/**
 * Password login. The static login lets the screens that finish a login close this one.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Other screens reach this screen through it; onLogin finishes it when a login ends elsewhere.
     */
    public static LoginActivity login;
    private EditText edit_username, edit_password;
    private Button bt_login;
    private TextView txt_sms_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        login = this;
        setContentView(R.layout.login_layout);
        setTitle(this, "登录");
        edit_username = findViewById(R.id.edit_username);
        edit_password = findViewById(R.id.edit_password);
        bt_login = findViewById(R.id.bt_login);
        txt_sms_login = findViewById(R.id.txt_sms_login);
        bt_login.setOnClickListener(this);
        txt_sms_login.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so onLogin only finishes a screen that is still alive.
        login = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                // Catches only what getCheck throws while sending; reply failures arrive in
                // onError, and OkhttpUtils prints exceptions from onSuccess.
                try {
                    LoginDao.getCheck(edit_username.getText().toString(), edit_password.getText().toString(), new UIHandler<String>() {
                        @Override
                        public void onSuccess(Result<String> result) throws Exception {
                            onLogin(LoginActivity.this, result.getData());
                        }

                        @Override
                        public void onError(Result<String> result) {
                            // OkhttpUtils sends network failures here too, so a lost connection
                            // also shows this message.
                            showToast("账号或密码错误");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_sms_login:
                startActivity(new Intent(this, NoPasswordLoginActivity.class));
                break;
        }
    }

    /**
     * Keeps a token reply as the user, registers the push alias, connects the IM client, closes the
     * screen that got it and any login screens still open, and opens the main screen. Every login
     * (password, SMS code, bound phone) ends here.
     */
    public static void onLogin(Activity activity, String json) {
        LoginUserInfo loginUserInfo = new Gson().fromJson(json, LoginUserInfo.class);
        loginUserInfo.setLogin(true);
        // MainActivity shows the privacy terms while oneOpen is true and clears it on confirm.
        loginUserInfo.setOneOpen(true);
        loginUserInfo.setHomeShow(true);
        MessageUtils.addAlias(loginUserInfo.getUser_info().getId());
        // Stored before tomain, since MainActivity reads the user back from these preferences and
        // opens the login screen when none is found.
        LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), loginUserInfo);
        RongLoginUtils.initrong();
        activity.finish();
        if (login != null) {
            login.finish();
        }
        if (NoPasswordLoginActivity.login != null) {
            NoPasswordLoginActivity.login.finish();
        }
        IntentUtils.tomain(activity);
    }
}
