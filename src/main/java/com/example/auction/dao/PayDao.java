/*
 * Sends the order, payment, deposit and contact requests, each against UrlUtils.payUrl. Each
 * method builds a JSON, form or no body, adds the tenant header with a Bearer token read from
 * LoginManager where needed, and passes the Request with the caller's UIHandler to
 * OkhttpUtils.stringRequest. Bodies come from raw HashMaps or an OrderEntity serialised with Gson,
 * so Integer values stay JSON numbers and values built with "" + become strings. order,
 * getFocusList and getPhone send no headers; the others need a stored access token.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.entity.OrderDetailsEntity;
import com.example.auction.entity.OrderEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PayDao {
    /**
     * 保存订单信息
     *
     * @param handler
     */
    public static void order(UIHandler handler) {
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setImgUrl("123");
        orderEntity.setLotId("123");
        orderEntity.setAuctionName("拍卖会");
        orderEntity.setSpecName("专场");
        orderEntity.setLotName("拍品");
        orderEntity.setAuctionId(7);
        orderEntity.setSpecId(123);
        orderEntity.setPrdNorms("123");
        orderEntity.setPayName(28);
        orderEntity.setUserId("28");
        // The entity is serialised by Gson and posted to saveOrder without tenant or Authorization
        // headers; the charset=utf-8 media type makes OkHttp encode the JSON text as UTF-8 bytes.
        String json = new Gson().toJson(orderEntity);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.payUrl + "/customer/order/saveOrder")
                .post(body)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 支付宝支付
     *
     * @param entity
     * @param handler
     */
    public static void aliPay(OrderDetailsEntity entity, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // A raw HashMap lets values of mixed types share one body: the flags go out as the JSON
        // numbers 1, 1, 0, 1, 1, while the other values keep the types their getters return.
        Map map = new HashMap();
        map.put("receiveType", 1);
        map.put("isSend", 1);
        map.put("isInsured", 0);
        map.put("insuredPrice", entity.getData().getInsuredPrice());
        map.put("isPay", 1);
        map.put("payMode", 1);
        // payAount is forced to a string by concatenation, so a total price of 12.5 is sent as
        // "12.5", while goodsPrice keeps its own type.
        map.put("payAount", "" + entity.getData().getTotalPrice());
        map.put("lotName", entity.getData().getLotName());
        map.put("goodsPrice", entity.getData().getGoodsPrice());
        map.put("addressId", entity.getData().getAddressId());
        map.put("orderId", entity.getData().getOrderId());
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        // Posts to the same saveOrder path as order, but with the Bearer header and the map above
        // as the body.
        Request request = new Request.Builder().url(UrlUtils.payUrl + "/customer/order/saveOrder")
                .headers(headers)
                .post(body)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 订单列表，status 为 0 时不按状态筛选
     *
     * @param status
     * @param pageNo
     * @param handler
     */
    public static void getOrderList(int status, int pageNo, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // Requests page pageNo of 10, with the numbers sent as strings. A status of 0 leaves out
        // findStatus. Page 1 with status 3 gives current "1", size "10" and findStatus "3".
        Map map = new HashMap();
        map.put("current", "" + pageNo);
        map.put("size", "10");
        if (status != 0) {
            map.put("findStatus", "" + status);
        }
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        // findOrderInfo receives the paging map as UTF-8 JSON; only status is checked, so a pageNo
        // of 0 or below is sent as it is.
        Request request = new Request.Builder().url(UrlUtils.payUrl + "/customer/order/findOrderInfo")
                .post(body)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * Looks up one order by posting a JSON object with a single orderId key, whose value stays a
     * string, so "42" is sent as "orderId":"42".
     */
    public static void getOrderDetail(String orderId, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        Map map = new HashMap();
        map.put("orderId", orderId);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.payUrl + "/customer/order/findOrderDetails")
                .post(body)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 关注列表
     *
     * @param handler
     */
    public static void getFocusList(UIHandler handler) {
        // Always asks for page 1 with 50 entries, and unlike the other list calls here it sends no
        // tenant or Authorization header.
        Map map = new HashMap();
        map.put("current", "1");
        map.put("size", "50");
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.payUrl + "/manage/speclot/page")
                .post(body)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 信誉额度
     *
     * @param handler
     */
    public static void getxeMoney(UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // Queries deposit orders filtered by depositType "1", the same type submitMoney sends when
        // paying.
        Map map = new HashMap();
        map.put("depositType", "1");
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.payUrl + "/customer/depositorder/findDepositOrder")
                .post(body)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 支付信誉宝
     *
     * @param handler
     */
    public static void submitMoney(String payType, String depositAmount, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // quotaLevel "2" and depositType "1" are fixed; payType is sent under the key payMode, and
        // depositAmount passes through unchanged as a string.
        Map map = new HashMap();
        map.put("quotaLevel", "2");
        map.put("depositAmount", depositAmount);
        map.put("payMode", payType);
        map.put("depositType", "1");
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder()
                .url(UrlUtils.payUrl + "/customer/depositorder/payQuotaOrder")
                .post(body)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 查看是否支付信誉宝
     *
     * @param handler
     */
    public static void isSubmitMoney(UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // The POST body is an empty form, and the text after ? is the string form of a
        // RequestParams to which nothing is added.
        FormBody fb = new FormBody.Builder().build();
        RequestParams params = new RequestParams();
        Request request = new Request.Builder()
                .url(UrlUtils.payUrl + "/customer/depositorder/findQuotaMin?" + params.toString())
                .post(fb)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 获取拍卖行电话
     *
     * @param handler
     */
    public static void getPhone(UIHandler handler) {
        // A plain GET to getCustomerPhone with no headers and no body.
        Request request = new Request.Builder().url(UrlUtils.payUrl + "/customer/spec/getCustomerPhone").build();
        OkhttpUtils.stringRequest(request, handler);
    }
}
