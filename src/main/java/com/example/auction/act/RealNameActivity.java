/*
 * Collects a real name and an ID card number and posts them with LoginDao.submitauthinfo under the
 * keys realName and idCard. The reply is JSON: code 0 closes the screen, and any other code shows
 * the reply's msg as a toast and leaves the form open for another try. The fields are sent as
 * typed, with no local checks.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.auction.R;
import com.example.auction.dao.LoginDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name verification form, sent with LoginDao.submitauthinfo; closes when the server takes it.
 */
public class RealNameActivity extends BaseActivity {
    private EditText edit_name, edit_idcard;
    private Button bt_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_layout);
        setTitle(this, "实名认证");
        edit_name = findViewById(R.id.edit_name);
        edit_idcard = findViewById(R.id.edit_idcard);
        bt_submit = findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new map is built on each tap, so a retry sends the current text of both
                // fields.
                Map<String, String> map = new HashMap<>();
                map.put("realName", edit_name.getText().toString());
                map.put("idCard", edit_idcard.getText().toString());
                LoginDao.submitauthinfo(map, new UIHandler<String>() {
                    @Override
                    public void onSuccess(Result<String> result) throws Exception {
                        // getInt throws if the reply has no numeric code, so a reply of that kind
                        // neither closes the screen nor shows a toast here.
                        JSONObject json = new JSONObject(result.getData());
                        if (json.getInt("code") == 0) {
                            finish();
                        } else {
                            showToast(json.optString("msg"));
                        }
                    }

                    @Override
                    public void onError(Result<String> result) {
                    }
                });
            }
        });
    }
}
