package ru.garnetix.common.base.adapter;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter that keeps a set of selected positions.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * Keys are the selected positions.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    /**
     * Selects or deselects the position and redraws that row. A position below 0 (a row no longer
     * bound) is ignored.
     */
    public void toggleSelection(int position) {
        if (position < 0) return;
        if (selectedItems.get(position, false)) selectedItems.delete(position);
        else selectedItems.put(position, true);
        notifyItemChanged(position);
    }
}
