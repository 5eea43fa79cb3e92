package com.example.auction.app;

import android.content.Context;

import com.example.auction.entity.LoginUserInfo;
import com.google.gson.Gson;

/**
 * Keeps the logged-in user in SharedPreferences as JSON.
 */
public class LocalKeeperNew {
    private static final String PREFS = "user";
    private static final String KEY = "userInfo";

    public static void writeUserInfo(Context context, LoginUserInfo info) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(info)).apply();
    }

    /**
     * The stored user, or null when nobody is logged in.
     */
    public static LoginUserInfo readUserInfo(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, LoginUserInfo.class);
    }
}
