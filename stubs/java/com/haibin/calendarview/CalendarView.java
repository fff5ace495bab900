package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for com.haibin:calendarview, which no registry serves here: Android's own CalendarView,
 * whose chosen date reaches the OnCalendarSelectListener.
 */
public class CalendarView extends android.widget.CalendarView {
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        setOnDateChangeListener((view, year, month, dayOfMonth) ->
                listener.onCalendarSelect(new Calendar(year, month + 1, dayOfMonth), true));
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
