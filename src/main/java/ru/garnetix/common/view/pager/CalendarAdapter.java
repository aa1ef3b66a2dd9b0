/*
 * Base RecyclerView adapter that turns a month and year into a flat list of day timestamps, laid
 * out as a seven-column grid whose rows start on startDayOfWeek. generateDaysOfMonth builds the
 * list in passes that share one Calendar and append to datesList in order: trailing days of the
 * previous month, every day of the month, then leading days of the next month up to the end of the
 * last week. In six-row mode whole extra weeks follow. The constructor and updateAdapter both
 * rebuild the list and take the row count from its size. Subclasses supply the view holders and
 * read datesList, today, oneItemWidth and listener.
 */
package ru.garnetix.common.view.pager;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.base.BaseViewHolder;
import ru.garnetix.common.entity.CalendarModel;
import ru.garnetix.common.utils.DateUtil;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MILLISECOND;

abstract public class CalendarAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A seventh of Garnetix.getWidth(), one cell for each weekday column.
     */
    protected final int oneItemWidth;
    /**
     * Passed to Calendar.set as the MONTH field, so it uses Calendar's month numbering.
     */
    protected int month;
    protected int year;
    protected int startDayOfWeek;
    protected final LayoutInflater inflater;
    /**
     * One epoch-millisecond value per grid cell, in display order and at local midnight, including
     * padding days from the neighbouring months.
     */
    protected ArrayList<Long> datesList;
    protected CalendarModel calendarModel;
    protected long today;
    protected DateClickListener listener;
    /**
     * Grid row count; padding to whole weeks makes datesList a multiple of seven, so 35 cells give
     * 5 rows.
     */
    private int rows;

    public CalendarAdapter(int month, int year, int startDayOfWeek, CalendarModel calendarModel) {
        setHasStableIds(true);
        // Must be assigned before generateDaysOfMonth runs, because that method reads isSixMonth
        // from it.
        this.calendarModel = calendarModel;
        inflater = LayoutInflater.from(Garnetix.getAppContext());
        this.startDayOfWeek = startDayOfWeek;
        this.month = month;
        this.year = year;
        oneItemWidth = Garnetix.getWidth() / 7;
        datesList = generateDaysOfMonth();
        today = DateUtil.createToday();
        rows = datesList.size() / 7;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Only the month and year of currentDateTime are read, so any instant within a month gives the
     * same list.
     */
    public void updateAdapter(long currentDateTime) {
        month = DateUtil.getCalendarMonthFromDate(currentDateTime);
        year = DateUtil.getYearFromDate(currentDateTime);
        datesList = generateDaysOfMonth();
        rows = datesList.size() / 7;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datesList.size();
    }

    public void setListener(DateClickListener listener) {
        this.listener = listener;
    }

    /**
     * The new list is also stored in datesList at once, because the add helpers append to the
     * field rather than to a returned value.
     */
    private ArrayList<Long> generateDaysOfMonth() {
        datesList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Hour, minute, second and millisecond are zeroed so every derived timestamp lands on
        // midnight.
        calendar.set(year, month, 1, 0, 0, 0);
        calendar.set(MILLISECOND, 0);
        calendar.set(DAY_OF_MONTH, calendar.getActualMinimum(DAY_OF_MONTH));
        long firstDateOfMonth = calendar.getTimeInMillis();
        calendar.set(DAY_OF_MONTH, calendar.getActualMaximum(DAY_OF_MONTH));
        long lastDateOfMonth = calendar.getTimeInMillis();

        // Order matters: each helper appends after the previous one, and addSixWeek continues from
        // whatever cell is last.
        addEndOfPrevious(firstDateOfMonth, calendar);
        addCurrent(calendar, lastDateOfMonth, firstDateOfMonth);
        addStartOfNextMonth(lastDateOfMonth, calendar);
        if (calendarModel.isSixMonth())
            addSixWeek(calendar);

        return datesList;
    }

    /**
     * Example: with startDayOfWeek 2 and weekday 5 on the first of the month, i = 5, 4, 3 add
     * first-3, first-2 and first-1, and i = 2 gives offset 0, which stops the loop. A weekday
     * below startDayOfWeek gains 7 so the row still reaches back, e.g. 1 becomes 8 and adds six
     * days. Equal values add nothing.
     */
    private void addEndOfPrevious(Long firstDateOfMonth, Calendar calendar) {
        calendar.setTimeInMillis(firstDateOfMonth);
        int maxWeekDays = 7;
        int dayOfWeek = DateUtil.getWeekDayFromDate(firstDateOfMonth);
        if (dayOfWeek < startDayOfWeek) dayOfWeek += maxWeekDays;
        for (int i = dayOfWeek; i > 0; i--) {
            calendar.setTimeInMillis(firstDateOfMonth);
            calendar.add(DATE, -(i - startDayOfWeek));
            Long time = calendar.getTimeInMillis();
            if (time >= firstDateOfMonth) break;
            datesList.add(time);
        }
    }

    /**
     * The day count is read from the last date, then DATE 1..count is set on currentDate, so
     * currentDate must be the month's first day.
     */
    private void addCurrent(Calendar calendar, Long lastDateOfMonth, long currentDate) {
        calendar.setTimeInMillis(lastDateOfMonth);
        final int daysOfMonth = calendar.get(DAY_OF_MONTH);
        calendar.setTimeInMillis(currentDate);
        for (int i = 1; i <= daysOfMonth; i++) {
            calendar.set(DATE, i);
            datesList.add(calendar.getTimeInMillis());
        }
    }

    /**
     * Appends days after the month until one falls on lastDayInList, the weekday just before
     * startDayOfWeek; a start of 1 wraps to 7. Example: start 2 gives lastDayInList 1, and a last
     * date on weekday 5 adds the days on weekdays 6, 7 and 1. Nothing is added when the month
     * already ends on that weekday.
     */
    private void addStartOfNextMonth(Long lastDateOfMonth, Calendar calendar) {
        calendar.setTimeInMillis(lastDateOfMonth);
        long nextDate;
        int lastDayInList = startDayOfWeek - 1;
        if (lastDayInList == 0) lastDayInList = 7;
        int lastDateWeekDay = DateUtil.getWeekDayFromDate(lastDateOfMonth);
        calendar.setTimeInMillis(lastDateWeekDay);
        if (lastDateWeekDay != lastDayInList) {
            int counter = 0;
            do {
                counter++;
                // Each pass counts from lastDateOfMonth, so the calendar's earlier state does not
                // matter.
                calendar.setTimeInMillis(lastDateOfMonth);
                calendar.add(DATE, counter);
                nextDate = calendar.getTimeInMillis();
                datesList.add(nextDate);
            } while (DateUtil.getWeekDayFromDate(nextDate) != lastDayInList);
        }
    }

    /**
     * Pads to six rows (42 cells) from the last entry; 35 cells gain 7 more. Expects a multiple of
     * 7 no larger than 42.
     */
    private void addSixWeek(Calendar calendar) {
        int cellCount = datesList.size();
        int week = 6 - (cellCount / 7);
        int days = week * 7;

        // Counting from the last cell keeps the extra weeks contiguous with the next-month
        // padding.
        calendar.setTimeInMillis(datesList.get(cellCount - 1));
        for (int i = 1; i <= days; i++) {
            calendar.add(DATE, 1);
            Long day = calendar.getTimeInMillis();
            datesList.add(day);
        }
    }

    public void setModel(CalendarModel calendarModel) {
        this.calendarModel = calendarModel;
    }
}
