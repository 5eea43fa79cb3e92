/*
 * Reuses the phone-binding form for SMS-code login. This class handles only the login button;
 * every other click goes to the parent, which sends the code. A successful reply goes to
 * LoginActivity.onLogin, which stores the user and closes this screen through the static login
 * field.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.auction.R;
import com.example.auction.dao.LoginDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

/**
 * SMS-code login on BundPhoneActivity's form, which sends the code: the button logs in with phone
 * and code instead of binding.
 */
public class NoPasswordLoginActivity extends BundPhoneActivity {
    public static NoPasswordLoginActivity login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        login = this;
        setTitle(this, "验证码登录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared when the screen is destroyed, so onLogin's null check skips a screen that is
        // already gone.
        login = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.bt_login) {
            super.onClick(view);
            return;
        }
        String phone = ((EditText) findViewById(R.id.phone_edit)).getText().toString();
        String code = ((EditText) findViewById(R.id.edit_yz)).getText().toString();
        // Phone and code are sent as typed, with no local checks; an error reply is shown as a
        // wrong code.
        LoginDao.noPasswordLogin(phone, code, new UIHandler<String>() {
            @Override
            public void onSuccess(Result<String> result) throws Exception {
                LoginActivity.onLogin(NoPasswordLoginActivity.this, result.getData());
            }

            @Override
            public void onError(Result<String> result) {
                showToast("验证码错误");
            }
        });
    }
}
