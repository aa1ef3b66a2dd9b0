/*
 * Makes a pager adapter appear endless. getCount reports Integer.MAX_VALUE while the wrapped
 * adapter has pages, and each position the pager uses is reduced by remainder before reaching that
 * adapter. Creation, destruction, the primary item, the update brackets and saved state all go to
 * the wrapped adapter, which owns the real pages.
 */
package ru.garnetix.common.view.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Shows the pages of adapter in an endless loop: virtual page n is page n % count of adapter. The
 * pager can start far from 0 (see InfiniteViewPager.OFFSET) so that it scrolls both ways.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // Changes announced by the wrapped adapter reach the pager through this one.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    private int realPosition(int position) {
        int count = getRealCount();
        // For example, with 3 real pages virtual position 7 becomes page 1. With no pages the
        // position passes unchanged, though getCount then reports 0.
        return count == 0 ? position : position % count;
    }

    @Override
    public int getCount() {
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With few real pages, neighbouring virtual positions can map to the same real one. For
        // example, with 2 pages, positions 4, 5 and 6 give 0, 1 and 0, so the wrapped adapter may
        // be asked for one page twice.
        return adapter.instantiateItem(container, realPosition(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.destroyItem(container, realPosition(position), object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.setPrimaryItem(container, realPosition(position), object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
