/*
 * Draws the day cells of a month grid whose dates come from the parent adapter's datesList, one
 * timestamp per position. That list drives the item ids, the text and colours set in
 * DateHolder.render, and the timestamp handed to the parent's listener on a tap, so positions must
 * match it. Each cell is made exactly the model's itemHeight tall.
 */
package ru.garnetix.common.view.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;
import ru.garnetix.common.base.BaseViewHolder;
import ru.garnetix.common.data.RepositoryImpl;
import ru.garnetix.common.databinding.GridviewItemEntryDateBinding;
import ru.garnetix.common.entity.CalendarModel;
import ru.garnetix.common.utils.DateUtil;

/**
 * Month grid for picking a day. Days listed in the calendar model ("yyyy-MM-dd" keys) are
 * available and marked; the model's checked date is highlighted, days of the neighbouring months
 * are dimmed. Every cell reports its timestamp to the listener when tapped.
 */
public class CalendarChooseAdapter extends CalendarAdapter {

    private final Context context;

    /**
     * context serves only to inflate the cells.
     */
    public CalendarChooseAdapter(int month, int year, int startDayOfWeek, CalendarModel calendarModel, Context context) {
        super(month, year, startDayOfWeek, calendarModel);
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // The cell's timestamp serves as its item id.
        return datesList.get(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GridviewItemEntryDateBinding binding = GridviewItemEntryDateBinding.inflate(LayoutInflater.from(context), parent, false);
        // The pager is rows * itemHeight tall, so every cell takes exactly itemHeight.
        ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
        params.height = calendarModel.itemHeight;
        binding.getRoot().setLayoutParams(params);
        return new DateHolder(binding);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.render(position);
    }

    private class DateHolder extends BaseViewHolder {

        private final GridviewItemEntryDateBinding binding;

        DateHolder(GridviewItemEntryDateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(v -> {
                // A holder that is being removed or re-laid out has position -1 (NO_POSITION).
                // Such taps are ignored, as are all taps while no listener is set.
                int position = getBindingAdapterPosition();
                if (listener != null && position >= 0) listener.onDateClicked(datesList.get(position));
            });
        }

        @Override
        public void render(int pos) {
            long date = datesList.get(pos);
            // This key is looked up in the model and compared with its checked date, so both must
            // use DateUtil.createDate's form.
            String key = DateUtil.createDate(date);
            boolean currentMonth = DateUtil.getCalendarMonthFromDate(date) == month;
            boolean available = calendarModel.containsKey(key);

            binding.dayNumber.setText(String.valueOf(DateUtil.getDayFromDate(date)));
            int color;
            // The order decides the colour. The checked date gets the accent even in a
            // neighbouring month or when it is not available. Next, available days of this month
            // are white on the dark theme and black otherwise. Everything else is gray_3.
            if (key.equals(calendarModel.getCheckedDate())) color = R.color.colorAccent;
            else if (available && currentMonth) color = RepositoryImpl.getInstance().isDarkTheme() ? R.color.white : R.color.black;
            else color = R.color.gray_3;
            binding.dayNumber.setTextColor(Garnetix.getClr(color));
            // INVISIBLE keeps the marker's space in the cell when it is hidden.
            binding.workerDayIntensity.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
            binding.dayNumber.setAlpha(currentMonth ? 1f : 0.5f);
        }
    }
}
