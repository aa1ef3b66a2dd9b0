/*
 * Lists the visits of one multi-visit booking, one card per MultiEntry, with a final row for
 * adding another visit. Each card asks the server for the dates open to its visit's entries. It
 * shows them as a tab bar of days above a pager of time pages, and the two are kept in step both
 * ways. Only the latest request of a card may fill it, and the selected day follows the
 * adapter-wide date string.
 */
package ru.garnetix.module.multientry.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.functions.Consumer;

import ru.garnetix.R;
import ru.garnetix.common.Garnetix;
import ru.garnetix.common.base.BlankViewModel;
import ru.garnetix.common.entity.Entry;
import ru.garnetix.common.entity.JournalDay;
import ru.garnetix.common.entity.MultiEntry;
import ru.garnetix.common.entity.OverviewDay;
import ru.garnetix.common.entity.Warning;
import ru.garnetix.common.entity.Worker;
import ru.garnetix.common.entity.retrofit.request.DatesRequest;
import ru.garnetix.common.entity.retrofit.response.DatesResponse;
import ru.garnetix.common.utils.DateUtil;
import ru.garnetix.common.view.JournalTabBar;
import ru.garnetix.common.view.time.ResizableViewPager;
import ru.garnetix.common.view.time.TimeChooseListener;
import ru.garnetix.legacy.dialog.CalendarDialog;
import ru.garnetix.legacy.listener.SelectDateListener;
import ru.garnetix.legacy.listener.SimpleItemClickListener;

