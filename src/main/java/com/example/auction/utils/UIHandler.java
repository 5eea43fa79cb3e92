package com.example.auction.utils;

import android.os.Handler;
import android.os.Looper;

import com.example.auction.utils.httputils.Result;

/**
 * Receives a request's result on the UI thread: OkhttpUtils posts to this handler, which lives on
 * the main looper.
 */
public abstract class UIHandler<T> extends Handler {

    public UIHandler() {
        super(Looper.getMainLooper());
    }

    public abstract void onSuccess(Result<T> result) throws Exception;

    public abstract void onError(Result<T> result);
}
