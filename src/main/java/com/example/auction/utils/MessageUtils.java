package com.example.auction.utils;

import com.example.auction.app.CustomApplication;

import cn.jpush.android.api.JPushInterface;

public class MessageUtils {
    /**
     * Registers the user id as this device's push alias.
     */
    public static void addAlias(int id) {
        JPushInterface.setAlias(CustomApplication.getAppContext(), id, "" + id);
    }
}
