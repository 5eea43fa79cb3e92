/*
 * Has only setters, so the caller fills it and it is read only when serialized. Under Gson's
 * default naming each field name is its JSON key, so renaming a field renames the key sent.
 */
package com.example.auction.entity;

/**
 * Body of a saved order, sent as JSON.
 */
public class OrderEntity {

    private String imgUrl;
    private String lotId;
    private String auctionName;
    private String specName;
    private String lotName;
    /**
     * auctionId, specId and payName are ints and go out as numbers, 0 if never set. lotId and
     * userId go out as strings.
     */
    private int auctionId;
    private int specId;
    private String prdNorms;
    private int payName;
    private String userId;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLotId(String lotId) {
        this.lotId = lotId;
    }

    public void setAuctionName(String auctionName) {
        this.auctionName = auctionName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public void setLotName(String lotName) {
        this.lotName = lotName;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public void setPrdNorms(String prdNorms) {
        this.prdNorms = prdNorms;
    }

    public void setPayName(int payName) {
        this.payName = payName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
