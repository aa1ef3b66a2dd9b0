/*
 * Turns a list of JournalDay values into day tabs showing weekday, day number and month. Weekend
 * names get a separate colour, and today's number gets the accent colour. Days that are
 * OverviewDay also show four slot markers, and other days hide that area. setTabDays swaps the
 * whole list and redraws.
 */
package ru.garnetix.module.multientry.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import ru.garnetix.R;
import ru.garnetix.common.Garnetix;
import ru.garnetix.common.entity.JournalDay;
import ru.garnetix.common.entity.OverviewDay;
import ru.garnetix.common.utils.DateUtil;
import ru.garnetix.databinding.ViewOverviewDayTabBinding;
import ru.garnetix.legacy.listener.SimpleItemClickListener;

/**
 * Horizontal day tabs. A tap reports the tab position to the listener, which the time adapters
 * use to move their pager.
 */
public class OverviewTabBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list object. OneTimeAdapter passes the same list to its pager, so tab
     * positions equal page positions.
     */
    private ArrayList<JournalDay> tabDays = new ArrayList<>();

    private final SimpleItemClickListener listener;
    /**
     * Boxed, so the today check uses equals, which compares values rather than identity.
     */
    private final Long now;

    public OverviewTabBarAdapter(SimpleItemClickListener listener) {
        this.listener = listener;
        // Today's midnight, taken once at construction. A tab is marked as today only when its
        // day starts at this value.
        now = DateUtil.resetTimeToMidnight(System.currentTimeMillis());
    }

    public void setTabDays(ArrayList<JournalDay> days) {
        this.tabDays = days;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.view_overview_day_tab, parent, false);
        return new OverviewDayHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final OverviewDayHolder holder = (OverviewDayHolder) viewHolder;
        final JournalDay day = tabDays.get(position);

        // Only OverviewDay carries slot flags. The area is hidden otherwise, so a recycled tab
        // does not keep earlier markers.
        if (day instanceof OverviewDay) {
            setupDayTimesVisibility(holder, (OverviewDay) day);
        } else {
            holder.binding.dayTimeArea.setVisibility(View.GONE);
        }

        setupDayNameTextColor(day, holder);

        holder.binding.entryDayName.setText(DateUtil.getDayName(day.getDayOfWeek()));
        holder.binding.entryDay.setText(String.valueOf(day.getDayNumber()));
        holder.binding.monthText.setText(DateUtil.getMonth(day.getMonth()));
    }

    private void setupDayNameTextColor(JournalDay day, OverviewDayHolder holder) {
        // Every branch sets a colour, because recycled holders keep the last one. Sundays and
        // Saturdays get the failure colour.
        if (day.getDayOfWeek() == Calendar.SUNDAY || day.getDayOfWeek() == Calendar.SATURDAY) {
            holder.binding.entryDayName.setTextColor(Garnetix.getClr(R.color.calendar_failure_text));
        } else {
            holder.binding.entryDayName.setTextColor(Garnetix.getClr(R.color.body_text_2));
        }

        // The month colour is reset on each bind. The day number is then coloured by comparing
        // both times cut to midnight, so a day whose millis fall at any hour of today matches now.
        holder.binding.monthText.setTextColor(Garnetix.getClr(R.color.body_text_1));
        if (now.equals(DateUtil.resetTimeToMidnight(day.getTimeInMillis()))) {
            holder.binding.entryDay.setTextColor(Garnetix.getClr(R.color.theme_accent_2));
        } else {
            holder.binding.entryDay.setTextColor(Garnetix.getClr(R.color.body_text_1));
        }
    }

    /**
     * Four slots, each shown as free or reserved by its own flag.
     */
    private void setupDayTimesVisibility(OverviewDayHolder holder, OverviewDay day) {
        // Set visible on every bind because onBindViewHolder hides it for days without slot data.
        holder.binding.dayTimeArea.setVisibility(View.VISIBLE);

        // A true flag means the slot is free; false shows the reserved background.
        holder.binding.night.setBackground(Garnetix.getImage(day.hasNight()
            ? R.drawable.bckg_round_day_free
            : R.drawable.bckg_round_day_resereved));

        holder.binding.morning.setBackground(Garnetix.getImage(day.hasMorning()
            ? R.drawable.bckg_round_day_free
            : R.drawable.bckg_round_day_resereved));

        holder.binding.day.setBackground(Garnetix.getImage(day.hasDay()
            ? R.drawable.bckg_round_day_free
            : R.drawable.bckg_round_day_resereved));

        holder.binding.evening.setBackground(Garnetix.getImage(day.hasEvening()
            ? R.drawable.bckg_round_day_free
            : R.drawable.bckg_round_day_resereved));
    }

    @Override
    public int getItemCount() {
        // One tab per day; an empty list shows no tabs.
        return tabDays.size();
    }

    class OverviewDayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ViewOverviewDayTabBinding binding;

        /**
         * The click listener is set once per holder. It reads the position at click time, so a
         * recycled tab reports its current place.
         */
        public OverviewDayHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            binding = ViewOverviewDayTabBinding.bind(view);
        }

        @Override
        public void onClick(View v) {
            // The adapter position goes to the listener. In OneTimeAdapter, that moves the pager
            // to the same index.
            OverviewTabBarAdapter.this.listener.onItemClick(v, getAdapterPosition());
        }
    }
}
