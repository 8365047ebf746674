/*
 * Checks that DateUtils counts calendar days between two timestamps, whatever their times of day,
 * and that the flight text reuses that count.
 */
package com.cylaza.mtalk.common.utils;

import static org.junit.Assert.assertEquals;

import com.cylaza.mtalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void daysBetweenCountCalendarDaysWhateverTheSeconds() {
        // 23:30 on one day to 01:10 on the next is under two hours, yet it gives "+1". Two times
        // on the same date give an empty string.
        assertEquals("+1", DateUtils.getDayNumberBetweenDates("2020-01-01 23:30:40", "2020-01-02 01:10:05"));
        assertEquals("", DateUtils.getDayNumberBetweenDates("2020-01-02 08:00:00", "2020-01-02 23:59:59"));
        assertEquals(String.format(RuntimeEnvironment.getApplication().getString(R.string.flight_item_puls_days), 1L),
                DateUtils.getFlightDateBetweenDays("2020-01-01 23:30:40", "2020-01-02 01:10:05"));
    }
}
