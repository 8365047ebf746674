/*
 * Parses, reformats and compares date strings for display, building a new SimpleDateFormat in the
 * default locale on each call, so calls share no formatter state. Most methods parse the input in
 * one fixed pattern and print it in another, and on a parse failure they return an empty string,
 * the input itself, 0 or null, depending on the method. The difference methods turn two parsed
 * dates into epoch milliseconds and divide by the unit picked with the STYLE_ constants. The
 * weekday helpers map Calendar.DAY_OF_WEEK to string resources, picked with the WEEK_TYPE
 * constants. Results depend on the device clock and the default time zone.
 */
package com.cylaza.mtalk.common.utils;

import android.content.Context;

import com.cylaza.mtalk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private DateUtils () {
    }

    // 时间格式
    public static final String YYYYMMDD = "yyyyMMdd";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String MM_DD = "MM-dd";

    /**
     * Returns the sign of comparing the two parsed dates: negative if first is earlier, zero if
     * they are equal, positive if it is later. An empty first or second string returns 0, the same
     * as equal dates. A string that does not match pattern throws ParseException to the caller.
     */
    public static int compareDate(String first, String second, String pattern) throws ParseException {

        if (StringUtil.isEmpty(first) || StringUtil.isEmpty(second)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.parse(first).compareTo(sdf.parse(second));
    }

    /**
     * Today is formatted with the same pattern and parsed back, so it is cut to that pattern's
     * precision before the comparison. With yyyy-MM-dd, any moment today counts as midnight, and
     * passing today's date returns 0.
     */
    public static int compareDateWithToday(String first, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.parse(first).compareTo(sdf.parse(sdf.format(new Date())));
    }

    public static String getToday(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern,Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 获取当前时间之后几天
     * @param pattern
     * @param days
     * @return
     */
    public static String getAfterToDay(String pattern, int days) {
        // A null pattern or a days value of zero or less returns an empty string, so only future
        // dates come out. Calendar.add carries over month and year ends: adding 3 days to the 30th
        // of a 31-day month gives the 2nd of the next month.
        if (pattern == null || days <= 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return sdf.format(calendar.getTime());
    }

    /**
     * Unit selectors for betweenDates, betweenDatesNotFormat and betweenDatesOfHour; of these,
     * only betweenDates handles STYLE_YEAR.
     */
    public static final int STYLE_DAY = 0x01;
    public static final int STYLE_MINUTE = 0x02;
    public static final int STYLE_HOUR = 0x03;
    public static final int STYLE_SECONDS = 0x04;
    public static final int STYLE_YEAR = 0x05;

    /**
     * Delegates with the last flag set to true, so a difference of zero is reported as 1.
     */
    public static int betweenDates(String beginDate, String endDate, int type) {
        return betweenDates(beginDate, endDate, type, true);
    }

    /**
     * Both inputs become yyyyMMdd by dropping every '-', so one parser reads either style and both
     * dates fall at midnight. Any exception, such as a ParseException on a malformed date or a
     * NullPointerException from contains on a null string, is swallowed and the method returns 0.
     * The last flag only matters when the computed value is 0.
     */
    public static int betweenDates(String beginDate, String endDate, int type, boolean isSocure) {
        long between = 0;
        try {
            // 输入可为 yyyy-MM-dd 或 yyyyMMdd 格式
            if (beginDate.contains("-")) {
                beginDate = beginDate.replace("-", "");
            }
            if (endDate.contains("-")) {
                endDate = endDate.replace("-", "");
            }
            SimpleDateFormat sdf = new SimpleDateFormat(YYYYMMDD, Locale.getDefault());
            Date firstDateStr = sdf.parse(beginDate);
            Date endDateStr = sdf.parse(endDate);
            Calendar cal = Calendar.getInstance();
            Calendar cal_endDate = Calendar.getInstance();
            cal.setTime(firstDateStr);
            long beg = cal.getTimeInMillis();
            cal_endDate.setTime(endDateStr);
            long end = cal_endDate.getTimeInMillis();
            // Integer division truncates toward zero, so an end before the begin gives a negative
            // count. Example: a begin four days before the end gives 345600000 / 86400000 = 4.
            if (type == STYLE_DAY) {
                between = (end - beg) / (24 * 60 * 60 * 1000);
            } else if (type == STYLE_MINUTE) {
                // Minutes, seconds and hours are reduced modulo 60, 60 and 24, so the result is
                // the part inside the next larger unit, not the total. A 90-minute gap gives 30
                // for STYLE_MINUTE, and a 26-hour gap gives 2 for STYLE_HOUR.
                between = (end - beg) / (60 * 1000) % 60;
            } else if (type == STYLE_SECONDS) {
                between = (end - beg) / 1000 % 60;
            } else if (type == STYLE_HOUR) {
                between = (end - beg) / (60 * 60 * 1000) % 24;
            } else if (type == STYLE_YEAR) {
                // Whole years are counted from calendar fields, not milliseconds: subtract the
                // years, then take one away if the end's month and day have not yet reached the
                // begin's. Example: begin on day 15 of month 6, end three years later on day 14 of
                // month 6, gives distanceMonth 0 and distanceDay -1, so 2.
                int distanceYear,distanceMonth,distanceDay;
                distanceYear = cal_endDate.get(Calendar.YEAR) - cal.get(Calendar.YEAR);

                distanceMonth = cal_endDate.get(Calendar.MONTH) - cal.get(Calendar.MONTH);
                distanceDay = cal_endDate.get(Calendar.DATE) - cal.get(Calendar.DATE);
                if (distanceMonth < 0) {
                    return distanceYear - 1;
                } else if (distanceMonth == 0) {
                    if (distanceDay < 0) {
                        return distanceYear - 1;
                    } else {
                        return distanceYear;
                    }
                } else if (distanceMonth > 0) {
                    return distanceYear;
                }else {
                    return 0;
                }
            }
            // A zero becomes 1 when the flag is true, which is always the case through the
            // three-argument overload. STYLE_YEAR returns earlier and never reaches this rule.
            if (between == 0) {
                if(isSocure){between=1;}
            }
            return Integer.parseInt(String.valueOf(between));
        } catch (Exception ignored) {
        }
        // Reached only after an exception was caught, when between is still 0, so bad input yields
        // 0 whatever the flag says.
        return Integer.parseInt(String.valueOf(between));
    }

    /**
     * Uses the same unit arithmetic as betweenDates, but without the zero-to-one rule and without
     * STYLE_YEAR; an unknown type returns 0. The pattern is chosen from beginDate alone, so
     * endDate must be written in the same style, or parsing fails and 0 is returned. Only
     * ParseException is caught, so a null beginDate throws NullPointerException to the caller.
     */
    public static int betweenDatesNotFormat(String beginDate, String endDate, int type) {
        long between = 0;
        SimpleDateFormat sdf;
        try {
            // 根据是否含有"-"选择 yyyy-MM-dd 或 yyyyMMdd 格式
            if(beginDate.contains("-")){
                sdf = new SimpleDateFormat(YYYY_MM_DD, Locale.getDefault());
            }else{
                sdf = new SimpleDateFormat(YYYYMMDD, Locale.getDefault());
            }
            Date firstDateStr = sdf.parse(beginDate);
            Date endDateStr = sdf.parse(endDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(firstDateStr);
            long beg = cal.getTimeInMillis();
            // The Calendar is reused: beg was already read as a long, so resetting the time does
            // not change it.
            cal.setTime(endDateStr);
            long end = cal.getTimeInMillis();
            if (type == STYLE_DAY) {
                between = (end - beg) / (24 * 60 * 60 * 1000);
            } else if (type == STYLE_MINUTE) {
                between = (end - beg) / (60 * 1000) % 60;
            } else if (type == STYLE_SECONDS) {
                between = (end - beg) / 1000 % 60;
            } else if (type == STYLE_HOUR) {
                between = (end - beg) / (60 * 60 * 1000) % 24;
            }
        } catch (ParseException ignored) {
        }
        return Integer.parseInt(String.valueOf(between));
    }


    /**
     * The start is inclusive at the level of days: any time on the start's calendar day counts,
     * even one earlier than mStartTime. The end is exclusive and compared to the millisecond.
     * Example: delegate at 08:00 and mStartTime at 10:00 on the same day, with mEndTime later,
     * returns true.
     */
    public static boolean IsBetweenDates(Date delegate, Date mStartTime,
                                         Date mEndTime) {
        if (isSameDay(delegate, mStartTime) || delegate.after(mStartTime)) {
            return delegate.before(mEndTime);
        } else
            return false;
    }

    public static boolean isSameDay(Date day1, Date day2) {
        SimpleDateFormat sdf = new SimpleDateFormat(YYYYMMDD, Locale.getDefault());
        // 按 yyyyMMdd 格式比较是否为同一天
        String ds1 = sdf.format(day1);
        String ds2 = sdf.format(day2);
        // Both strings are printed in the default time zone, so the answer depends on it; since
        // they are all digits, equalsIgnoreCase works as plain equality.
        return ds1.equalsIgnoreCase(ds2);
    }

    // 根据日期获得星期
    public static String getWeekStrForDate(Context context, String date){
        // If date is not yyyy-MM-dd, the ParseException is swallowed and cal keeps the current
        // time, so the label for today's weekday is returned.
        String weekStr = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                YYYY_MM_DD, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(date));
        } catch (ParseException ignored) {
        }
        // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7); each value is mapped
        // to its own string resource below.
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);

        switch (dayofweek) {
            case Calendar.SUNDAY:
                weekStr = context.getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                weekStr = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekStr = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekStr = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                weekStr = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                weekStr = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekStr = context.getString(R.string.saturday);
                break;
            default:
                break;
        }
        return weekStr;
    }

    /**
     * 得到 相隔 几天的 后面天数
     *
     * @return
     */
    public static String getFlightDateBetweenDays(String startTimeString, String endTimeString) {
        // Dates must be "yyyy-MM-dd HH:mm:ss". A parse failure returns null, and a count of zero
        // or less returns "". Hours, minutes and seconds are cleared so the count follows calendar days,
        // e.g. 2020-01-01 23:30:00 to 2020-01-02 01:10:00 gives 1. The resource string is used as
        // a format pattern with one long argument.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date endTime;
        Date startTime;
        String string = "";
        try {
            endTime = format.parse(endTimeString);
            startTime = format.parse(startTimeString);
            // 将时、分、秒清零
            endTime.setHours(0);
            endTime.setMinutes(0);
            endTime.setSeconds(0);
            startTime.setHours(0);
            startTime.setMinutes(0);
            startTime.setSeconds(0);
            long flightBetweenDays = (endTime.getTime() - startTime.getTime()) / (60 * 60 * 24 * 1000);
            if(flightBetweenDays > 0){
                // String.format runs in the default locale. The resource must hold a conversion
                // that accepts a long, or String.format throws an IllegalFormatException, which
                // the ParseException handler below does not catch.
                string = String.format(BasicUtils.getUrlOrString(R.string.flight_item_puls_days), flightBetweenDays);
            }else{
                string = "";
            }
        } catch (ParseException e) {
            return null;
        }
        return string;
    }

    /**
     * 得到 相隔 几天的时间
     *
     * @return
     */
    public static String getDayNumberBetweenDates(String startTimeString, String endTimeString) {
        // Counts calendar days the same way as getFlightDateBetweenDays, but the result is written
        // as '+' and the number, so an arrival on the next day gives "+1". Zero or a negative
        // count gives "", and input that is not yyyy-MM-dd HH:mm:ss gives null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date endTime;
        Date startTime;
        String string = "";
        try {
            endTime = format.parse(endTimeString);
            startTime = format.parse(startTimeString);
            // 将时、分、秒清零
            endTime.setHours(0);
            endTime.setMinutes(0);
            endTime.setSeconds(0);
            startTime.setHours(0);
            startTime.setMinutes(0);
            startTime.setSeconds(0);
            long flightBetweenDays = (endTime.getTime() - startTime.getTime()) / (60 * 60 * 24 * 1000);
            if(flightBetweenDays > 0){
                string = "+" + flightBetweenDays;
            }else{
                string = "";
            }
        } catch (ParseException e) {
            return null;
        }
        return string;
    }

    // 格式话日期 为 HH:MM
    public static String formatDate2Other(String datetime) {

        // Starts as the input, so a string that is not yyyy-MM-dd HH:mm:ss comes back unchanged
        // rather than empty; a parsed value such as one ending in 14:05:30 becomes 14:05.
        String result = datetime;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = sdf.parse(datetime);
            sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            result = sdf.format(date);
        } catch (ParseException ignored) {
        }

        return result;
    }

    /**
     * 格式话时间
     */
    public static String formatDate2Time(String datetime) {
        // Stays empty when parsing fails, unlike formatDate2Other, which returns the input.
        String date = "";
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date parseDate = sdf.parse(datetime);
            // The seconds are dropped, and the output pattern has two spaces between the date and
            // the time.
            sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
            date = sdf.format(parseDate);
        } catch (ParseException ignored) {
        }
        return date;
    }

    /**
     * Unlike the int variants, this returns the whole span as a fraction with no modulo, and the
     * inputs carry a time of day. Example: 10:00:00 to 11:30:00 with STYLE_HOUR gives 5400000 /
     * 3600000 = 1.5. A parse failure or a type it does not handle, such as STYLE_YEAR, returns 0,
     * and an end before the start gives a negative value.
     */
    public static double betweenDatesOfHour(String startDateString, String endDateString, int type) {
        double between = 0;
        long beg;
        long end;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date firstDateStr;
        try {
            firstDateStr = sdf.parse(startDateString);
            Date endDateStr = sdf.parse(endDateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(firstDateStr);
            beg = cal.getTimeInMillis();
            cal.setTime(endDateStr);
            end = cal.getTimeInMillis();
        } catch (ParseException e) {
            return between;
        }
        if (type == STYLE_DAY) {
            between = (double) (end - beg) / (24 * 60 * 60 * 1000);
        } else if (type == STYLE_MINUTE) {
            between = (double) (end - beg) / (60 * 1000);
        } else if (type == STYLE_SECONDS) {
            between = (double) (end - beg) / 1000;
        } else if (type == STYLE_HOUR) {
            between = (double) (end - beg) / (60 * 60 * 1000);
        }

        return between;
    }

    /**
     * 格式化日期 为 yyyy-MM-dd
     *
     * @param datetime
     * @return
     */
    public static String formatDate2YMD(String datetime) {
        // Keeps only the date part of a yyyy-MM-dd HH:mm:ss string; input without seconds fails to
        // parse and gives an empty string.
        String date = "";
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date parseDate = sdf.parse(datetime);
            sdf = new SimpleDateFormat(
                    YYYY_MM_DD, Locale.getDefault());
            date = sdf.format(parseDate);
        } catch (ParseException ignored) {
        }
        return date;
    }

    /**
     * 格式话 YYYY-MM-DD HH:mm 为 YYYY-MM-DD
     * @param datetime 传入格式
     * @return
     */
    public static String formatDateWithHM2YMD(String datetime) {
        String date = "";
        // DateFormat.parse(String) does not have to consume the whole input, so a string with a
        // trailing ':ss' also parses here and its seconds are ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date parseDate = sdf.parse(datetime);
            sdf = new SimpleDateFormat(
                    YYYY_MM_DD, Locale.getDefault());
            date = sdf.format(parseDate);
        } catch (ParseException ignored) {
        }
        return date;
    }

    /**
     * 格式话 YYYY-MM-DD HH:mm 为  HH:mm
     * @param datetime
     * @return
     */
    public static String formatDateWithHM2HM(String datetime) {
        String date = "";
        // Keeps the 24-hour time of a yyyy-MM-dd HH:mm string; a parse failure returns "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date parseDate = sdf.parse(datetime);
            sdf = new SimpleDateFormat(
                    "HH:mm", Locale.getDefault());
            date = sdf.format(parseDate);
        } catch (ParseException ignored) {
        }
        return date;
    }

    /**
     * 格式话YYYY-MM-DD HH:mm时间 星期几之差
     *
     * @param datetime
     * @return
     */
    public static int formatDateForDifferDay(String datetime, String dateTimeEnd) {
        // Stays 0 when either string fails to parse.
        int result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date parseDate = sdf.parse(datetime);
            Date parseDateEnd = sdf.parse(dateTimeEnd);
            // Subtracts Date.getDay() values (0 for Sunday to 6 for Saturday), start minus end, so
            // the result lies between -6 and 6 and ignores whole weeks. A Saturday (6) followed by
            // the next Sunday (0) gives 6, and dates exactly one week apart give 0.
            result = parseDate.getDay() - parseDateEnd.getDay();
        } catch (ParseException ignored) {
        }
        return result;
    }

    /**
     * 格式话 YYYY-MM-DD 为 MM月dd日
     *@param datetime
     * @return
     */
    public static String formatDate2MD(Context context, String datetime,boolean isCurrentYear) {
        // Any exception, including a parse failure or a missing resource, is swallowed and leaves
        // the result empty.
        String date = "";
        SimpleDateFormat sdf = new SimpleDateFormat(
                YYYY_MM_DD, Locale.getDefault());
        try {
            long current = System.currentTimeMillis();
            Date currentDate = new Date(current);
            Date parseDate = sdf.parse(datetime);
            // The year is shown only when isCurrentYear is true and the date is not in the current
            // year.
            if (currentDate.getYear() != parseDate.getYear()
                    && isCurrentYear) {
                // The resource text goes into the pattern unquoted, so it must not contain ASCII
                // letters or apostrophes, which SimpleDateFormat would read as pattern letters or
                // quotes.
                sdf = new SimpleDateFormat("yyyy"
                        + context.getString(R.string.year)
                        + "MM" + context.getString(R.string.month)
                        + "dd" + context.getString(R.string.str_sunday), Locale.getDefault());
            }else{
                sdf = new SimpleDateFormat("MM" + context.getString(R.string.month)
                        + "dd" + context.getString(R.string.str_sunday), Locale.getDefault());
            }
            date = sdf.format(parseDate);
        } catch (Exception ignored) {
        }
        return date;
    }

    /**
     * 格式话 YYYY-MM-DD HH:mm 为 MM月dd日
     *@param datetime
     * @return
     */
    public static String formatDateWithHM2MD(Context context, String datetime,boolean isCurrentYear) {
        // Chains two conversions through a yyyy-MM-dd string. If the first parse fails it passes
        // "" on, and the second parse then fails too and returns "".
        String currentDate = DateUtils.formatDateWithHM2YMD(datetime);
        String date = DateUtils.formatDate2MD(context, currentDate, isCurrentYear);
        return date;
    }

    /**
     * Takes the same input as the Context overload but always prints MM-dd, with no year logic; a
     * parse failure returns "".
     */
    public static String formatDateWithHM2MD(String datetime) {
        String date = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date parseDate = sdf.parse(datetime);
            sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
            date = sdf.format(parseDate);
        } catch (ParseException ignored) {
        }
        return date;
    }


    /**
     * 格式话 YYYY-MM-DD 为 MM-DD
     *
     * @param datetime
     * @return
     */
    public static String formatDate2MD(String datetime, boolean isCurrentYear) {
        // An empty input returns at once. Otherwise any exception, including a parse failure,
        // falls through to the final empty string.
        if (StringUtil.isEmpty(datetime)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(
                YYYY_MM_DD, Locale.getDefault());
        try {
            long current = System.currentTimeMillis();
            Date currentDate = new Date(current);
            Date parseDate = sdf.parse(datetime);
            // Date.getYear() counts years from 1900 in the default time zone; only equality is
            // tested, so that offset cancels out. The year is kept, as yyyy-MM-dd, only when
            // isCurrentYear is true and the date is in another year.
            if (currentDate.getYear() != parseDate.getYear()
                    && isCurrentYear) {
                sdf = new SimpleDateFormat(
                        YYYY_MM_DD, Locale.getDefault());
                return sdf.format(parseDate);
            }else{
                sdf = new SimpleDateFormat(
                        MM_DD, Locale.getDefault());
                return sdf.format(parseDate);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 得到当天的时间
     *
     * @param datetime
     * @return
     */
    public static String getDayTime(Context context, String datetime) {
        // Three formatters: yyyy-MM-dd parses the input, MM-dd is used for display, and yyyyMMdd
        // gives compact strings that are passed to the day comparison.
        SimpleDateFormat formaters = new SimpleDateFormat(
                YYYY_MM_DD, Locale.getDefault());
        SimpleDateFormat formaters1 = new SimpleDateFormat(
                MM_DD, Locale.getDefault());
        SimpleDateFormat formaters2 = new SimpleDateFormat(
                YYYYMMDD, Locale.getDefault());
        long current = System.currentTimeMillis();
        Date currentDate = new Date(current);
        String date1;
        String date2;
        String dayStr;
        try {
            Date parseDate = formaters.parse(datetime);
            date1 = formaters2.format(parseDate);
            date2 = formaters2.format(currentDate);
            int currentYea = currentDate.getYear();
            int parseYea = parseDate.getYear();
            // 同年只显示月日，否则保留原字符串
            if (currentYea == parseYea) {
                dayStr = formaters1.format(parseDate);
            } else {
                dayStr = datetime;
            }
        } catch (Exception e) {
            // Any parse failure returns "" before the day comparison is tried.
            return "";
        }
        // StringUtil.appointmentDateComp is called with today first and the parsed date second. A
        // result of -1, 0 or 1 adds the yesterday, today or tomorrow label. Any other value adds
        // the weekday from getWeekStrForDate, which parses the same string again.
        long betweenDays = StringUtil.appointmentDateComp(date2, date1);
        if (betweenDays == -1) {
            return dayStr + " " + BasicUtils.getUrlOrString(R.string.yesterday);
        } else if (betweenDays == 0) {
            return dayStr + " " + BasicUtils.getUrlOrString(R.string.today);
        } else if (betweenDays == 1) {
            return dayStr + " " + BasicUtils.getUrlOrString(R.string.tomorrow);
        } else {
            String weekStrForDate = DateUtils.getWeekStrForDate(context, datetime);
            return dayStr + " " + weekStrForDate;
        }
    }

    public static Date formatDateS2DateB(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                YYYY_MM_DD, Locale.getDefault());
        // Stays null when date is not yyyy-MM-dd, so callers must check for null instead of
        // catching an exception.
        Date Date = null;
        try {
            Date = sdf.parse(date);
        } catch (ParseException ignored) {
        }
        return Date;
    }

    /**
     * 格式话 YYYY-MM-DD 为  YYYY
     * @param datetime
     * @return
     */
    public static String formatDate2Y(String datetime) {
        // Returns only the four-digit year of a yyyy-MM-dd string, or "" if it fails to parse.
        String date = "";
        SimpleDateFormat sdf = new SimpleDateFormat(
                YYYY_MM_DD, Locale.getDefault());
        try {
            Date parseDate = sdf.parse(datetime);
            sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
            date = sdf.format(parseDate);
        } catch (ParseException ignored) {
        }
        return date;
    }

    /**
     * 格式话 YYYY-MM-DD 为 YYYY年MM月dd日
     * @param datetime
     * @return
     */
    public static String formatDate2YMD(Context context, String datetime) {
        String date = "";
        SimpleDateFormat sdf = new SimpleDateFormat(
                YYYY_MM_DD, Locale.getDefault());
        try {
            Date parseDate = sdf.parse(datetime);
            // Builds the pattern from the same year, month and day resource suffixes as
            // formatDate2MD(Context, ...), so formatYMD2MMDD can parse this output back.
            sdf = new SimpleDateFormat("yyyy"
                    + context.getString(R.string.year)
                    + "MM" + context.getString(R.string.month)
                    + "dd" + context.getString(R.string.str_sunday), Locale.getDefault());
            date = sdf.format(parseDate);
        } catch (ParseException ignored) {
        }
        return date;
    }

    /**
     * 格式话 YYYY年MM月dd日 为 指定格式
     * @param datetime
     * @return
     */
    public static String formatYMD2MMDD(Context context, String datetime,String pattern) {
        // Starts as the input, so any failure returns datetime unchanged, including a parse
        // failure or an invalid pattern, which makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        String result = datetime;
        try {
            SimpleDateFormat srcdf = new SimpleDateFormat("yyyy"
                    + context.getString(R.string.year)
                    + "MM" + context.getString(R.string.month)
                    + "dd" + context.getString(R.string.str_sunday), Locale.getDefault());
            Date parse = srcdf.parse(datetime);
            SimpleDateFormat destdf = new SimpleDateFormat(pattern, Locale.getDefault());
            result = destdf.format(parse);
        }catch (Exception ignored){
        }
        return result;
    }

    // 获得格式化日期 为 MM-dd
    public static String formatDate2MMdd(String strDate) {
        // Like formatDate2Other, returns the input unchanged when it is not yyyy-MM-dd HH:mm:ss.
        String date = strDate;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date parseDate = sdf.parse(strDate);
            sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
            date = sdf.format(parseDate);
        } catch (ParseException ignored) {
        }
        return date;
    }


    /**
     * 根据日期获得星期
     *
     * @param date
     * @param style WEEK_TYPE1、WEEK_TYPE2 或 WEEK_TYPE3
     * @return
     */
    public static String getDayOfWeekStr(String date, int style) {
        // As in getWeekStrForDate, a date that fails to parse leaves cal at the current time, so
        // today's weekday is returned; here every exception is swallowed.
        String weekStr = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                YYYY_MM_DD, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(date));
        } catch (Exception e) {
        }
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);

        switch (dayofweek) {
            case Calendar.SUNDAY:
                // The inner switch picks the label set by style: WEEK_TYPE1 and any unknown style
                // use the str_ resource, WEEK_TYPE2 the str_week resource, and WEEK_TYPE3 the
                // plain day-name resource. Each weekday below uses the same layout.
                switch (style) {
                    case WEEK_TYPE1:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_sunday);
                        break;
                    case WEEK_TYPE2:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_weeksunday);
                        break;
                    case WEEK_TYPE3:
                        weekStr = BasicUtils.getUrlOrString(R.string.sunday);
                        break;
                    default:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_sunday);
                        break;
                }
                break;
            case Calendar.MONDAY:
                switch (style) {
                    case WEEK_TYPE1:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_monday);
                        break;
                    case WEEK_TYPE2:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_weekmonday);
                        break;
                    case WEEK_TYPE3:
                        weekStr = BasicUtils.getUrlOrString(R.string.monday);
                        break;
                    default:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_monday);
                        break;
                }
                break;
            case Calendar.TUESDAY:
                switch (style) {
                    case WEEK_TYPE1:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_tuesday);
                        break;
                    case WEEK_TYPE2:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_weektuesday);
                        break;
                    case WEEK_TYPE3:
                        weekStr = BasicUtils.getUrlOrString(R.string.tuesday);
                        break;
                    default:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_tuesday);
                        break;
                }
                break;
            case Calendar.WEDNESDAY:
                switch (style) {
                    case WEEK_TYPE1:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_wednesday);
                        break;
                    case WEEK_TYPE2:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_weekwednesday);
                        break;
                    case WEEK_TYPE3:
                        weekStr = BasicUtils.getUrlOrString(R.string.wednesday);
                        break;
                    default:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_wednesday);
                        break;
                }
                break;
            case Calendar.THURSDAY:
                switch (style) {
                    case WEEK_TYPE1:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_thursday);
                        break;
                    case WEEK_TYPE2:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_weekthursday);
                        break;
                    case WEEK_TYPE3:
                        weekStr = BasicUtils.getUrlOrString(R.string.thursday);
                        break;
                    default:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_thursday);
                        break;
                }
                break;
            case Calendar.FRIDAY:
                switch (style) {
                    case WEEK_TYPE1:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_friday);
                        break;
                    case WEEK_TYPE2:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_weekfriday);
                        break;
                    case WEEK_TYPE3:
                        weekStr = BasicUtils.getUrlOrString(R.string.friday);
                        break;
                    default:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_friday);
                        break;
                }
                break;
            case Calendar.SATURDAY:
                switch (style) {
                    case WEEK_TYPE1:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_saturday);
                        break;
                    case WEEK_TYPE2:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_weeksaturday);
                        break;
                    case WEEK_TYPE3:
                        weekStr = BasicUtils.getUrlOrString(R.string.saturday);
                        break;
                    default:
                        weekStr = BasicUtils.getUrlOrString(R.string.str_saturday);
                        break;
                }
                break;
            default:
        }

        return weekStr;
    }

    /**
     * 星期样式
     */
    public static final int WEEK_TYPE1 = 0;
    /**
     * The values must stay distinct compile-time constants, because getDayOfWeekStr uses them as
     * case labels.
     */
    public static final int WEEK_TYPE2 = 1;
    public static final int WEEK_TYPE3 = 2;

    /**
     * 判断 yyyyMMdd 格式的日期是否有效且不早于昨天
     * @return
     */
    public static boolean isValidFlightDate(String date) {
        // Only the length is checked before parsing, so non-digit characters make Integer.parseInt
        // throw NumberFormatException to the caller.
        if (date.length() != 8) {
            return false;
        }
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        // The day check does not depend on the month. Since Calendar is lenient by default, day 31
        // of month 4 rolls over to the 1st of month 5 before the comparison.
        if (month < 1 || month > 12 || day < 1 || day > 31 || year < 2010) {
            return false;
        }
        // 和当前时间比较
        Calendar yesterday = Calendar.getInstance();
        // Both Calendars keep the current time of day, and calendar is created slightly later, so
        // an input equal to yesterday's date is not before it and passes. Example: if today is the
        // 10th, the 9th returns true and the 8th returns false.
        yesterday.add(Calendar.DATE, -1);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        return !calendar.before(yesterday);
    }

    //初始化当前时间
    public static String initCurrentTime(long currentTimesMillons){
        // Formats any epoch-millisecond value in the default time zone, not only the current time.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(currentTimesMillons));
    }
    //初始化当前时间为yyyy-MM-dd
    public static String initCurrentTimeYYYYMMDD(long currentTimesMillons){
        SimpleDateFormat sdf=new SimpleDateFormat(YYYY_MM_DD, Locale.getDefault());
        return sdf.format(new Date(currentTimesMillons));
    }

    /**
     * 将时间戳转换为yyyy-MM-dd格式的时间
     * @param s
     * @return
     */
    public static String longTimeTODayTime(long s){
        // Gives the same output as initCurrentTimeYYYYMMDD, with "" as a fallback if formatting
        // throws.
        String day = "";
        try {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            day = spf.format(new Date(s));
        } catch (Exception e) {
        }
        return day;
    }

    /**
     * 将时间戳转换为HH:mm:ss格式
     * @param s
     * @return
     */
    public static String longTimeTOHourTime(long s){
        String day = "";
        try {
            // Uses a 24-hour clock in the default time zone; the date part is dropped.
            SimpleDateFormat spf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            day = spf.format(new Date(s));
        } catch (Exception e) {
        }
        return day;
    }
}
