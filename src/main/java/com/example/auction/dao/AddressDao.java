/*
 * Posts the user's delivery address map to the pay service, either to save a new address or to
 * update an existing one. Both calls go through send, which turns the map into JSON with Gson,
 * adds tenant id 2 and the Bearer token, and passes the request to OkhttpUtils with the caller's
 * handler. The token is read from LoginManager when the request is built, so a user entity must be
 * present then.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Static builders for the user's delivery addresses against UrlUtils.payUrl. The map goes out as
 * JSON with the Bearer token.
 */
public class AddressDao {
    /**
     * 添加地址
     */
    public static void AddAddress(Map map, UIHandler handler) {
        send("/customer/address/save", map, handler);
    }

    /**
     * 修改地址
     */
    public static void updateAddress(Map map, UIHandler handler) {
        send("/customer/address/update", map, handler);
    }

    private static void send(String path, Map map, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // OkHttp encodes the JSON with the charset named in the media type, here UTF-8.
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Request request = new Request.Builder().url(UrlUtils.payUrl + path)
                .post(body)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }
}
