package ru.garnetix.common.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of items. It also keeps a selection of item ids, in the order they were
 * selected, for screens that pick several items.
 */
public abstract class RecyclerArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final ArrayList<T> items = new ArrayList<>();
    private final ArrayList<Integer> selectedItems = new ArrayList<>();

    public ArrayList<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the items; null leaves the list empty.
     */
    public void setAll(Collection<? extends T> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<Integer> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Takes over another adapter's selection, as a copy.
     */
    public void setSelectedItems(List<Integer> ids) {
        if (ids == selectedItems) return;
        selectedItems.clear();
        if (ids != null) selectedItems.addAll(ids);
    }

    public boolean isSelected(int id) {
        return selectedItems.contains(id);
    }

    /**
     * Adds the id to the end of the selection or removes it. Rows are not redrawn here.
     */
    public void toggleSelection(int id) {
        if (!selectedItems.remove(Integer.valueOf(id))) selectedItems.add(id);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }
}
