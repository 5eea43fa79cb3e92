package com.example.auction.entity;

/**
 * Reply of the order details, also the source of the payment request. addressId stays null when
 * the order has no address, so the payment request leaves it out.
 */
public class OrderDetailsEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String insuredPrice;
        private String totalPrice;
        private String lotName;
        private String goodsPrice;
        private Integer addressId;
        private String orderId;

        public String getInsuredPrice() {
            return insuredPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getLotName() {
            return lotName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public Integer getAddressId() {
            return addressId;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
