/*
 * Builds a CalendarView with SimpleWeekView pages and finds the page and cell showing today. It
 * then marks the day after today with an attendance scheme and checks that only marked days report
 * a selection on tap, carrying their attendance type. Finally it pages forward a week at a time
 * and checks that the selected day moves and that a month change is reported only when the month
 * differs.
 */
package com.cylaza.mtalk.calendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.attendance.view.SimpleWeekView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    private final List<Calendar> selected = new ArrayList<>();
    private final List<String> monthChanges = new ArrayList<>();

    @Test
    public void marksTheGivenDaysAndReportsPickedDaysAndMonthChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The week_view attribute names the class used for each week page.
        CalendarView calendarView = new CalendarView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.week_view, SimpleWeekView.class.getName()).build());
        activity.setContentView(calendarView);
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                selected.add(calendar);
            }
        });
        calendarView.setOnMonthChangeListener((year, month) -> monthChanges.add(year + "-" + month));
        // Runs the posted layout work so that the pages and their items exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        WeekView week = null;
        int today = -1;
        // Scans every child page, and the last page holding the current day wins.
        for (int i = 0; i < calendarView.getChildCount(); i++) {
            WeekView page = (WeekView) calendarView.getChildAt(i);
            for (int day = 0; day < 7; day++) {
                if (page.mItems.get(day).isCurrentDay()) {
                    week = page;
                    today = day;
                }
            }
        }
        assertEquals(calendarView.getCurDay(), week.mItems.get(today).getDay());
        // Wrapping by 7 keeps both cells on the same page; with today in the last column (6),
        // marked is 0 and unmarked is 1.
        int marked = (today + 1) % 7;
        int unmarked = (today + 2) % 7;
        Calendar late = new Calendar();
        late.setYear(week.mItems.get(marked).getYear());
        late.setMonth(week.mItems.get(marked).getMonth());
        late.setDay(week.mItems.get(marked).getDay());
        late.setScheme("假");
        late.setSchemeColor(0xffffe3e3);
        late.setAttendanceType(2);
        // The map key is the Calendar's toString, the same string that is later compared with the
        // selected day.
        calendarView.setSchemeDate(Collections.singletonMap(late.toString(), late));

        // a day without attendance does not react to a tap; the marked one is picked with its type
        tap(week, unmarked);
        assertTrue(selected.isEmpty());
        tap(week, marked);
        assertEquals(1, selected.size());
        assertEquals(late.toString(), selected.get(0).toString());
        assertEquals(2, selected.get(0).getAttendanceType());

        // paging by week picks the same weekday a week on, and reports the month where it changes
        boolean changedMonth = false;
        // Five weeks span 35 days, more than any month's 31, so at least one step must cross into
        // a new month, which the last assert relies on.
        for (int i = 0; i < 5; i++) {
            Calendar before = selected.get(selected.size() - 1);
            monthChanges.clear();
            calendarView.setCurrentItem(calendarView.getCurrentItem() + 1);
            shadowOf(Looper.getMainLooper()).idle();
            Calendar after = selected.get(selected.size() - 1);
            // Days reached by paging do not carry the marked day's type; they report -1.
            assertEquals(-1, after.getAttendanceType());
            boolean newMonth = after.getMonth() != before.getMonth();
            assertEquals(newMonth ? Collections.singletonList(after.getYear() + "-" + after.getMonth())
                    : Collections.emptyList(), monthChanges);
            changedMonth |= newMonth;
        }
        assertTrue(changedMonth);
    }

    private void tap(WeekView week, int day) {
        // Taps the middle of the cell; for example, with items 60 px wide, day 3 lands at x=210
        // and y at half the row height.
        float x = week.mItemWidth * day + week.mItemWidth / 2f;
        float y = week.mItemHeight / 2f;
        week.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 10 ms after the down at the same point, which reads as a click and not a
        // drag.
        week.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
