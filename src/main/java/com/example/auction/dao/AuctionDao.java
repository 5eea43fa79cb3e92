package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * Static builders for sign numbers and the user's auction records against UrlUtils.online. All
 * attach TENANT-ID 2 and the Bearer token, so they need a logged-in user.
 */
public class AuctionDao {
    /**
     * 是否需要报名编号，data 为 true 或 false
     */
    public static void setSignNo(String auctionId, UIHandler handler) {
        get("/customer/sign/isSignNo/" + auctionId, handler);
    }

    /**
     * 报名编号列表，data 为编号数组
     */
    public static void getSignNumList(String auctionId, UIHandler handler) {
        get("/customer/sign/signNumList/" + auctionId, handler);
    }

    /**
     * 拍中的拍品
     */
    public static void getPaizhongList(UIHandler handler) {
        get("/customer/record/wonList", handler);
    }

    /**
     * 参拍的拍品
     */
    public static void getCanpaiList(UIHandler handler) {
        get("/customer/record/bidList", handler);
    }

    private static void get(String path, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        Request request = new Request.Builder().url(UrlUtils.online + path).headers(headers).build();
        OkhttpUtils.stringRequest(request, handler);
    }
}
