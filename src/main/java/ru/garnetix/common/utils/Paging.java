package ru.garnetix.common.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Limit/offset paging of a list. load() requests the page at the current offset; once the bound
 * RecyclerView is scrolled close to its end, the next page is requested by itself. The screen
 * reports each page it received through updateState; a page shorter than the limit is the last.
 */
public class Paging {

    /**
     * Requests the page of limit items starting at offset.
     */
    public interface PagingCallback {
        void onLoad(int limit, int offset);
    }

    private static final int THRESHOLD = 5;
    private static final String KEY_LIMIT = "paging_limit";
    private static final String KEY_OFFSET = "paging_offset";
    private static final String KEY_LAST_PAGE = "paging_last_page";

    private final PagingCallback callback;
    private int limit = 20;
    private int offset = 0;
    private boolean loading = false;
    private boolean lastPage = false;
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            if ((dx > 0 || dy > 0) && !loading && !lastPage && isNearEnd(view)) load();
        }
    };

    public Paging(PagingCallback callback) {
        this.callback = callback;
    }

    protected Paging() {
        this(null);
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Number of items received so far, i.e. where the next page starts.
     */
    public int getOffset() {
        return offset;
    }

    public void load() {
        loading = true;
        onLoadMore(limit, offset);
    }

    protected void onLoadMore(int limit, int offset) {
        if (callback != null) callback.onLoad(limit, offset);
    }

    /**
     * A page of count items arrived.
     */
    public void updateState(int count) {
        loading = false;
        offset += count;
        lastPage = count < limit;
    }

    /**
     * Starts over from the first page.
     */
    public void reset() {
        offset = 0;
        loading = false;
        lastPage = false;
    }

    /**
     * One item already received was removed, so the next page starts one earlier.
     */
    public void remove() {
        if (offset > 0) offset--;
    }

    /**
     * Watches recyclerView (it needs a LinearLayoutManager or GridLayoutManager) to load the next
     * page near its end; a previously bound list is released.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = recyclerView;
        if (recyclerView != null) recyclerView.addOnScrollListener(scrollListener);
        // A bound list that nobody has asked to load yet asks for its first page.
        if (recyclerView != null) recyclerView.post(() -> {
            if (offset == 0 && !loading && !lastPage && isNearEnd(recyclerView)) load();
        });
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt(KEY_LIMIT, limit);
        state.putInt(KEY_OFFSET, offset);
        state.putBoolean(KEY_LAST_PAGE, lastPage);
        return state;
    }

    /**
     * Continues from a saveState result; null changes nothing.
     */
    public void readState(Bundle state) {
        if (state == null) return;
        limit = state.getInt(KEY_LIMIT, limit);
        offset = state.getInt(KEY_OFFSET, offset);
        lastPage = state.getBoolean(KEY_LAST_PAGE, lastPage);
        loading = false;
    }

    private boolean isNearEnd(RecyclerView view) {
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) return false;
        int lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        return lastVisible >= manager.getItemCount() - 1 - THRESHOLD;
    }
}
