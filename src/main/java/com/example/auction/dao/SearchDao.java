/*
 * Sends the search, tag and browse-history requests to UrlUtils.online. One method puts an int in
 * the query of a GET; the other five turn the caller's Map into a JSON object and POST it, so the
 * caller chooses every key and value. No method here adds headers, and each request goes out
 * through OkhttpUtils.stringRequest with the caller's UIHandler.
 */
package com.example.auction.dao;

import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SearchDao {
    /**
     * 搜索根据type获取标签
     *
     * @param tagType
     * @param handler
     */
    public static void getTagType(int tagType, UIHandler handler) {
        // tagType is appended as a decimal number, so 3 gives ?tagType=3, and with no method set
        // the request is a GET.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/search/getTagByType?tagType=" + tagType)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 搜索拍卖会列表
     *
     * @param map
     * @param handler
     */
    public static void getAuctionList(Map<String, Object> map, UIHandler handler) {
        // Gson serialises each map value by its runtime type, so Integer values become JSON
        // numbers and String values become JSON strings; the body is sent as UTF-8 JSON.
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.online + "/customer/search/getAuctionList")
                .post(body)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 搜索专场列表
     *
     * @param map
     * @param handler
     */
    public static void getSpecList(Map<String, Object> map, UIHandler handler) {

        // Same body handling as getAuctionList; only the endpoint differs.
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.online + "/customer/search/getSpecList")
                .post(body)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 搜索拍品列表
     *
     * @param map
     * @param handler
     */
    public static void getLotList(Map<String, Object> map, UIHandler handler) {
        // Same JSON body as getAuctionList, sent to getLotList.
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.online + "/customer/search/getLotList")
                .post(body)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 搜索快讯列表
     *
     * @param map
     * @param handler
     */
    public static void getNewsList(Map<String, Object> map, UIHandler handler) {
        // Same JSON body as getAuctionList, sent to getNewsList.
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.online + "/customer/search/getNewsList")
                .post(body)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 添加浏览记录
     *
     * @param map
     * @param handler
     */
    public static void addbrowse(Map<String, Object> map, UIHandler handler) {
        // Posts the map to /customer/like/addBrowse with no Authorization header, so nothing in
        // this request identifies the user beyond what the map holds.
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.online + "/customer/like/addBrowse")
                .post(body)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }
}
