package com.example.auction.entity;

import android.os.SystemClock;

import java.util.List;

/**
 * A page of auction sessions (HomeDao.getauctionList and getauctionList2). Ids are strings.
 */
public class AuctionLIstEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * A session: status "1" waiting, "2" running, "3" ended; countDown is the seconds left
         * before it starts when the record was read, so getCountDown counts from then; isshow
         * marks a hot session.
         */
        public static class RecordsBean {
            private String hfileIds;
            private String specName;
            private String startTime;
            private String status;
            private long countDown;
            private boolean isshow;
            private String specId;
            private String specNum;
            private String auctionId;
            private transient long readAt = SystemClock.elapsedRealtime();

            public String getHfileIds() {
                return hfileIds;
            }

            public String getSpecName() {
                return specName;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getStatus() {
                return status;
            }

            public long getCountDown() {
                return countDown - (SystemClock.elapsedRealtime() - readAt) / 1000;
            }

            public boolean isIsshow() {
                return isshow;
            }

            public String getSpecId() {
                return specId;
            }

            public String getSpecNum() {
                return specNum;
            }

            public String getAuctionId() {
                return auctionId;
            }
        }
    }
}
