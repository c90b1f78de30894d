package com.cynemex.taxicommon.module.lost;

import com.cynemex.taxicommon.view.WheelAty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The two wheels of the lost/found time for WheelAty: the first is a day, counting back from
 * today; the second is a time-of-day bucket. Seeded with the indexes picked last time.
 */
public class TimePicker implements WheelAty.WheelData {
    private static final int DAY_COUNT = 7;
    private static final String[] BUCKETS = {"00:00-06:00", "06:00-12:00", "12:00-18:00", "18:00-24:00"};

    private final int first;
    private final int second;
    /**
     * Start of today when the picker was made, so rows and timestamps agree.
     */
    private final long todayStart;

    public TimePicker(int first, int second) {
        this.first = first;
        this.second = second;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        todayStart = calendar.getTimeInMillis();
    }

    /**
     * Rows of a wheel: 0 the days, 1 the buckets.
     */
    @Override
    public String[] getItems(int wheel) {
        if (wheel == 1) {
            return BUCKETS;
        }
        String[] days = new String[DAY_COUNT];
        for (int i = 0; i < DAY_COUNT; i++) {
            days[i] = getDay(i);
        }
        return days;
    }

    @Override
    public int getSeedIndex(int wheel) {
        return wheel == 1 ? second : first;
    }

    public CharSequence formatText(int first, int second) {
        return getDay(first) + " " + getBucket(second);
    }

    /**
     * Start of the picked day in ms.
     */
    public long getTimestamp(int first) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayStart);
        calendar.add(Calendar.DAY_OF_MONTH, -first);
        return calendar.getTimeInMillis();
    }

    public String getBucket(int second) {
        return BUCKETS[second];
    }

    private String getDay(int index) {
        if (index == 0) {
            return "今天";
        } else if (index == 1) {
            return "昨天";
        }
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(getTimestamp(index)));
    }
}
