/*
 * Lays out the current month as a seven-column grid: offset blank cells, then one cell per day,
 * labelled with the day number and, when setData gave a count for that date, the count followed by
 * 场. Counts are keyed by yyyy-MM-dd strings, which getView rebuilds from the month and the cell's
 * day. A tap on a day cell builds a SaveData and passes it to the listener as both ends of the
 * range. Taps on blank cells, or taps made before a listener is set, are ignored. The month is
 * fixed when the view is constructed.
 */
package com.example.auction.calendar.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.auction.entity.CalendarEntity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The days of the current month in weeks of seven, each with its count of sessions; a tap on a
 * day hands it to the CalendarTime listener as both ends of the range.
 */
public class SelectCalendar extends GridView {

    public interface CalendarTime {
        void showData(SaveData left, SaveData right);
    }

    private CalendarTime calendarTime;
    private Map<String, Integer> nums = new HashMap<String, Integer>();
    /**
     * Moved to the 1st of the month in the constructor; the offset, the cell count and every
     * cell's date are all derived from it.
     */
    private Calendar month = Calendar.getInstance();
    // Blank cells before the 1st, so each day sits under its weekday (Sunday first).
    private int offset;

    public SelectCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setBackgroundColor(Color.WHITE);
        month.set(Calendar.DAY_OF_MONTH, 1);
        // For example, if the 1st falls on a Wednesday, DAY_OF_WEEK is 4, so offset is 3 and cells
        // 0 to 2 stay blank.
        offset = month.get(Calendar.DAY_OF_WEEK) - 1;
        setAdapter(new DayAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < offset || calendarTime == null) {
                    return;
                }
                // Maps a cell to a day: with offset 3, position 3 is day 1 and position 9 is day
                // 7. MONTH is zero-based, which is why one is added to it.
                SaveData day = new SaveData(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, position - offset + 1);
                calendarTime.showData(day, day);
            }
        });
    }

    public void setOnTimeListener(CalendarTime calendarTime) {
        this.calendarTime = calendarTime;
    }

    /**
     * Shows each entry's num under its day.
     */
    public void setData(List<CalendarEntity> list) {
        nums.clear();
        for (CalendarEntity entity : list) {
            // When two entries share a date, the later one replaces the earlier one.
            nums.put(entity.getItem(), entity.getNum());
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    private class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The blank cells plus the days in the month; for example, a 30-day month whose 1st is
            // a Wednesday gives 3 + 30 = 33 cells.
            return offset + month.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh TextView for every cell instead of reusing convertView; blank cells
            // get one with no text.
            TextView txt = new TextView(getContext());
            txt.setGravity(Gravity.CENTER);
            txt.setHeight(120);
            if (position >= offset) {
                int day = position - offset + 1;
                // Builds the key from the month's four-digit year, two-digit month and zero-padded
                // day, the form each CalendarEntity item must have to match.
                Integer num = nums.get(String.format(Locale.CHINA, "%1$tY-%1$tm-%2$02d", month, day));
                txt.setText(day + (num == null ? "" : "\n" + num + "场"));
            }
            return txt;
        }
    }
}
