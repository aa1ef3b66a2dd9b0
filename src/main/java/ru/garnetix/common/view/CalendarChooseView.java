/*
 * Calendar view variant whose factories build a CalendarChooseAdapter for the month and year of a
 * given timestamp and a WeekAdapter sized by a width set from outside; both reuse the inherited
 * startDayOfWeek and model.
 */
package ru.garnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;

import ru.garnetix.common.utils.DateUtil;
import ru.garnetix.common.view.pager.CalendarAdapter;
import ru.garnetix.common.view.pager.CalendarChooseAdapter;
import ru.garnetix.common.view.pager.CalendarView;
import ru.garnetix.common.view.pager.WeekAdapter;

public class CalendarChooseView extends CalendarView {
    private int customWidth;

    public CalendarChooseView(Context context) {
        super(context);
    }

    public CalendarChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CalendarAdapter createCalendarAdapter(long dateInMillis) {
        int month = DateUtil.getCalendarMonthFromDate(dateInMillis);
        int year = DateUtil.getYearFromDate(dateInMillis);
        return new CalendarChooseAdapter(month, year, startDayOfWeek, model, getContext());
    }

    @Override
    public WeekAdapter createAdapter() {
        // customWidth is read only here, so setCustomWidth must run before this factory is called
        // for the width to reach the adapter; until then it is 0.
        return new WeekAdapter(startDayOfWeek, customWidth);
    }

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

}
