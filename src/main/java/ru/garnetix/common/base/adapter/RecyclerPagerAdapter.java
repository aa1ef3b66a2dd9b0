package ru.garnetix.common.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * PagerAdapter written like a RecyclerView adapter: pages are view holders that are created,
 * bound and reused. notifyDataSetChanged rebinds every page.
 */
public abstract class RecyclerPagerAdapter<VH extends RecyclerPagerAdapter.ViewHolder> extends PagerAdapter {

    private final ArrayList<VH> attached = new ArrayList<>();
    private final ArrayList<VH> recycled = new ArrayList<>();

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public abstract int getItemCount();

    /**
     * Called for every page on screen when the data set changes, before the pages are rebound.
     */
    protected abstract void onNotifyItemChanged(ViewHolder viewHolder);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        VH holder = recycled.isEmpty() ? onCreateViewHolder(container, 0) : recycled.remove(recycled.size() - 1);
        holder.adapterPosition = position;
        container.addView(holder.itemView);
        onBindViewHolder(holder, position);
        attached.add(holder);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        attached.remove(holder);
        holder.adapterPosition = -1;
        recycled.add(holder);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((ViewHolder) object).itemView == view;
    }

    /**
     * Every page counts as changed, so the pager destroys and rebuilds them on a data change.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        for (VH holder : new ArrayList<>(attached)) onNotifyItemChanged(holder);
        super.notifyDataSetChanged();
    }

    public static class ViewHolder {
        public final View itemView;
        int adapterPosition = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Position this page was bound to, or -1 while it is not on the pager.
         */
        public int getAdapterPosition() {
            return adapterPosition;
        }
    }
}
