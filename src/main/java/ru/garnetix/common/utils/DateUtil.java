/*
 * Converts between date strings in the yyyy-MM-dd, yyyy-MM and yyyy-MM-dd HH:mm shapes, epoch
 * milliseconds, and localized display text. Month and weekday names are cached in static tables,
 * filled from the app locale and string resources when the class loads and refilled by
 * updateResources. Parsing and field extraction both go through one static Calendar: each method
 * sets it and then reads from it, so every call leaves its state changed and a result must be used
 * before the next call. Month arguments differ by method, some 0-based like Calendar and some
 * 1-based as in the strings, so check each one before passing a month on.
 */
package ru.garnetix.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;
import ru.garnetix.common.data.RepositoryImpl;

public final class DateUtil {
    private static final String SPACE = " ";
    private static final String DOT = ".";
    private static final String COLON = ":";
    public static final String DASH = "-";
    /**
     * Shared by almost every method below: getters set it from a millisecond value and read one
     * field, and parsers set fields on it. It takes the app locale once at class load, and
     * updateResources does not replace it.
     */
    private static final Calendar calendar = Calendar.getInstance(RepositoryImpl.getInstance().getAppLocale());
    /**
     * Keys 0 to 11. Values use the MMMM form that a month takes inside a date, unlike the
     * stand-alone LLL and LLLL forms held in months and fullMonthNames.
     */
    private static LinkedHashMap<Integer, String> monthNames = generateLocaleMonth();
    private static String[] months = generateMonthsArray(true);
    private static String[] fullMonthNames = generateMonthsArray(false);
    /**
     * Keyed by Calendar day constants, where SUNDAY is 1 and SATURDAY is 7, so the keys match what
     * getWeekDayFromDate returns.
     */
    private static LinkedHashMap<Integer, String> DAY_CODES_DEFAULT = new LinkedHashMap<Integer, String>() {{
        put(Calendar.SUNDAY, Garnetix.getStr(R.string.sun));
        put(Calendar.MONDAY, Garnetix.getStr(R.string.mon));
        put(Calendar.TUESDAY, Garnetix.getStr(R.string.tue));
        put(Calendar.WEDNESDAY, Garnetix.getStr(R.string.wed));
        put(Calendar.THURSDAY, Garnetix.getStr(R.string.thu));
        put(Calendar.FRIDAY, Garnetix.getStr(R.string.fri));
        put(Calendar.SATURDAY, Garnetix.getStr(R.string.sat));
    }};
    // понедельник -> 1 ... воскресенье -> 7
    private static LinkedHashMap<Integer, String> DAY_CODES = new LinkedHashMap<Integer, String>() {{
        put(7, Garnetix.getStr(R.string.sun));
        put(1, Garnetix.getStr(R.string.mon));
        put(2, Garnetix.getStr(R.string.tue));
        put(3, Garnetix.getStr(R.string.wed));
        put(4, Garnetix.getStr(R.string.thu));
        put(5, Garnetix.getStr(R.string.fri));
        put(6, Garnetix.getStr(R.string.sat));
    }};

    private DateUtil() {
        //utility
    }

