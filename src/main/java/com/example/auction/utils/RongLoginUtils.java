package com.example.auction.utils;

import com.example.auction.dao.LoginDao;
import com.example.auction.utils.httputils.Result;

import org.json.JSONObject;

import io.rong.imlib.RongIMClient;

public class RongLoginUtils {
    /**
     * Fetches the IM token of the logged-in user and connects the IM client with it.
     */
    public static void initrong() {
        LoginDao.getrongToken(new UIHandler<String>() {
            @Override
            public void onSuccess(Result<String> result) throws Exception {
                RongIMClient.connect(new JSONObject(result.getData()).getString("data"));
            }

            @Override
            public void onError(Result<String> result) {
            }
        });
    }
}
