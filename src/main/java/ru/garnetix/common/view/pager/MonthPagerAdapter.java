/*
 * Pager adapter with four pages, each showing one of CalendarView's shared CalendarAdapters in a
 * seven-column grid. setAdapters and setListener must be called before binding. Each bind gives
 * the click listener to the adapter at that position and attaches that adapter to the page's
 * RecyclerView.
 */
package ru.garnetix.common.view.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.garnetix.common.R;
import ru.garnetix.common.base.adapter.RecyclerPagerAdapter;

public class MonthPagerAdapter extends RecyclerPagerAdapter<MonthPagerAdapter.MonthHolder> {

    private ArrayList<CalendarAdapter> adapters;
    private DateClickListener listener;

    @Override
    public MonthPagerAdapter.MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_month_grid, parent, false);
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthPagerAdapter.MonthHolder holder, int position) {
        // Position is used directly as a ring slot index, so the list must hold at least
        // NUMBER_OF_PAGES adapters.
        adapters.get(position).setListener(listener);
        holder.monthView.setAdapter(adapters.get(position));
    }

    public void setListener(DateClickListener listener) {
        this.listener = listener;
    }

    void setAdapters(ArrayList<CalendarAdapter> adapters) {
        this.adapters = adapters;
    }

    @Override
    public int getItemCount() {
        // Must match the size of the adapters list.
        return CalendarView.NUMBER_OF_PAGES;
    }

    @Override
    protected void onNotifyItemChanged(RecyclerPagerAdapter.ViewHolder viewHolder) {

    }

    class MonthHolder extends RecyclerPagerAdapter.ViewHolder {

        private final RecyclerView monthView;

        MonthHolder(View itemView) {
            super(itemView);
            monthView = (RecyclerView) itemView;
            // Keeps the grid from dispatching nested scrolls to its parents.
            monthView.setNestedScrollingEnabled(false);
            monthView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 7, RecyclerView.VERTICAL, false));
        }
    }
}
