/*
 * Holds a picked day as year, month and day of month, set once in the constructor and never
 * changed. SelectCalendar builds it by adding one to Calendar's zero-based month.
 */
package com.example.auction.calendar.calendar;

/**
 * A picked day; month runs from 1 to 12.
 */
public class SaveData {
    private int year;
    private int month;
    private int day;

    public SaveData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
