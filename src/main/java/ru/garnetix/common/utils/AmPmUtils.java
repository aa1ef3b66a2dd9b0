package ru.garnetix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Objects;

import ru.garnetix.common.data.RepositoryImpl;

/**
 * Класс для конвертации времени в am/pm
 */

public final class AmPmUtils {

    // Паттерн валидации строки времени (12:20)
    static private String patternFullHourMin = "HH:mm";

    // Паттерн валидации входного времени (2016-10-03 01:20:00)
    static private String patternFullDate = "yyyy-MM-dd HH:mm:ss";

    // Паттерн валидации строки времени (12:20 am)
    static private String patternHourMinMarker = "h:mm a";

    // Паттерн валидации входного времени с маркером (2016-10-03 1:20:00 am)
    static private String patternFullDateWithMarker = "yyyy-MM-dd h:mm:ss a";

    /**
     * Функция преобразования времени из 24 часового в am/pm формат
     * @param hourMin - время в строковом формате
     * @return - время в am/pm формате
     */
    public static String convertToAmPm(final String hourMin) {
        // Null input, "0" and unparsable input all give an empty string.
        String res = "";
        if ( hourMin != null && !"0".equals(hourMin) ) {
            // New formatters are built on each call, since SimpleDateFormat is not thread-safe.
            // The app locale read here decides the marker text; with an English locale "13:05"
            // becomes "1:05 PM".
            SimpleDateFormat fullTime = new SimpleDateFormat(patternFullHourMin, RepositoryImpl.getInstance().getAppLocale());
            SimpleDateFormat halfTime = new SimpleDateFormat(patternHourMinMarker, RepositoryImpl.getInstance().getAppLocale());
            // сразу отправляем на выход, если строка уже содержит маркер am/pm
            if (hourMin.contains(" ")) {
                return hourMin;
            } else {
                try {
                    // Parsing is lenient by default, so "25:00" rolls over to "1:00 AM" instead of
                    // failing.
                    res = halfTime.format( Objects.requireNonNull(fullTime.parse(hourMin)) );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Функция преобразования времени в am/pm из 24 часового формата обратно
     * @param hourMin - время с маркером a/p (12:20 am)
     * @return - время в минутах (00:20)
     */
    public static String convertFromAmPm(final String hourMin) {
        String res = "";
        if ( hourMin != null && !"0".equals(hourMin) ) {
            // сразу отправляем на выход, если строка не содержит маркер am/pm
            if (!hourMin.contains(" ")) {
                return hourMin;
            }
            SimpleDateFormat halfTime = new SimpleDateFormat(patternHourMinMarker, RepositoryImpl.getInstance().getAppLocale());
            SimpleDateFormat fullTime = new SimpleDateFormat(patternFullHourMin, RepositoryImpl.getInstance().getAppLocale());
            try {
                // With an English locale "1:20 PM" becomes "13:20", and "12:20 AM" becomes
                // "00:20".
                res = fullTime.format( Objects.requireNonNull(halfTime.parse(hourMin)) );
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Функция преобразования времени из 24 часового в am/pm формат, учитывая дату
     * @param hourMin - время с учетом даты (2016-10-03 01:20:00)
     * @return - время в am/pm формате
     */
    public static String convertToAmPmDate(final String hourMin) {
        String res = "";
        if ( hourMin != null && !"0".equals(hourMin) ) {
            SimpleDateFormat fullDate = new SimpleDateFormat(patternFullDate, RepositoryImpl.getInstance().getAppLocale());
            SimpleDateFormat shortDate = new SimpleDateFormat(patternFullDateWithMarker, RepositoryImpl.getInstance().getAppLocale());
            // With an English locale "2016-10-03 13:20:00" becomes "2016-10-03 1:20:00 PM". There
            // is no space check here, because the date input always contains one.
            try {
                res = shortDate.format(Objects.requireNonNull(fullDate.parse(hourMin)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
