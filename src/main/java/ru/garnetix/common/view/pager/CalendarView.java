/*
 * Compound month-calendar widget with three parts: a header holding arrows and a month title, a
 * weekday row, and an InfiniteViewPager whose pages are month grids. Four CalendarAdapters are
 * kept in a ring and reused, and a page index modulo four picks the adapter. On each page change,
 * MonthChangeListener moves the shared currentDateTime by one month and rebuilds the adapter that
 * becomes the new neighbour. updateDatesParams then reports the month to the CalendarListener and
 * updates the title. The two-argument constructor builds the views and the ring, setupPages must
 * then be called with a MonthPagerAdapter before any month is shown, and subclasses supply each
 * month's adapter through createCalendarAdapter.
 */
package ru.garnetix.common.view.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;
import ru.garnetix.common.entity.CalendarModel;
import ru.garnetix.common.utils.DateUtil;

import static java.util.Calendar.DATE;
import static java.util.Calendar.MONTH;

public abstract class CalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * Size of the adapter ring; MonthPagerAdapter reports it as its item count, and page indexes
     * are taken modulo it.
     */
    public static final int NUMBER_OF_PAGES = 4;
    public static final int DEFAULT_WIDTH = 0;
    protected int startDayOfWeek = Garnetix.setStartDayOfWeek();
    private final ArrayList<CalendarAdapter> datePagerAdapters = new ArrayList<>();
    private InfiniteViewPager monthViewPager;
    private LinearLayout rootView;
    private TextView monthTitle;
    protected CalendarModel model = new CalendarModel();
    private CalendarListener calendarListener;
    private MonthChangeListener pageChangeListener;
    private HeightChangeListener heightChangeListener;
    private RelativeLayout monthArea;
    /**
     * First day of the displayed month; every adapter rebuild is computed from it, and paging
     * moves it by one month.
     */
    private long currentDateTime;
    /**
     * True while the pager drags or settles, and arrow taps are ignored then.
     */
    private boolean isScroll = false;

    /**
     * Leaves views, pager and adapters unset; the other methods rely on the attrs constructor
     * having built them.
     */
    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a root given, inflate attaches the layout to this view and returns this, so
        // getChildAt(0) is the layout's top view. Its children are found by position: 0 header, 1
        // weekday list, 2 pager.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_month_calendar, this);
        rootView = (LinearLayout) rootView.getChildAt(0);
        monthArea = (RelativeLayout) rootView.getChildAt(0);

        // Must run before setupViewPager and setupShowingMonthArea, which read the model it fills.
        readParams(context, attrs);

        monthTitle = (TextView) monthArea.getChildAt(1);
        // Header children 0 and 2 are the arrows, and onClick tells them apart by id.
        monthArea.getChildAt(0).setOnClickListener(this);
        monthArea.getChildAt(2).setOnClickListener(this);

        setupViewPager();
        setupShowingMonthArea();
        setupWeekList();
        // setupAdapters calls the abstract createCalendarAdapter while this constructor is still
        // running, so a subclass's own field initialisers have not run yet at that point.
        setupAdapters();
    }

    private void setupViewPager() {
        monthViewPager = (InfiniteViewPager) rootView.getChildAt(2);
        monthViewPager.setModel(model);
        monthViewPager.setHeightChangeListener(createHeightChangeListener());
        pageChangeListener = new MonthChangeListener();
        monthViewPager.addOnPageChangeListener(pageChangeListener);
    }

    private HeightChangeListener createHeightChangeListener() {
        // Turns pager heights into whole-view heights by adding the header and weekday row to
        // both.
        return (oldHeight, newHeight) -> {
            if (heightChangeListener != null)
                heightChangeListener.onHeightChange(oldHeight + getHeaderHeight(), newHeight + getHeaderHeight());
        };
    }

    private void readParams(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        boolean showMonthArea = typedArray.getBoolean(R.styleable.CalendarView_show_month_area, true);
        boolean isSixMonth = typedArray.getBoolean(R.styleable.CalendarView_six_month, true);
        // The default row height is the button_size_36dp dimension; getDimension returns pixels as
        // a float, truncated here.
        int itemHeight = (int) typedArray.getDimension(R.styleable.CalendarView_item_height, Garnetix.getDimen(R.dimen.button_size_36dp));
        // -1 when no pager_id attribute is given.
        int pagerID = typedArray.getInteger(R.styleable.CalendarView_pager_id, -1);
        model.setShowMonthArea(showMonthArea);
        model.setSixMonth(isSixMonth);
        model.itemHeight = itemHeight;
        model.pagerID = pagerID;
        typedArray.recycle();
    }

    public void setHeightChangeListener(HeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }

    private void setupWeekList() {
        RecyclerView weekList = (RecyclerView) rootView.getChildAt(1);
        weekList.setLayoutManager(new LinearLayoutManager(rootView.getContext(), HORIZONTAL, false));
        weekList.setHasFixedSize(true);
        WeekAdapter weekAdapter = createAdapter();
        weekList.setAdapter(weekAdapter);
    }

    public WeekAdapter createAdapter() {
        return new WeekAdapter(startDayOfWeek, DEFAULT_WIDTH);
    }

    /**
     * Builds the four ring slots around the first day of the current month, in an order that
     * matches OFFSET 1000. 1000 % 4 = 0 is this month, 1001 maps to slot 1 for next month, 1002 to
     * slot 2 two months ahead, and 999 to slot 3 for the previous month.
     */
    private void setupAdapters() {
        Calendar calendar = Calendar.getInstance();
        // Only the day is reset and the time of day remains; the adapters read only month and year
        // from it.
        calendar.set(DATE, 1);
        currentDateTime = calendar.getTimeInMillis();
        // calendarListener is still null during construction, so this call only sets the title.
        updateDatesParams();

        CalendarAdapter currentMonthAdapter = createCalendarAdapter(currentDateTime);

        calendar.add(MONTH, 1);
        CalendarAdapter nextMonthAdapter = createCalendarAdapter(calendar.getTimeInMillis());

        calendar.add(MONTH, 1);
        CalendarAdapter nextNextMonthAdapter = createCalendarAdapter(calendar.getTimeInMillis());

        // Going back three months from two months ahead lands on the previous month.
        calendar.add(MONTH, -3);
        CalendarAdapter prevMonthAdapter = createCalendarAdapter(calendar.getTimeInMillis());

        datePagerAdapters.add(currentMonthAdapter);
        datePagerAdapters.add(nextMonthAdapter);
        datePagerAdapters.add(nextNextMonthAdapter);
        datePagerAdapters.add(prevMonthAdapter);
    }

    /**
     * The refresh happens before setAdapter. It rebuilds the current slot and its neighbours from
     * currentDateTime and gives the pager its row count, so the first measure after setAdapter
     * already has rows.
     */
    public void setupPages(MonthPagerAdapter monthPagerAdapter) {
        monthPagerAdapter.setListener(createOnItemListener());
        monthPagerAdapter.setAdapters(datePagerAdapters);
        InfinitePagerAdapter infiniteAdapter = new InfinitePagerAdapter(monthPagerAdapter);
        pageChangeListener.refreshAdapters(pageChangeListener.getCurrentPage());
        monthViewPager.setAdapter(infiniteAdapter);
    }

    /**
     * Called four times from the constructor, once per ring slot; each call should return its own
     * adapter, since the slots are rebuilt for different months.
     */
    public abstract CalendarAdapter createCalendarAdapter(long dateTime);

    public CalendarModel getModel() {
        return model;
    }

    /**
     * Pages one month toward dateTime when it falls outside the displayed month, and otherwise
     * does nothing. currentDateTime is first set one month beyond the target, and the page change
     * moves it back. Example: while May is shown and the pager rests on the listener's page, a
     * target of 10 February sets currentDateTime to 10 March and refreshAdapters rebuilds March
     * with February and April around it. setCurrentItem(current - 1) then fires onPageSelected,
     * whose backward step sets currentDateTime to 1 February and rebuilds the slot before it for
     * January.
     */
    public void moveToDateTime(long dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentDateTime);
        calendar.set(DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long minDate = calendar.getTimeInMillis();
            calendar.add(MONTH, 1);
        // maxDate is the last millisecond of the displayed month.
        long maxDate = calendar.getTimeInMillis() - 1;
        calendar.setTimeInMillis(dateTime);

        if (dateTime < minDate) {
            calendar.add(MONTH, 1);
            currentDateTime = calendar.getTimeInMillis();
            int current = monthViewPager.getCurrentItem();
            pageChangeListener.refreshAdapters(current);
            monthViewPager.setCurrentItem(current - 1);
        } else if (dateTime > maxDate) {
            calendar.add(MONTH, -1);
            currentDateTime = calendar.getTimeInMillis();
            int current = monthViewPager.getCurrentItem();
            pageChangeListener.refreshAdapters(current);
            monthViewPager.setCurrentItem(current + 1);
        }
    }

    /**
     * Reads month and year from currentDateTime, so callers must shift currentDateTime first.
     */
    private void updateDatesParams() {
        int month = DateUtil.getCalendarMonthFromDate(currentDateTime);
        int year = DateUtil.getYearFromDate(currentDateTime);

        if (calendarListener != null)
            calendarListener.onChangeMonth(month, year);

        if (!model.isShowMonthArea())
            return;

        String monthText = DateUtil.getFullMonth(month) + " " + year;
        monthTitle.setText(monthText);
    }

    /**
     * Counts from the listener's page; the page change fires onPageSelected, which shifts the
     * month.
     */
    public void prevMonth() {
        monthViewPager.setCurrentItem(pageChangeListener.getCurrentPage() - 1);
    }

    public void nextMonth() {
        monthViewPager.setCurrentItem(pageChangeListener.getCurrentPage() + 1);
    }

    private void setupShowingMonthArea() {
        monthArea.setVisibility(model.isShowMonthArea() ? VISIBLE : GONE);
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /**
     * calendarListener is called without a null check, so it must be set before any date can be
     * tapped.
     */
    public DateClickListener createOnItemListener() {
        return new DateClickListener() {
            @Override
            public void onDateClicked(long dateTime) {
                calendarListener.onSelectDate(dateTime);
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (isScroll) return;
        int id = v.getId();
        if (id == R.id.left_arrow) prevMonth();
        if (id == R.id.right_arrow) nextMonth();
    }

    /**
     * A new WeekAdapter picks up the current startDayOfWeek, and each month grid is redrawn; the
     * date lists themselves are not regenerated.
     */
    public void refreshView() {
        setupWeekList();
        for (CalendarAdapter calendarAdapter : datePagerAdapters) {
            calendarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapters read isSixMonth from the new model only when they next rebuild their lists.
     */
    public void setModel(CalendarModel model) {
        this.model = model;
        for (CalendarAdapter datePagerAdapter : datePagerAdapters) {
            datePagerAdapter.setModel(model);
        }
    }

    public int getCurrentHeight() {
        return monthViewPager.getViewHeight() + getHeaderHeight();
    }

    /**
     * The sub_toolbar_height_48dp dimension when the month area is shown, plus the
     * button_size_36dp dimension for the weekday row.
     */
    private int getHeaderHeight() {
        int monthArea = model.isShowMonthArea() ? Garnetix.getDimen(R.dimen.sub_toolbar_height_48dp) : 0;
        return monthArea + Garnetix.getDimen(R.dimen.button_size_36dp);
    }

    /**
     * Keeps the ring in step with the pager. currentPage is the last page handled, and comparing a
     * new page with it picks a forward shift, a backward shift, or a rebuild of all three
     * neighbouring slots.
     */
    public class MonthChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Starts at the page the pager starts on.
         */
        private int currentPage = InfiniteViewPager.OFFSET;

        public int getCurrentPage() {
            return currentPage;
        }

        private int getNext(int itemID) {
            return (itemID + 1) % NUMBER_OF_PAGES;
        }

        private int getPrevious(int itemID) {
            // Adding NUMBER_OF_PAGES keeps the result non-negative, e.g. 0 gives 3 % 4 = 3 and
            // 1000 gives 1003 % 4 = 3.
            return (itemID + NUMBER_OF_PAGES - 1) % NUMBER_OF_PAGES;
        }

        public int getCurrent(int itemID) {
            return itemID % NUMBER_OF_PAGES;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            isScroll = state != ViewPager.SCROLL_STATE_IDLE;
        }

        @Override
        public void onPageSelected(int itemID) {
            // Order matters: refreshAdapters moves currentDateTime first, so updateDatesParams
            // reports the new month.
            refreshAdapters(itemID);
            updateDatesParams();
        }

        /**
         * Only one branch runs. Example: swiping from 1000 to 1001 moves currentDateTime to the
         * first of next month and rebuilds slot getNext(1001) = 2 for the month after that. Slot 0
         * already holds the month just left, so it needs no rebuild.
         */
        public void refreshAdapters(int itemID) {
            CalendarAdapter currentFragment = datePagerAdapters.get(getCurrent(itemID));
            CalendarAdapter previousFragment = datePagerAdapters.get(getPrevious(itemID));
            CalendarAdapter nextFragment = datePagerAdapters.get(getNext(itemID));
            Calendar calendar = Calendar.getInstance();

            if (itemID == currentPage)
                updateCurrentAdapter(currentFragment, nextFragment, previousFragment, calendar);
            if (itemID > currentPage) updateNextAdapter(nextFragment, calendar);
            if (itemID < currentPage) updatePrevAdapter(previousFragment, calendar);
            // Passed to the pager before the redraw so its next measure uses this month's row
            // count.
            monthViewPager.setRows(currentFragment.getRows());
            currentFragment.notifyDataSetChanged();
            // Recorded last so the comparisons above see the previous page.
            currentPage = itemID;
        }

        /**
         * Rebuilds all three neighbouring slots from currentDateTime; used by setupPages and
         * moveToDateTime.
         */
        private void updateCurrentAdapter(CalendarAdapter currentFragment, CalendarAdapter nextFragment, CalendarAdapter previousFragment, Calendar calendar) {
            currentFragment.updateAdapter(currentDateTime);
            calendar.setTimeInMillis(currentDateTime);
            calendar.set(DATE, 1);
            calendar.add(MONTH, -1);
            previousFragment.updateAdapter(calendar.getTimeInMillis());
            calendar.setTimeInMillis(currentDateTime);
            calendar.add(MONTH, 1);
            nextFragment.updateAdapter(calendar.getTimeInMillis());
        }

        /**
         * Moves currentDateTime back to the first of the previous month, then rebuilds the slot
         * before it for the month before that.
         */
        private void updatePrevAdapter(CalendarAdapter previousFragment, Calendar calendar) {
            calendar.setTimeInMillis(currentDateTime);
            calendar.set(DATE, 1);
            calendar.add(MONTH, -1);
            currentDateTime = calendar.getTimeInMillis();
            calendar.add(MONTH, -1);
            previousFragment.updateAdapter(calendar.getTimeInMillis());
        }

        private void updateNextAdapter(CalendarAdapter nextFragment, Calendar calendar) {
            calendar.setTimeInMillis(currentDateTime);
            calendar.set(DATE, 1);
            calendar.add(MONTH, 1);
            currentDateTime = calendar.getTimeInMillis();
            calendar.add(MONTH, 1);
            nextFragment.updateAdapter(calendar.getTimeInMillis());
        }
    }
}
