package com.example.auction.utils.httputils;

/**
 * A reply handed to a UIHandler: the body on success, the error text on failure.
 */
public class Result<T> {
    private T data;

    public Result(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
