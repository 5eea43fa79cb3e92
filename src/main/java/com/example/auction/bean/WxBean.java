package com.example.auction.bean;

import java.io.Serializable;

/**
 * A social account (WeChat or Alipay openid) to bind to a phone; sent as JSON by LoginDao.bundPhone.
 */
public class WxBean implements Serializable {
    private String wxOpenid;
    private String aliOpenid;
    private String phone;
    private String msmCode;

    public String getWxOpenid() {
        return wxOpenid;
    }

    public String getAliOpenid() {
        return aliOpenid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMsmCode(String msmCode) {
        this.msmCode = msmCode;
    }
}
