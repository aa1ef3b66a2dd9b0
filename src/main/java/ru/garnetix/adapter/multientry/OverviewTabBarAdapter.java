package ru.garnetix.adapter.multientry;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.listener.SimpleItemClickListener;
import ru.garnetix.model.JournalDay;
import ru.garnetix.model.OverviewDay;
import ru.garnetix.util.DateUtil;

/**
 * Horizontal day tabs. A tap reports the tab position to the listener, which OneTimeAdapter uses
 * to move its pager.
 */
public class OverviewTabBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<JournalDay> tabDays = new ArrayList<>();

    private final SimpleItemClickListener listener;
    private final Long now;

    public OverviewTabBarAdapter(SimpleItemClickListener listener) {
        this.listener = listener;
        // Today's midnight, taken once at construction. A tab is marked as today only when its
        // getDate() equals this value.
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

        // Only OverviewDay carries slot availability. Other days hide the slot row, which also
        // clears it on recycled views.
        if (day instanceof OverviewDay) {
            setupDayTimesVisibility(holder, (OverviewDay) day);
        } else {
            holder.dayTimeArea.setVisibility(View.GONE);
        }

        setupDayNameTextColor(day, holder);

        holder.dayName.setText(DateUtil.getDayName(day.getDayOfWeek()));
        holder.dayNumber.setText(String.valueOf(day.getDayNumber()));
        holder.month.setText(DateUtil.getMonth(day.getMonth()));
    }

    private void setupDayNameTextColor(JournalDay day, OverviewDayHolder holder) {
        // Every branch sets a colour, because recycled holders keep the last one. Days 1 and 7 get
        // the failure colour.
        if (day.getDayOfWeek() == 1 || day.getDayOfWeek() == 7) {
            holder.dayName.setTextColor(Garnetix.getClr(R.color.calendar_failure_text));
        } else {
            holder.dayName.setTextColor(Garnetix.getClr(R.color.body_text_2));
        }

        holder.month.setTextColor(Garnetix.getClr(R.color.body_text_1));
        if (day.getDate().equals(now)) {
            holder.dayNumber.setTextColor(Garnetix.getClr(R.color.theme_accent_2));
        } else {
            holder.dayNumber.setTextColor(Garnetix.getClr(R.color.body_text_1));
        }
    }

    /**
     * Four slots, each shown as free or reserved by its own flag. The evening test is written
     * inverted but gives the same mapping.
     */
    private void setupDayTimesVisibility(OverviewDayHolder holder, OverviewDay day) {
        holder.night.setBackground(Garnetix.getImage(day.hasNight()
            ? R.drawable.bckg_round_day_free
            : R.drawable.bckg_round_day_resereved));

        holder.morning.setBackground(Garnetix.getImage(day.hasMoring()
            ? R.drawable.bckg_round_day_free
            : R.drawable.bckg_round_day_resereved));

        holder.day.setBackground(Garnetix.getImage(day.hasDay()
            ? R.drawable.bckg_round_day_free
            : R.drawable.bckg_round_day_resereved));

        holder.evening.setBackground(Garnetix.getImage(!day.hasEvening()
            ? R.drawable.bckg_round_day_resereved
            : R.drawable.bckg_round_day_free));
    }

    @Override
    public int getItemCount() {
        return tabDays.size();
    }

    class OverviewDayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView dayName;
        private final TextView dayNumber;
        private final TextView month;
        private final View morning;
        private final View day;
        private final View evening;
        private final View night;
        private final View dayTimeArea;

        public OverviewDayHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            dayTimeArea = view.findViewById(R.id.day_time_area);
            dayName = view.findViewById(R.id.entry_day_name);
            dayNumber = view.findViewById(R.id.entry_day);
            month = view.findViewById(R.id.month_text);
            night = view.findViewById(R.id.night);
            morning = view.findViewById(R.id.morning);
            day = view.findViewById(R.id.day);
            evening = view.findViewById(R.id.evening);
        }

        @Override
        public void onClick(View v) {
            OverviewTabBarAdapter.this.listener.onItemClick(v, getAdapterPosition());
        }
    }
}
