/*
 * Requests one page of the logged-in user's messages, ten per page, from the online service. The
 * page number and size are posted as a JSON body. Tenant id 2 and the user's Bearer token go as
 * headers, and the reply reaches the caller's handler through OkhttpUtils.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Static builder for the user's messages against UrlUtils.online.
 */
public class MessageDao {
    /**
     * 消息列表，每页 10 条
     */
    public static void getMessageList(int pageNo, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // The map holds strings, so Gson writes "current":"1" for page 1 rather than a JSON
        // number.
        Map<String, String> map = new HashMap<>();
        map.put("current", "" + pageNo);
        map.put("size", "10");
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Request request = new Request.Builder().url(UrlUtils.online + "/customer/message/page")
                .post(body)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }
}
