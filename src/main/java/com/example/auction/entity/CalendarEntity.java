package com.example.auction.entity;

/**
 * One day of the auction calendar: item is the date yyyy-MM-dd, num the sessions that day.
 */
public class CalendarEntity {
    private String item;
    private int num;
    private String type;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setType(String type) {
        this.type = type;
    }
}
