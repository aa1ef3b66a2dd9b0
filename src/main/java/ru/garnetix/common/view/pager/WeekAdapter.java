/*
 * Supplies a RecyclerView with seven weekday header cells. The constructor builds the day-name
 * list once and fixes a cell width of one seventh of the given width. onCreateViewHolder inflates
 * list_item_week_day into a DayViewHolder, and onBindViewHolder then writes each name, picks its
 * color and forces the cell's size.
 */
package ru.garnetix.common.view.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;
import ru.garnetix.common.data.RepositoryImpl;
import ru.garnetix.common.utils.DateUtil;

public class WeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds exactly seven names, built once in the constructor; its size is the item count.
     */
    private final ArrayList<String> dayNames;

    private final int oneItemWidth;

    public WeekAdapter(int startDay, int width) {
        dayNames = getDaysOfWeek(startDay);
        // A width of 0 falls back to Garnetix.getWidth(). Integer division drops the remainder, so
        // 1080 gives 154 per cell and 2 px stay unused.
        oneItemWidth = width == 0 ? Garnetix.getWidth()/7 : width/7;
    }

    // отсчёт от понедельника текущей недели со сдвигом на startDay - 2 дней
    protected ArrayList<String> getDaysOfWeek(int startDay) {
        ArrayList<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // Calendar.MONDAY is 2, so startDay 2 gives no shift and the list starts on Monday, while
        // startDay 1 (Calendar.SUNDAY) moves back one day to the Sunday before.
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); c.add(Calendar.DATE, startDay - Calendar.MONDAY);
        Long stamp = c.getTimeInMillis();
        // The calendar moves forward one day after each stamp is read, so the loop yields seven
        // consecutive days, each named by what DateUtil returns for that stamp's weekday.
        for(int i = 0; i < 7; i++) {
            days.add(DateUtil.getDayName(DateUtil.getWeekDayFromDate(stamp)));
            c.add(Calendar.DAY_OF_MONTH, 1); stamp = c.getTimeInMillis();
        }
        return days;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_week_day, parent, false);
        return new DayViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayViewHolder = (DayViewHolder) holder;
        dayViewHolder.dayName.setText(dayNames.get(position));
        // Positions 5 and 6, the last two cells, are always red whatever day they hold; the other
        // cells follow the repository's dark-theme flag, white on dark and black otherwise.
        if(position == 5 || position == 6)
            dayViewHolder.dayName.setTextColor(Garnetix.getClr(R.color.red));
        else
            dayViewHolder.dayName.setTextColor(Garnetix.getClr(RepositoryImpl.getInstance().isDarkTheme() ? R.color.white : R.color.black));
        // New params on every bind give each cell the fixed width from the constructor and the
        // 48dp toolbar height, so all seven cells line up whatever their text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(oneItemWidth, Garnetix.getDimen(R.dimen.sub_toolbar_height_48dp));
        dayViewHolder.linearLayout.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return dayNames.size();
    }

    class DayViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout linearLayout;

        private final TextView dayName;

        public DayViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.layout);
            dayName = itemView.findViewById(R.id.week_day);
        }
    }
}
