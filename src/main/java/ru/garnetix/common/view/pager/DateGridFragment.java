/*
 * Fragment that shows one CalendarAdapter as a seven-column grid.
 */
package ru.garnetix.common.view.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.garnetix.common.R;

public class DateGridFragment extends Fragment {

    private CalendarAdapter gridAdapter;

    public void setGridAdapter(CalendarAdapter gridAdapter) {
        this.gridAdapter = gridAdapter;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter lives only in a field, so setGridAdapter must be called on each instance
        // before its view is created, or the grid starts empty.
        RecyclerView monthView = (RecyclerView) inflater.inflate(R.layout.fragment_month_grid, container, false);
        monthView.setAdapter(gridAdapter);
        monthView.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        monthView.setHasFixedSize(true);
        return monthView;
    }

}
