/*
 * Holds a reply made of a numeric code, a message and a list of lot records, where each record is
 * a plain bean of lot fields with getters and setters; nothing here checks, converts or copies
 * values.
 */
package com.example.auction.entity;

import java.util.List;

public class FavLotEntity {

    private int code;
    private String msg;
    /**
     * Stays null until setData is called; the getter hands back the same list object that was
     * stored, so callers share it.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so records can be created without an instance of the outer reply class.
     */
    public static class DataBean {

        private int lotId;
        private int lotNum;
        private String lotName;
        private String lotAuthor;
        /**
         * Kept as text rather than a number, so no year parsing or range check happens here.
         */
        private String createYear;
        /**
         * The start price is a double while both assessed values below are ints.
         */
        private double startPrice;
        private String hpicUrls;
        /**
         * This value and assessEndValue are set independently; no ordering between them is
         * enforced.
         */
        private int assessValue;
        private int assessEndValue;

        public int getLotId() {
            return lotId;
        }

        public void setLotId(int lotId) {
            this.lotId = lotId;
        }

        public int getLotNum() {
            return lotNum;
        }

        public void setLotNum(int lotNum) {
            this.lotNum = lotNum;
        }

        public String getLotName() {
            return lotName;
        }

        public void setLotName(String lotName) {
            this.lotName = lotName;
        }

        public String getLotAuthor() {
            return lotAuthor;
        }

        public void setLotAuthor(String lotAuthor) {
            this.lotAuthor = lotAuthor;
        }

        public String getCreateYear() {
            return createYear;
        }

        public void setCreateYear(String createYear) {
            this.createYear = createYear;
        }

        public double getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(double startPrice) {
            this.startPrice = startPrice;
        }

        public String getHpicUrls() {
            return hpicUrls;
        }

        public void setHpicUrls(String hpicUrls) {
            this.hpicUrls = hpicUrls;
        }

        public int getAssessValue() {
            return assessValue;
        }

        public void setAssessValue(int assessValue) {
            this.assessValue = assessValue;
        }

        public int getAssessEndValue() {
            return assessEndValue;
        }

        public void setAssessEndValue(int assessEndValue) {
            this.assessEndValue = assessEndValue;
        }
    }
}
