/*
 * Horizontal strip of day tabs bound to a ViewPager: each JournalDay in the tab model becomes one
 * inflated tab showing weekday, day number and month. Page-change callbacks from the pager move
 * the strip and its selected state, and a tab click sets the pager's current item, so the two stay
 * in step both ways. setTabModel must be called with a non-null list before setViewPager, because
 * building the tabs reads that list; the tab count follows the model, not the pager's adapter.
 */
package ru.garnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;
import ru.garnetix.common.entity.JournalDay;
import ru.garnetix.common.utils.DateUtil;

public class DaysTabLayout extends HorizontalScrollView implements View.OnClickListener {
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int DEFAULT_TAB_HEIGHT = 48;

    private SlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ArrayList<JournalDay> tabModel;
    private int titleOffset;
    private final InternalViewPagerListener pageListener = new InternalViewPagerListener();

    public DaysTabLayout(Context context) {
        this(context, null);
    }

    public DaysTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaysTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Density turns the 24 dp offset into pixels, e.g. 48 px at density 2; scrollToTab
        // subtracts it so part of the previous tab stays in view.
        titleOffset = (int) (Garnetix.getDensity() * TITLE_OFFSET_DIPS);

        tabStrip = new SlidingTabStrip(context);
        tabStrip.setHeight((int) (Garnetix.getDensity() * DEFAULT_TAB_HEIGHT));
        tabStrip.setColor(Garnetix.getClr(R.color.colorAccent));
        addView(tabStrip, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bringChildToFront(tabStrip);
    }

    public void setViewPager(ViewPager v) {
        // Old tabs are dropped first so repeated calls do not duplicate them, and the listener
        // moves from the previous pager to the new one so only the current pager drives the strip;
        // passing null leaves the strip empty.
        tabStrip.removeAllViews();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = v;
        if (v != null) {
            v.addOnPageChangeListener(pageListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final int adapterCount = tabModel.size();
        View tabView;
        for (int i = 0; i < adapterCount; ++i) {
            tabView = LayoutInflater.from(getContext()).inflate(R.layout.scroll_view_item, tabStrip, false);
            setupTabView(tabView, i);
            tabView.setLayoutParams(calculateLayoutParams());
            tabView.setOnClickListener(this);
            tabStrip.addView(tabView);
            // Only the tab at the pager's current item starts selected; onPageSelected keeps this
            // in step afterwards.
            if (i == viewPager.getCurrentItem())
                tabView.setSelected(true);
        }
    }

    private LinearLayout.LayoutParams calculateLayoutParams(){
        // Tabs are square, 48 dp each way, e.g. 144 x 144 px at density 3.
        int width = (int) (DEFAULT_TAB_HEIGHT * Garnetix.getDensity());
        int height = (int) (DEFAULT_TAB_HEIGHT * Garnetix.getDensity());
        return new LinearLayout.LayoutParams(width, height);
    }

    private void setupTabView(View view, int position) {
        TextView dayName = view.findViewById(R.id.entry_day_name);
        TextView dayNumber = view.findViewById(R.id.entry_day);
        TextView month = view.findViewById(R.id.month_text);

        String dayNameStr = DateUtil.getDayName(tabModel.get(position).getDayOfWeek());
        // Capitalizes the first letter and lowercases the rest; the day name must be non-empty, or
        // substring(0, 1) throws.
        dayName.setText(dayNameStr.substring(0, 1).toUpperCase() + dayNameStr.substring(1).toLowerCase());
        dayNumber.setText(String.valueOf(tabModel.get(position).getDayNumber()));
        month.setText(DateUtil.getMonth(tabModel.get(position).getMonth()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int x = selectedChild.getLeft() + positionOffset;

            // The first tab at rest scrolls flush to 0; any other position backs off by
            // titleOffset, e.g. a tab at left 288 with titleOffset 48 gives scrollTo(240).
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                x -= titleOffset;
            }
            scrollTo(x, 0);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            if (v == tabStrip.getChildAt(i)) {
                // Jumps without animation; the pager's listener then updates the selection and the
                // strip's scroll.
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    public void setTabModel(ArrayList<JournalDay> model) {
        tabModel = model;
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.scrollPage(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // The strip moves by the same fraction of the current tab's width as the pager has
            // moved, e.g. 0.5 of a 144 px tab adds 72 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // The strip is moved here only when no drag or settle is under way, such as after a
            // tab click; during a swipe onPageScrolled already tracks it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setSelectedPosition(position);
                scrollToTab(position, 0);
            }
            // Selected flags are reset on every child so that only the tab of the new page shows
            // as selected.
            for (int i = 0; i < tabStrip.getChildCount(); i++)
                tabStrip.getChildAt(i).setSelected(position == i);
            update();
        }
    }

    private void update(){

    }
}
