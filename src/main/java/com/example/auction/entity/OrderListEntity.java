/*
 * Gson model of the order-list reply. data.records holds one page of orders, each with a picture
 * URL, session and lot names, price and status. Every value, including price and status, arrives
 * as a string.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * Reply of the order list: a page of orders in data.records.
 */
public class OrderListEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One order. vailOrderStatus: 1 待付款, 2 已付款, 3 交易进行中, 4 已完成, 5 已违约.
         */
        public static class RecordsBean {

            private String minUrl;
            private String specName;
            private String lotNum;
            private String lotName;
            private String lotAuthor;
            /**
             * Kept as a string. StringUtils.num2thousand can format it only when it holds a whole
             * number.
             */
            private String goodsPrice;
            /**
             * The codes arrive as the strings "1" to "5", not ints, and the field is null when the
             * key is absent.
             */
            private String vailOrderStatus;
            private String orderId;

            public String getMinUrl() {
                return minUrl;
            }

            public String getSpecName() {
                return specName;
            }

            public String getLotNum() {
                return lotNum;
            }

            public String getLotName() {
                return lotName;
            }

            public String getLotAuthor() {
                return lotAuthor;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public String getVailOrderStatus() {
                return vailOrderStatus;
            }

            public String getOrderId() {
                return orderId;
            }
        }
    }
}