    /**
     * Builds twelve stand-alone month names in the app locale, with index 0 for January. Short
     * names are cut to at most three characters. Full names have their first letter upper-cased by
     * the app locale's rules.
     */
    private static String[] generateMonthsArray(boolean isShort) {
        String[] result = new String[12];

        SimpleDateFormat formatter = new SimpleDateFormat(isShort ? "LLL" : "LLLL",
                RepositoryImpl.getInstance().getAppLocale());
        Calendar calendar = Calendar.getInstance();
        // Pinning the day to 1 stops each month set in the loop from rolling over. On the 31st,
        // setting MONTH to February would otherwise land in March, and that name would appear
        // twice.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            calendar.set(Calendar.MONTH, i);
            String month = formatter.format(new Date(calendar.getTimeInMillis()));
            //cap first
            if (!isShort) {
                month = String.valueOf(month.charAt(0)).toUpperCase(RepositoryImpl.getInstance().getAppLocale()) +
                        month.substring(1, month.length());
            }
            if (isShort) {
                month = month.substring(0, Math.min(month.length(), 3));
            }
            result[i] = month;
        }
        return result;
    }

    /**
     * @return January -> 0  .... December -> 11
     */
    private static LinkedHashMap<Integer, String> generateLocaleMonth() {
        // Uses MMMM, the in-date form, which suits day-month strings such as those createUIDate
        // builds.
        LinkedHashMap<Integer, String> months = new LinkedHashMap<>();

        SimpleDateFormat formatter = new SimpleDateFormat("MMMM",
                RepositoryImpl.getInstance().getAppLocale());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            calendar.set(Calendar.MONTH, i);
            String month = formatter.format(new Date(calendar.getTimeInMillis()));
            months.put(i, month);
        }
        return months;
    }

    /**
     * @param codeMonth 0 для января и до 11 для декабря
     */
    public static String getMonth(int codeMonth) {
        // Throws ArrayIndexOutOfBoundsException for any value outside 0 to 11.
        return months[codeMonth];
    }

    /**
     * @param codeMonth 0 для января и до 11 для декабря
     */
    public static String getFullMonth(int codeMonth) {
        return fullMonthNames[codeMonth];
    }

    /**
     * Rebuilds every cached name table from the current app locale and string resources. Call it
     * after the language changes, or the names stay in the old language.
     */
    public static void updateResources() {
        monthNames = generateLocaleMonth();
        months = generateMonthsArray(true);
        fullMonthNames = generateMonthsArray(false);
        DAY_CODES_DEFAULT = new LinkedHashMap<Integer, String>() {{
            put(Calendar.SUNDAY, Garnetix.getStr(R.string.sun));
            put(Calendar.MONDAY, Garnetix.getStr(R.string.mon));
            put(Calendar.TUESDAY, Garnetix.getStr(R.string.tue));
            put(Calendar.WEDNESDAY, Garnetix.getStr(R.string.wed));
            put(Calendar.THURSDAY, Garnetix.getStr(R.string.thu));
            put(Calendar.FRIDAY, Garnetix.getStr(R.string.fri));
            put(Calendar.SATURDAY, Garnetix.getStr(R.string.sat));
        }};
        DAY_CODES = new LinkedHashMap<Integer, String>() {{
            put(7, Garnetix.getStr(R.string.sun));
            put(1, Garnetix.getStr(R.string.mon));
            put(2, Garnetix.getStr(R.string.tue));
            put(3, Garnetix.getStr(R.string.wed));
            put(4, Garnetix.getStr(R.string.thu));
            put(5, Garnetix.getStr(R.string.fri));
            put(6, Garnetix.getStr(R.string.sat));
        }};
    }

    /**
     * Returns null for any key outside 0 to 11.
     */
    public static String getMonthName(int monthPos) {
        return monthNames.get(monthPos);
    }

    /**
     * dayPos is a Calendar constant, so 1 gives Sunday here, while getDay(1) gives Monday.
     */
    public static String getDayName(int dayPos) {
        return DAY_CODES_DEFAULT.get(dayPos);
    }

    public static String getDay(int dayPos) {
        return DAY_CODES.get(dayPos);
    }


    /**
     * Дата в формате yyyy-MM-dd, время сбрасывается на полночь
     */
    public static long getMillis(String date) {
        // Needs exactly the yyyy-MM-dd shape. Fewer than three dash parts throw
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] dateArr = date.split(DASH);

        // Starting from the current instant discards whatever an earlier call left in the
        // calendar. For 2016-11-08 the parts are 2016, 11 and 08, the month index becomes 10, and
        // the result is 8 November 2016 at 00:00 in the calendar's time zone.
        calendar.setTimeInMillis(System.currentTimeMillis());
        setDateToCalendar(dateArr);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Takes yyyy-MM as written by createMonth and returns the first of that month. Hour, minute,
     * second and millisecond keep whatever the shared calendar last held.
     */
    public static long getMillisFromMonthDate(String date) {
        String[] dateDash = date.split(DASH);
        calendar.set(Calendar.MONTH, Integer.valueOf(dateDash[1]) - 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(dateDash[0]));
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        return calendar.getTimeInMillis();
    }

    /**
     * Expects the date and the time joined by one space, for example 2016-11-08 15:03:00. Any
     * seconds part is ignored, because createDateTime reads only the hour and the minute.
     */
    public static long getMillisWithTime(String date) {
        String[] dateArr = date.split(SPACE);
        String dateReceived = dateArr[0];
        String timeReceived = dateArr[1];
        return createDateTime(dateReceived, timeReceived);
    }

    /**
     * Unlike getMillis, it does not reset the calendar first, so milliseconds carry over from the
     * last use of the shared calendar; seconds are zeroed. For example, 2016-11-08 and 15:03 give
     * 8 November 2016 15:03:00.
     */
    public static long createDateTime(String date, String time) {
        String[] dateArr = date.split(DASH);
        String[] timeArr = time.split(COLON);

        setDateToCalendar(dateArr);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeArr[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(timeArr[1]));
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The month in the string is 1-based and Calendar's is 0-based, hence the minus one. Calendar
     * resolves set fields only when a value is read, so the order of these sets does not matter.
     */
    private static void setDateToCalendar(String[] dateArr) {
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateArr[2]));
        calendar.set(Calendar.MONTH, Integer.valueOf(dateArr[1]) - 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(dateArr[0]));
    }

    /**
     * time is in minutes. Under 60, the short minute label is used whatever fullName is. Whole
     * hours pick the word form by count: 1, 2..4, or anything else. With leftover minutes, the
     * hour word follows the same rule. For example, 125 gives 2 hours and 5 minutes.
     */
    public static String getUiTime(int time, boolean fullName) {
        String resultStr;
        // Negative values also take this branch, so -5 gives -5 followed by shortMin.
        if (time < 60) {
            resultStr = time + SPACE + Garnetix.getStr(R.string.shortMin);
        } else {
            // Uses integer division and remainder. For example, 300 gives 5 hours and 0 minutes,
            // so the of_hours form is used, and 90 gives 1 hour and 30 minutes.
            int hours = time / 60;
            int minutes = time - hours * 60;

            if (minutes == 0) {
                // With fullName false every branch uses shortHour, so the hour count only changes
                // the word for full names.
                if (hours == 1) {
                    resultStr = hours + SPACE + (fullName ? Garnetix.getStr(R.string.hour) : Garnetix.getStr(R.string.shortHour));
                } else if (hours > 1 && hours < 5) {
                    resultStr = hours + SPACE + (fullName ? Garnetix.getStr(R.string.of_hour) : Garnetix.getStr(R.string.shortHour));
                } else {
                    resultStr = hours + SPACE + (fullName ? Garnetix.getStr(R.string.of_hours) : Garnetix.getStr(R.string.shortHour));
                }
            } else {
                if (hours == 1) {
                    resultStr = hours + SPACE + (fullName ? Garnetix.getStr(R.string.hour) : Garnetix.getStr(R.string.shortHour)) + SPACE + minutes + SPACE + (fullName ? Garnetix.getStr(R.string.of_minutes) : Garnetix.getStr(R.string.shortMin));
                } else if (hours > 1 && hours < 5) {
                    resultStr = hours + SPACE + (fullName ? Garnetix.getStr(R.string.of_hour) : Garnetix.getStr(R.string.shortHour)) + SPACE + minutes + SPACE + (fullName ? Garnetix.getStr(R.string.of_minutes) : Garnetix.getStr(R.string.shortMin));
                } else {
                    resultStr = hours + SPACE + (fullName ? Garnetix.getStr(R.string.of_hours) : Garnetix.getStr(R.string.shortHour)) + SPACE + minutes + SPACE + (fullName ? Garnetix.getStr(R.string.of_minutes) : Garnetix.getStr(R.string.shortMin));
                }
            }
        }
        return resultStr;
    }

    /**
     * The string goes to getMillis, so it must be yyyy-MM-dd. For example, 1990-03-15 gives 15,
     * the March entry of monthNames, and 1990.
     */
    public static String createBirthDateFromUnix(String unix) {
        long millis = getMillis(unix);
        return createBirthDateFromInt(getYearFromDate(millis), getMonthFromDate(millis), getDayFromDate(millis));
    }

    public static String createBirthDateFromInt(int year, int month, int day) {
        // month is 1-based here, while monthNames is keyed from 0.
        return day + SPACE + monthNames.get(month - 1) + SPACE + year;
    }

    public static int getYearFromDate(long date) {
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns 1 to 12, whereas getCalendarMonthFromDate returns the raw 0 to 11 value.
     */
    public static int getMonthFromDate(long date) {
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getCalendarMonthFromDate(long date) {
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.MONTH);
    }

    public static int getWeekDayFromDate(long date) {
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Reads the 1-based month from a yyyy-MM or yyyy-MM-dd string without touching the calendar.
     */
    public static int getMonthFromMonthDate(String date) {
        String[] monthArr = date.split(DASH);
        return Integer.parseInt(monthArr[1]);
    }

    public static int getDayFromDate(long date) {
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Day of the year, counting 1 on 1 January.
     */
    public static int getDayNumber(long date) {
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static int getHourFromDate(long date) {
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutesFromDate(long date) {
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSecondsFromDate(long date) {
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.SECOND);
    }

    /**
     * month is 1-based, and minute and hour come out zero-padded. For example, minute 4, hour 9,
     * day 5 and month 1 give 5, the January name, Constants.AT and 09:04.
     */
    public static String createUIDate(int minute, int hour, int day, int month) {
        String time = normalizeTime(minute, hour, false);
        String monthName = getMonthName(month - 1);
        return day + SPACE + monthName + Constants.AT + time;
    }

    /**
     * Same as the 24-hour variant, except that the HH:mm text is passed through
     * AmPmUtils.convertToAmPm.
     */
    public static String createUIDateAmPm(int minute, int hour, int day, int month) {
        String time = normalizeTime(minute, hour, false);
        String monthName = getMonthName(month - 1);
        return day + SPACE + monthName + Constants.AT + AmPmUtils.convertToAmPm(time);
    }

    /**
     * For country US the month name comes first, as in November 8; any other country gives 8
     * November.
     */
    public static String createUIDateWithoutTime(int day, int month) {
        String monthName = getMonthName(month - 1);
        switch(Garnetix.getCountry()) {
            case "US":
                return monthName + SPACE + day;
            default:
                return day + SPACE + monthName;
        }
    }

    /**
     * month is 0-based here, matching getCalendarMonthFromDate, unlike the 1-based overload above.
     */
    public static String createUIDate(int day, int month, int year) {
        String monthName = getMonthName(month);
        return day + SPACE + monthName + SPACE + year;
    }

    /**
     * Reads from months, the stand-alone names of at most three characters, with a 0-based month.
     */
    public static String creatUIDateFullMonth(int day, int month, int year) {
        String monthName = getMonth(month);
        return day + SPACE + monthName + SPACE + year;
    }

    /**
     * Uses the in-date full month name. When withTime is true, the time is always 24-hour HH:mm
     * from createTime.
     */
    public static String createUIDate(long date, boolean withTime) {
        String dateStr = createUIDate(getDayFromDate(date), getCalendarMonthFromDate(date), getYearFromDate(date));
        if (withTime) {
            return dateStr + Constants.AT + createTime(date);
        }
        return dateStr;
    }

    public static String createUIDate(long date) {
        // The names here come from months by way of creatUIDateFullMonth.
        return creatUIDateFullMonth(getDayFromDate(date), getCalendarMonthFromDate(date), getYearFromDate(date));
    }

    public static String createUiMonth(long date) {
        // Gives the day followed by the in-date month name, with no year.
        String month = monthNames.get(DateUtil.getMonthFromDate(date) -1);
        return DateUtil.getDayFromDate(date) + SPACE + month;
    }

    /**
     * Ex:  09:45 -> в 09:45
     */
    public static String createUITime(String time) {
        return SPACE + Garnetix.getStr(R.string.at) + SPACE + time;
    }

    /**
     * @param hour   5 9 11
     * @param minute 4 00 59
     * @return 05:04 или 11:59
     */
    public static String createUnixTime(int hour, int minute) {
        return normalizeValue(hour) + COLON + normalizeValue(minute);
    }

    /**
     * @param datum with millis
     * @return 24h formar : 5 января в 08:23
     * 12h. 5 January at 8:23 AM
     */
    public static String createUiDate(long datum) {
        int hour = getHourFromDate(datum);
        int minutes = getMinutesFromDate(datum);
        int day = getDayFromDate(datum);
        int month = getMonthFromDate(datum);


        // When is24HourFormat returns false the AM/PM variant is used; both variants receive a
        // 1-based month.
        if (!Garnetix.is24HourFormat()) {
            return createUIDateAmPm(minutes, hour, day, month);
        } else {
            return createUIDate(minutes, hour, day, month);
        }
    }

    public static String createUiDateWithoutTime(long datum) {
        int day = getDayFromDate(datum);
        int month = getMonthFromDate(datum);
        return createUIDateWithoutTime(day, month);
    }

    public static String createUiDateWithoutTime(String date) {
        // date is yyyy-MM-dd and is parsed to local midnight before formatting.
        long millis = getMillis(date);
        return createUiDateWithoutTime(millis);
    }

    public static String createTime(long datum) {
        int hour = getHourFromDate(datum);
        int minutes = getMinutesFromDate(datum);
        // Gives 24-hour HH:mm; for example, 8:05 in the evening gives 20:05.
        return normalizeValue(hour) + COLON + normalizeValue(minutes);
    }

    /**
     * @param hour   5 9 11
     * @param minute 4 00 59
     * @return 05:04 или 11:59
     */
    public static String createTime(int hour, int minute) {
        return normalizeValue(hour) + COLON + normalizeValue(minute);
    }

    /**
     * Pads each part to two digits. isUnixFormat true also appends :00 seconds, so minute 4 and
     * hour 9 give 09:04:00. Each shown caller passes false.
     */
    private static String normalizeTime(int minute, int hour, boolean isUnixFormat) {
        String minuteStr = String.valueOf(minute);
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }

        String hourStr = String.valueOf(hour);
        if (hour < 10) {
            hourStr = "0" + hourStr;
        }
        if (isUnixFormat) {
            return hourStr + COLON + minuteStr + ":00";
        } else {
            return hourStr + COLON + minuteStr;
        }
    }

    /**
     * Produces the yyyy-MM-dd shape that getMillis parses; for example, 2016, 11 and 8 give
     * 2016-11-08.
     */
    public static String createDate(int year, int month, int day) {
        return year + DASH + normalizeValue(month) + DASH + normalizeValue(day);
    }

    public static String createDottedDate(int year, int month, int day) {
        // Gives dd.MM.yyyy, for example 08.11.2016.
        return normalizeValue(day) + DOT + normalizeValue(month) + DOT + year;
    }

    public static String createDottedDate(long date) {
        return createDottedDate(getYearFromDate(date), getMonthFromDate(date), getDayFromDate(date));
    }

    public static String createMonth(int year, int month) {
        // Gives yyyy-MM, the shape that getMillisFromMonthDate and getMonthFromMonthDate read.
        return year + DASH + normalizeValue(month);
    }

    public static String createDate(long date) {
        return createDate(getYearFromDate(date), getMonthFromDate(date), getDayFromDate(date));
    }

    public static String createMonth(long date) {
        return createMonth(getYearFromDate(date), getMonthFromDate(date));
    }

    public static String createUnixFullTime(long date) {
        // Gives HH:mm:ss. createTime and getSecondsFromDate each reset the calendar from date, so
        // their order does not affect the result.
        return createTime(date) + COLON + normalizeValue(DateUtil.getSecondsFromDate(date));
    }

    /**
     * Adds one leading zero below 10: 7 gives 07, while 10 and 100 stay as they are.
     */
    public static String normalizeValue(int data) {
        String value = String.valueOf(data);
        if (data < 10) {
            value = "0" + value;
        }
        return value;
    }

    /*
        формат даты date: 2016-11-08 15:03:00
     */
    public static String createFullUnixDateTime(long date) {
        return createDate(date) + SPACE + createUnixFullTime(date);
    }

    public static String createTimeRange(long timeBegin, long timeEnd) {
        // Gives both ends as HH:mm, with no date.
        return createTime(timeBegin) + " - " + createTime(timeEnd);
    }

    public static String createUiRange(long timeBegin, long timeEnd) {
        // The start gets the full date text from createUiDate and the end only HH:mm, which fits a
        // range within one day.
        return createUiDate(timeBegin) + " - " + createTime(timeEnd);
    }

    /**
     * Пример 10:45:00 -> 10:45
     */
    public static String cutSeconds(String time) {
        String result;
        String[] arr = time.split(COLON);
        // Only a three-part value is cut, by its last three characters, which assumes two-digit
        // seconds; 10:45 stays as it is.
        if (arr.length == 3) {
            result = time.substring(0, time.length() - 3);
        } else {
            result = time;
        }
        return result;
    }

    /**
     * Gives the weekday, the date and the start time, then the end time only. The time part
     * follows the 24-hour setting, and country US puts the month before the day. For example,
     * 24-hour and non-US gives Tuesday, 08 November, 15:03 - 16:00.
     */
    public static String formatDateForEntry(long timeBegin, long timeEnd) {
        String dateFormatter;
        if (Garnetix.is24HourFormat()) {
            dateFormatter = "HH:mm";
        } else {
            dateFormatter = "h:mm a";
        }
        SimpleDateFormat outputFormatNoYearUs = new SimpleDateFormat("EEEE, MMMM dd, " + dateFormatter, RepositoryImpl.getInstance().getAppLocale());
        SimpleDateFormat outputFormatNoYear = new SimpleDateFormat("EEEE, dd MMMM, " + dateFormatter, RepositoryImpl.getInstance().getAppLocale());

        SimpleDateFormat outputFormat = outputFormatNoYear;
        switch(Garnetix.getCountry()) {
            case "US":
                outputFormat = outputFormatNoYearUs;
                break;
        }

        Date date = new Date(timeBegin);
        String result = outputFormat.format(date);
        // Text in a SimpleDateFormat pattern that is not a letter is copied literally, so the dash
        // separator appears before the end time.
        outputFormat = new SimpleDateFormat(
                " - " + dateFormatter,
                RepositoryImpl.getInstance().getAppLocale());
        // The same Date object is reused for the end instant.
        date.setTime(timeEnd);
        result += outputFormat.format(date);
        return result;
    }

    public static String formatDateForEntryDate(long time) {
        // Uses the abbreviated weekday and month, for example Tue, 08 Nov in an English locale.
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, dd MMM", RepositoryImpl.getInstance().getAppLocale());

        Date date = new Date(time);
        // format date
        return outputFormat.format(date);
    }

    public static String formatDateForEntryTime(long timeBegin, long timeEnd) {
        String dateFormatter;
        if (Garnetix.is24HourFormat()) {
            dateFormatter = "HH:mm";
        } else {
            dateFormatter = "h:mm a";
        }
        // Gives times only, for example 3:03 PM - 4:00 PM in 12-hour mode.
        SimpleDateFormat outputFormat = new SimpleDateFormat(dateFormatter, RepositoryImpl.getInstance().getAppLocale());

        Date date = new Date(timeBegin);
        String result = outputFormat.format(date);
        date.setTime(timeEnd);
        result += " - " + outputFormat.format(date);
        return result;
    }

    /**
     * Non-US countries put the day and month before the abbreviated weekday. The total, in
     * minutes, is appended in short form through getUiTime and FormatUtils.parentelesWrap; for
     * timeTotal 125 the inner text is 2, shortHour, 5, shortMin.
     */
    public static String formatDateForEntry(long time, long timeEnd, int timeTotal) {
        String dateFormatter;
        if (Garnetix.is24HourFormat()) {
            dateFormatter = "HH:mm";
        } else {
            dateFormatter = "h:mm a";
        }
        SimpleDateFormat outputFormatNoYearUs = new SimpleDateFormat("EEE, MMMM dd, " + dateFormatter, RepositoryImpl.getInstance().getAppLocale());
        SimpleDateFormat outputFormatNoYearEu = new SimpleDateFormat("dd MMMM, EEE, " + dateFormatter, RepositoryImpl.getInstance().getAppLocale());

        SimpleDateFormat outputFormat = outputFormatNoYearEu;
        switch(Garnetix.getCountry()) {
            case "US":
                outputFormat = outputFormatNoYearUs;
                break;
        }

        Date date = new Date(time);
        // format date
        String result = outputFormat.format(date);

        outputFormat = new SimpleDateFormat(
                " - " + dateFormatter,
                RepositoryImpl.getInstance().getAppLocale());
        date.setTime(timeEnd);
        result += outputFormat.format(date);
        result += SPACE + FormatUtils.parentelesWrap(getUiTime(timeTotal, false));

        return result;
    }

    /**
     * The day and month come from the cached names of at most three characters, with the 1-based
     * month turned 0-based for getMonth. The weekday and both times come from SimpleDateFormat.
     */
    public static String shortFormatDateForEntry(long time, long timeEnd, int timeTotal) {
        String dateFormatter;
        if (Garnetix.is24HourFormat()) {
            dateFormatter = "HH:mm";
        } else {
            dateFormatter = "h:mm a";
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, " + dateFormatter, RepositoryImpl.getInstance().getAppLocale());

        Date date = new Date(time);

        // getDayFromDate and getMonthFromDate reset the shared calendar here, which does not
        // affect date, because date is a separate Date object.
        String result = getDayFromDate(time) + SPACE + getMonth(getMonthFromDate(time) - 1) + ", ";
        //formatDate
        result += outputFormat.format(date);

        outputFormat = new SimpleDateFormat(
                " - " + dateFormatter,
                RepositoryImpl.getInstance().getAppLocale());
        date.setTime(timeEnd);
        result += outputFormat.format(date);
        result += SPACE + FormatUtils.parentelesWrap(getUiTime(timeTotal, false));

        return result;
    }

    //считаем по локали
    public static String getWeekDayName(long date) {
        // Unlike getDayName, the name comes from the locale's full weekday pattern, not from the
        // string resources.
        return new SimpleDateFormat("EEEE", RepositoryImpl.getInstance().getAppLocale()).format(new Date(date));
    }

    public static long resetTimeToMidnight(long time) {
        // Gives local midnight of the same day in the calendar's zone; for example, 15:03 on 8
        // November gives 00:00 on 8 November.
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long clearMonth(String monthDate) {
        // Input is a date and a time joined by a space, as getMillisWithTime reads it. The result
        // is 00:00 on day 1 of that month, so 2016-11-08 15:03 gives 1 November 2016 00:00.
        long monthDateTime = getMillisWithTime(monthDate);
        calendar.setTimeInMillis(monthDateTime);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.DATE, 1);
        return calendar.getTimeInMillis();
    }

    public static long createToday() {
        long currentMillis = System.currentTimeMillis();
        // The round trip through createDate and getMillis already yields today's local midnight,
        // so the sets that follow only rewrite fields that are already zero.
        String today = DateUtil.createDate(currentMillis);
        calendar.setTimeInMillis(getMillis(today));

        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Display helpers that take yyyy-MM-dd strings or 1-based parts and build on the outer class's
     * cached names.
     */
    public static final class UI {
        public static String detailedDay(long date) {
            // Gives the full weekday, the day and the full month, for example Tuesday, 08
            // November.
            return new SimpleDateFormat("EEEE, dd MMMM", RepositoryImpl.getInstance().getAppLocale()).format(new Date(date));
        }

        public static String fullDayMonth(String date) {
            long millis = getMillis(date);
            int day = getDayFromDate(millis);
            int month = getMonthFromDate(millis);
            // Uses the in-date month name, whereas shortDayMonth uses the stand-alone name of at
            // most three characters.
            return day + SPACE + monthNames.get(month - 1);
        }

        public static String shortDayMonth(String date) {
            long millis = getMillis(date);
            int day = getDayFromDate(millis);
            int month = getMonthFromDate(millis);
            return day + SPACE + months[month - 1];
        }

        public static String year(String date, boolean isShort) {
            long millis = getMillis(date);
            int year = getYearFromDate(millis);
            int month = getMonthFromDate(millis);
            int day = getDayFromDate(millis);
            return year(year, month, day, isShort);
        }

        public static String year(int year, int month, int day, boolean isShort) {
            // month is 1-based. isShort picks months over fullMonthNames; for example, 2016, 11
            // and 8 give 8, the short November name, and 2016.
            return day + SPACE + (isShort ? months[month - 1] : fullMonthNames[month - 1]) + SPACE + year;
        }
    }

}
