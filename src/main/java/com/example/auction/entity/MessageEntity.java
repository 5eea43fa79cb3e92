/*
 * Gson model of the message-list reply: a code, 0 on success, and one page of records, each with a
 * title and content.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * Reply of the message list: code 0 on success, a page of messages in data.records.
 */
public class MessageEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the reply has no records key, because Gson does not supply an empty list.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
