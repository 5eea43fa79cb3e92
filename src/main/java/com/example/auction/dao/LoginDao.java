/*
 * Builds and sends the account requests for password, SMS and social sign-in, logout, SMS codes,
 * phone binding and profile edits. Each static method assembles one OkHttp Request against
 * UrlUtils.online with headers and a form, JSON or empty body, then passes it with the caller's
 * UIHandler to OkhttpUtils.stringRequest. Most calls carry the TENANT-ID header. The ones sending
 * a Bearer header read the access token from LoginManager, so they depend on a login having stored
 * a user entity there. The class keeps no state of its own.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.bean.WxBean;
import com.example.auction.utils.AesUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LoginDao {
    /**
     * 账密登录
     *
     * @param userName
     * @param password
     * @param handler
     */
    public static void getCheck(String userName, String password, UIHandler handler) throws Exception {
        // The password is encrypted with AesUtils.Encrypt before it goes into the form, while the
        // username goes in unchanged; the checked Exception this method declares can only come
        // from that call.
        FormBody fb = new FormBody.Builder()
                .add("scope", "server")
                .add("username", userName)
                .add("password", AesUtils.Encrypt(password, "AES_KEY_16_BYTES"))
                .add("DEVICE-TYPE", "ANDROID")
                .build();

        Headers headers = new Headers.Builder()
                .add("Authorization", "Basic dGVzdDp0ZXN0")
                .add("TENANT-ID", "2")
                .add("Accept-Language" , " zh-CN,zh;")
                .build();
        // grant_type travels in the query string, while scope, username, password and DEVICE-TYPE
        // travel in the form body; the POST carries the Basic credentials header built above.
        Request request = new Request.Builder().url(UrlUtils.online + "/auth/oauth/token?grant_type=password")
                .post(fb)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 登出
     *
     * @param handler
     */
    public static void LoginOut(UIHandler handler) {
        // Logout authenticates with the stored access token; if that token is null, string
        // concatenation makes the header read "Bearer null".
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        // The body carries no fields; it only gives delete() a body to send with the DELETE.
        FormBody fb = new FormBody.Builder()

                .build();
        Request request = new Request.Builder().url(UrlUtils.online + "/auth/token/logout")
                .headers(headers)
                .delete(fb)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 发送验证码接口
     *
     * @param handler
     * @param phone
     */
    public static void getValidation(UIHandler handler, String phone) {
        // The phone number becomes the last path segment, and with no method set OkHttp sends a
        // GET, so phone 138 gives GET /admin/mobile/138.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .build();
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/admin/mobile/" + phone)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 忘记密码
     *
     * @param handler
     * @param phone
     */
    public static void getValidation2(UIHandler handler, String phone) {
        // Same GET as getValidation; only the path differs, with /changepasswordsmscode/ before
        // the phone.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .build();
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/admin/mobile/changepasswordsmscode/" + phone)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 修改密码
     *
     * @param map
     * @param handler
     */
    public static void changePassword(Map<String, String> map, UIHandler handler) {
        // The map is serialised to one JSON object and posted as UTF-8 JSON; this request is built
        // without any headers.
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.online + "/admin/appuser/changepassword")
                .post(body)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 验证码登录
     *
     * @param phone
     * @param code
     * @param handler
     */
    public static void noPasswordLogin(String phone, String code, UIHandler handler) {
        // This Basic credentials header differs from the one in getCheck, and DEVICE-TYPE is sent
        // here as a header rather than as a form field.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Basic YXBwOmFwcA==")
                .add("DEVICE-TYPE", "ANDROID")
                .build();
        FormBody fb = new FormBody.Builder().build();
        // Everything travels in the query string and the POST body is empty; the phone gets the
        // SMS@ prefix, so phone 138 and code 1234 give
        // ?mobile=SMS@138&code=1234&grant_type=mobile.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/auth/mobile/token/sms?mobile=SMS@" + phone + "&code=" + code + "&grant_type=mobile")
                .headers(headers)
                .post(fb)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 微信登录或者注册
     *
     * @param handler
     * @param code
     */
    public static void wxLogin(String code, UIHandler handler) {
        // The code is appended after WX@ in the path and sent as a GET with only the tenant
        // header.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .build();
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/admin/social/getUserInfoByCode/WX@" + code)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 支付宝登录或者注册
     *
     * @param handler
     * @param code
     */
    public static void zfbLogin(String code, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .build();
        // Same GET as wxLogin but with the ALI@ prefix, so code xyz gives
        // /admin/social/getUserInfoByCode/ALI@xyz.
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/admin/social/getUserInfoByCode/ALI@" + code)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 绑定手机号码
     *
     * @param msmCode
     * @param wxBean
     * @param handler
     */
    public static void bundPhone(String msmCode, WxBean wxBean, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .build();
        // The caller's WxBean is changed in place: msmCode is set before serialising, so the same
        // object still holds the code after the call, and the bean is then sent as the body of a
        // PUT.
        wxBean.setMsmCode(msmCode);
        String json = new Gson().toJson(wxBean);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/admin/social/addUserInfo")
                .put(body)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 通过code,type登录
     *
     * @param code
     * @param type
     * @param handler
     */
    public static void login(String code, String type, UIHandler handler) {
        String mobile;
        String grantType;
        // Only the exact string "WX" takes the WX branch; any other type, including "wx", takes
        // the ALI branch, and a null type throws NullPointerException at equals. Example: code abc
        // with type WX gives mobile WX@abc and grant_type WX.
        if (type.equals("WX")) {
            mobile = "WX@" + code;
            grantType = "WX";
        } else {
            mobile = "ALI@" + code;
            grantType = "ALI";
        }
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Basic YXBwOmFwcA==")
                .add("DEVICE-TYPE", "ANDROID")
                .build();
        // Unlike noPasswordLogin, mobile and grant_type go in the form body rather than the query
        // string.
        FormBody fb = new FormBody.Builder()
                .add("mobile", mobile)
                .add("grant_type", grantType)
                .build();
        Request request = new Request.Builder().url(UrlUtils.online + "/auth/mobile/token/social")
                .post(fb)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * 获取融云token
     */
    public static void getrongToken(UIHandler handler) {
        // Authenticated GET with the stored access token; no query or body is sent.
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        Request request = new Request.Builder().url(UrlUtils.online + "/customer/rongcloud/gettoken")
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * Fetches the profile with an authenticated GET to /admin/appuser/personaldata, with no query
     * or body.
     */
    public static void getuserinfo(UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        Request request = new Request.Builder().url(UrlUtils.online + "/admin/appuser/personaldata")
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * Sends the caller's map as one JSON object in an authenticated POST to edituser; the keys are
     * whatever the caller put in the map.
     */
    public static void submituserinfo(Map<String, String> map, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.online + "/admin/appuser/edituser")
                .post(body)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }

    /**
     * Same request shape as submituserinfo, posting the map to editauthinfo instead.
     */
    public static void submitauthinfo(Map<String, String> map, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request request = new Request.Builder().url(UrlUtils.online + "/admin/appuser/editauthinfo")
                .post(body)
                .headers(headers)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }
}
