/*
 * Lays out weeks as ViewPager pages, each page a WeekView built by reflection, and keeps the
 * selected day as a count of days from 1970-01-01 in UTC. Each page gets its seven days through
 * getDay, which adds the today, weekend and selected-month flags and merges in the scheme map. A
 * page change or a click goes through select, which stores the new day, refreshes the attached
 * pages and then notifies the listeners.
 */
package com.cylaza.mtalk.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cylaza.mtalk.R;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 按周翻页的日历条: 一页一周 (周日开始, 2000 年到 2099 年), 每页是布局属性 week_view 指定的
 * {@link WeekView} 子类. 开始时选中今天; 翻页时选中新一周里星期相同的那天, 点击时选中点到的那天,
 * 都报给 {@link OnCalendarSelectListener}, 选中日跨月或跨年时再报月份或年份的变化.
 */
public class CalendarView extends ViewPager {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * Dividing UTC milliseconds by this is exact, because UTC has no daylight-saving shifts and
     * every day has this length.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    // 第一页从 1999-12-26 (周日) 开始
    private static final long FIRST_DAY = epochDay(1999, 12, 26);
    /**
     * 1999-12-26 to 2099-12-31 is 36530 days; 36530 / 7 = 5218, plus 1 for the last partial week,
     * gives 5219 pages.
     */
    private static final int WEEK_COUNT = (int) ((epochDay(2099, 12, 31) - FIRST_DAY) / 7 + 1);

    private final String mWeekViewClass;
    private final int mItemHeight;
    private final Calendar mToday;
    private final long mTodayEpochDay;
    /**
     * Package-private so that WeekView can compare each of its days with it when drawing.
     */
    long mSelectedEpochDay;
    private Map<String, Calendar> mSchemeDates = new HashMap<>();
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnYearChangeListener mYearChangeListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        mWeekViewClass = array.getString(R.styleable.CalendarView_week_view);
        array.recycle();
        // 52dp in pixels; onMeasure forces this height.
        mItemHeight = (int) (52 * getResources().getDisplayMetrics().density);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Today's fields come from the default time zone and are then counted as a UTC day, so the
        // day number matches the local date.
        mTodayEpochDay = epochDay(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelectedEpochDay = mTodayEpochDay;
        mToday = getDay(mTodayEpochDay);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return WEEK_COUNT;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                WeekView weekView = newWeekView();
                weekView.mCalendarView = CalendarView.this;
                // Page n starts n weeks after FIRST_DAY, so every page starts on a Sunday.
                weekView.mFirstEpochDay = FIRST_DAY + position * 7L;
                // update reads mCalendarView and mFirstEpochDay, so both must be set before it
                // runs.
                weekView.update();
                container.addView(weekView);
                return weekView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Opens on today's week; the page listener is added after this, so the initial positioning
        // does not trigger a select.
        setCurrentItem((int) ((mTodayEpochDay - FIRST_DAY) / 7), false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // (mSelectedEpochDay - FIRST_DAY) % 7 is the weekday, 0 for Sunday. For example, a
                // selected Wednesday gives 3, so page p selects FIRST_DAY + 7p + 3, the Wednesday
                // of that week.
                select(FIRST_DAY + position * 7L + (mSelectedEpochDay - FIRST_DAY) % 7, false);
            }
        });
    }

    private WeekView newWeekView() {
        try {
            // The class named in week_view must be a WeekView with a public (Context) constructor;
            // any reflection failure becomes an IllegalStateException that names that value.
            return (WeekView) Class.forName(mWeekViewClass).getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("week_view: " + mWeekViewClass, e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
    }

    private static long epochDay(int year, int month, int day) {
        GregorianCalendar calendar = new GregorianCalendar(UTC);
        // clear() drops the current time of day, so the result is midnight UTC and divides evenly
        // by DAY_MILLIS.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis() / DAY_MILLIS;
    }

    /**
     * Inverse of epochDay: midnight UTC of that day, read back in the same UTC zone.
     */
    private static GregorianCalendar date(long epochDay) {
        GregorianCalendar date = new GregorianCalendar(UTC);
        date.setTimeInMillis(epochDay * DAY_MILLIS);
        return date;
    }

    /**
     * 某天 (1970-01-01 起的天数), 带上今天、周末、是否在选中月以及它的标记.
     */
    Calendar getDay(long epochDay) {
        GregorianCalendar date = date(epochDay);
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(java.util.Calendar.YEAR));
        calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        int dayOfWeek = date.get(java.util.Calendar.DAY_OF_WEEK);
        calendar.weekend = dayOfWeek == java.util.Calendar.SATURDAY || dayOfWeek == java.util.Calendar.SUNDAY;
        calendar.currentDay = epochDay == mTodayEpochDay;
        // Compares only the month field with that of the selected day.
        calendar.currentMonth = date.get(java.util.Calendar.MONTH) == date(mSelectedEpochDay).get(java.util.Calendar.MONTH);
        // Marks are looked up by the yyyyMMdd key; only the scheme, color and attendance type are
        // copied from the mark.
        Calendar scheme = mSchemeDates.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
            calendar.setAttendanceType(scheme.getAttendanceType());
        }
        return calendar;
    }

    void select(long epochDay, boolean isClick) {
        // The old day is read before the field changes so that year and month changes can be
        // detected. For example, moving from the 31st of December to the 1st of January fires the
        // select, year and month listeners, in that order.
        Calendar old = getDay(mSelectedEpochDay);
        mSelectedEpochDay = epochDay;
        Calendar selected = getDay(epochDay);
        // Pages are redrawn before the listeners run, so they already show the new selection.
        updateWeekViews();
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(selected, isClick);
        }
        if (mYearChangeListener != null && old.getYear() != selected.getYear()) {
            mYearChangeListener.onYearChange(selected.getYear());
        }
        if (mMonthChangeListener != null && (old.getYear() != selected.getYear() || old.getMonth() != selected.getMonth())) {
            mMonthChangeListener.onMonthChange(selected.getYear(), selected.getMonth());
        }
    }

    private void updateWeekViews() {
        // Only attached pages are refreshed; a page created later builds its days in
        // instantiateItem.
        for (int i = 0; i < getChildCount(); i++) {
            ((WeekView) getChildAt(i)).update();
        }
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    /**
     * @return 今天的月份, 1-12
     */
    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    /**
     * 换上新的标记 (键为 {@link Calendar#toString()}), 并重画.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        // The map is kept as given and is read again on every getDay call.
        mSchemeDates = schemeDates;
        updateWeekViews();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public interface OnCalendarSelectListener {
        /**
         * 所有日子都在范围内, 不会被调用.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