public class OneTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Visits in display order: position i is card i, and position model.size() is the add row.
     */
    private ArrayList<MultiEntry> model = new ArrayList<>();

    private final TimeChooseListener listener;
    private final FragmentManager fragmentManager;
    private final BlankViewModel viewModel;

    /**
     * Day string shared by all cards. Each date response sets it from its visit's start time, and
     * readDays selects the tab whose day string equals it.
     */
    private String date;

    private ArrayList<Worker> workers;
    /**
     * Grows over the adapter's life; nothing in the adapter removes entries from it.
     */
    private ArrayList<Warning> warnings = new ArrayList<>();
    public OneTimeAdapter(TimeChooseListener listener, FragmentManager fragmentManager, BlankViewModel viewModel) {
        this.listener = listener;
        this.fragmentManager = fragmentManager;
        this.viewModel = viewModel;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // View types are layout ids, so the type can be inflated directly. The add row gets its
        // own holder, and every other type gets a time-picker card.
        if(viewType == R.layout.list_item_add_new_entry) {
            View view = layoutInflater.inflate(viewType, viewGroup, false);
            return  new AddEntryHolder(view);
        }
        View view = layoutInflater.inflate(viewType, viewGroup, false);
        return new TimePickerHolder(view);
    }

    @Override public int getItemViewType(int position) {
        // The row one past the last visit is the add row. For example, with 3 visits, positions 0
        // to 2 are cards and position 3 is the add row.
        if(position == (model.size())) {
            return R.layout.list_item_add_new_entry;
        }
        return R.layout.list_item_super_time;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof  TimePickerHolder) {
            MultiEntry entry = model.get(position);
            TimePickerHolder holder = (TimePickerHolder) viewHolder;
            // The card shows the worker and services of the visit's first entry.
            Entry first = entry.getEntryAt(0);
            if (first != null) holder.workersView.setData(first, workers, warnings);
            holder.visitLabel.setText(Garnetix.getStr(R.string.visit_with_colon, String.valueOf(position + 1)));
            setupButton(entry.isVisible(), holder, entry.getTimeBegin(), position);

            // A card that already holds days from an earlier response is shown from them at once.
            // queryDates then asks again, and its answer replaces them.
            if(holder.isInit()) {
                holder.setupHolder();
            }
            holder.queryDates();
        }
    }
    private void setupButton(boolean isVisible, TimePickerHolder holder, long timeBegin, int position) {
        // The first visit can't be removed, and neither can the only one.
        holder.deleteButton.setVisibility(model.size() == 1 || position == 0 ? View.GONE : View.VISIBLE);
        holder.visibilityButton.setText(isVisible ? R.string.collapse : R.string.change_time);
        // A start time of 0 means no time is picked yet, so there is nothing to collapse or change
        // and the button is hidden.
        holder.visibilityButton.setVisibility(timeBegin == 0 ? View.GONE : View.VISIBLE);
        holder.content.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override public int getItemCount() {
        return model.size() + 1;
    }

    /**
     * Stores the caller's lists as given and redraws all rows, so each card sends a new dates
     * request.
     */
    public void setModel(ArrayList<MultiEntry> entries, ArrayList<Worker> workers) {
        this.model = entries;
        this.workers = workers;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw. The value is read by readDays on the next date response, which also
     * overwrites it.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Warnings of later reservations are added to the ones already held; a warning whose id is
     * already held is dropped.
     */
    public void setWarnings(ArrayList<Warning> warnings) {
        if (warnings == null) return;
        for (Warning warning : warnings) {
            boolean held = false;
            // Ids are checked against every held warning, including ones added earlier in this
            // loop, so duplicates within one call are dropped too.
            for (Warning old : this.warnings) held |= old.getId() == warning.getId();
            if (!held) this.warnings.add(warning);
        }
    }

    /**
     * One visit card. Its days and dates lists run in parallel and line up with the tab bar and
     * the pager pages; selectedPosition is the page to show.
     */
    class TimePickerHolder extends RecyclerView.ViewHolder implements SimpleItemClickListener, View.OnClickListener {

        private final OverviewTabBarAdapter adapter;
        private final ViewTimePagerAdapter timeAdapter;
        private final TextView visibilityButton;
        private final TextView deleteButton;
        private final TextView visitLabel;
        private final EntryWorkerView workersView;
        private final JournalTabBar tabBar;
        private final ResizableViewPager pager;
        private final RelativeLayout content;
        private final ImageView calendarButton;
        private final View emptyMessage;

        private ArrayList<JournalDay> days = new ArrayList<>();
        private ArrayList<String> dates = new ArrayList<>();
        private int selectedPosition;
        private int requestId;

        TimePickerHolder(@NonNull View itemView) {
            super(itemView);
            visibilityButton = itemView.findViewById(R.id.visibility_button);
            workersView = itemView.findViewById(R.id.workers_view);
            // Company and discount come from the first visit. It exists here because cards are
            // only created for positions below model.size().
            timeAdapter = new ViewTimePagerAdapter(model.get(0).getCompanyId(), viewModel);
            emptyMessage = itemView.findViewById(R.id.empty_message);
            deleteButton = itemView.findViewById(R.id.delete_button);
            visitLabel = itemView.findViewById(R.id.visit_label);
            calendarButton = itemView.findViewById(R.id.calendar_button);
            tabBar = itemView.findViewById(R.id.header);
            pager = itemView.findViewById(R.id.schedule_pager);
            content = itemView.findViewById(R.id.time_content);

            timeAdapter.setTimeChooseListener(listener);
            timeAdapter.setDiscountId(model.get(0).getDiscountId());
            // Pager scrolling moves the tab bar, and tab taps come back through onItemClick, so
            // both stay on the same day.
            pager.addOnPageChangeListener(new InternalViewPagerListener());
            pager.setAdapter(timeAdapter);

            adapter = new OverviewTabBarAdapter(this);
            tabBar.setAdapter(adapter);

            visibilityButton.setOnClickListener(this);
            calendarButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        private  void queryDates() {
            // Sends the visit's entries, company and discount. Errors are ignored, and the card
            // keeps what it already shows.
            MultiEntry entry = model.get(getAdapterPosition());
            viewModel.executeQuery(viewModel.getRepository().apiGetDates(new DatesRequest(entry.getEntries(), entry.getCompanyId(), entry.getDiscountId())), createDatesCallback(), error -> { });
        }

        public boolean isInit() {
            return !days.isEmpty();
        }

        private Consumer<DatesResponse> createDatesCallback() {
            // Each request takes a higher id. A response whose id is no longer the latest is
            // dropped, so only the newest request from a rebind or recycle fills the card.
            final int id = ++requestId;
            return new Consumer<DatesResponse>() {
                @Override
                public void accept(DatesResponse response) {
                    if (id != requestId) return;
                    if (response.isError()) return;
                    List<DatesResponse.Date> data = response.getData();

                    // The card may have moved, or its visit may have been removed, while the
                    // request was out; a position beyond the model ends here.
                    if(model.size() <= getAdapterPosition()) return;
                    days = new ArrayList<>();
                    dates = new ArrayList<>();

                    if(getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The adapter-wide date is set to this visit's start day before the days are
                    // read, so readDays selects that day.
                    date = DateUtil.createDate(model.get(getAdapterPosition()).getTimeBegin());

                    for(int i = 0; i < data.size(); i++) readDays(data.get(i), i);

                    // With no open days, the message takes the place of the time content and
                    // setupHolder is not called.
                    if(data.size() == 0) {
                        emptyMessage.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                        return;
                    }
                    emptyMessage.setVisibility(View.GONE);
                    setupHolder();
                }
            };
        }

        private void readDays(DatesResponse.Date dayData, int absoluteIndex) {
            Calendar calendar = Calendar.getInstance();
            String dateString = dayData.getDay();

            // If no day matches, selectedPosition keeps its earlier value.
            if(date != null && dateString.equals(date)) {
                selectedPosition = absoluteIndex;
            }

            dates.add(dateString);
            // Each OverviewDay carries the calendar day together with the slot data from the
            // response.
            calendar.setTimeInMillis(DateUtil.getMillis(dateString));
            days.add(new OverviewDay(calendar, dayData.getDayTime()));
        }

        private void setupDialogFragment() {
            final CalendarDialog dialog = new CalendarDialog();
            final Bundle bundle = new Bundle();

            dialog.setDateSelectedListener(createDateListener());

            bundle.putStringArrayList("date", dates);
            dialog.setArguments(bundle);
            dialog.show(fragmentManager, "CalendarDialog");
        }

        private SelectDateListener createDateListener() {
            // The picked date is turned into the same string form as the response days, and its
            // index in dates is the pager page.
            return date -> pager.setCurrentItem(dates.indexOf(DateUtil.createDate(date)));
        }

        private void setupHolder() {
            // Both adapters get the same days list, so tab i and page i are the same day.
            adapter.setTabDays(days);
            timeAdapter.setData(days, model.get(getAdapterPosition()).getEntries(), getAdapterPosition());
            pager.setCurrentItem(selectedPosition);
            itemView.findViewById(R.id.super_layout).setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemClick(View view, int position) {
            // Jumps without animation. Storing the position lets a later setupHolder return to
            // this day.
            pager.setCurrentItem(position, false);
            selectedPosition = position;
        }

        @Override public void onClick(View v) {
            if(v.getId() == R.id.visibility_button) {
                listener.onHeaderClicked(getAdapterPosition());
            }
            if(v.getId() == R.id.delete_button) {
                listener.onDeleteClicked(getAdapterPosition());
            }
            if(v.getId() == R.id.calendar_button) {
                setupDialogFragment();
            }
        }

        private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabBar.scrollToTab(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabBar.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        }
    }

    class AddEntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AddEntryHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the add row's position, which equals the number of visits.
            OneTimeAdapter.this.listener.onAddClicked(getAdapterPosition());
        }
    }
}
