/*
 * Wraps the map returned by the Alipay client, copying its resultStatus and result entries.
 */
package com.example.auction.entity;

import java.util.Map;

/**
 * The Alipay client's answer: resultStatus ("9000" paid) and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A key missing from the map leaves its field null, and toString then prints "null" for
        // it.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
