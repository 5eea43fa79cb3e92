package com.example.auction.dao;

import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Static builders for the home page, session lists, the auction calendar and notices against
 * UrlUtils.online. None of them need a login.
 */
public class HomeDao {
    /**
     * 首页数据：轮播图、直播、热门专场、热门拍品、资讯
     */
    public static void getHomeData(UIHandler handler) {
        Request request = new Request.Builder().url(UrlUtils.online + "/customer/home/index").build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 公告，data 为公告文字数组
     */
    public static void getNotice(UIHandler handler) {
        Request request = new Request.Builder().url(UrlUtils.online + "/customer/home/notice").build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 热门专场列表
     */
    public static void getauctionList(int pageNo, UIHandler handler) {
        page("/customer/spec/hotPage", pageNo, null, handler);
    }

    /**
     * 全部专场列表，time 为选中的日期，null 时不按日期筛选
     */
    public static void getauctionList2(int pageNo, String time, UIHandler handler) {
        page("/customer/spec/page", pageNo, time, handler);
    }

    /**
     * 拍卖日历，time 为 yyyy-MM-dd
     */
    public static void getCalendarList(String time, UIHandler handler) {
        Request request = new Request.Builder().url(UrlUtils.online + "/customer/spec/calendar?time=" + time).build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * Posts page pageNo of 10 as JSON, the numbers as strings, like PayDao.getOrderList; Gson
     * leaves out a null time.
     */
    private static void page(String path, int pageNo, String time, UIHandler handler) {
        Map<String, String> map = new HashMap<>();
        map.put("current", "" + pageNo);
        map.put("size", "10");
        map.put("time", time);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Request request = new Request.Builder().url(UrlUtils.online + path).post(body).build();
        OkhttpUtils.stringRequest(request, handler);
    }
}
