/*
 * Draws a row of page-indicator dots: size items, five unless changed, where the dot at
 * selectedPosition gets the checked colour and the others the unchecked one. Colours are resource
 * ids turned into an oval GradientDrawable on every bind. setSelectedPosition repaints all dots,
 * and each dot is sized from the parent list's height when its holder is created.
 */
package ru.garnetix.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.garnetix.Garnetix;
import ru.garnetix.R;

public class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0, so the first dot is checked until setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * Colour resource ids, not colour values; Garnetix.getClr resolves them at bind time.
     */
    private int uncheckedItem = R.color.separator_dark_color;
    private int checkedItem = R.color.theme_accent_2;
    private int size = 5;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_indicator, viewGroup, false);
        return new ViewHolderIndicator(view, viewGroup);
    }

    /**
     * Changing the count redraws every dot, e.g. a size of 3 leaves exactly three dots.
     */
    public void setSize(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    /**
     * Builds a new drawable per call, so no two dots share a background object.
     */
    private Drawable createBackground(int backgroundColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Garnetix.getClr(backgroundColor));
        shape.setShape(GradientDrawable.OVAL);
        return shape;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolderIndicator holder = (ViewHolderIndicator) viewHolder;
        holder.view.setBackground(createBackground(i == selectedPosition ? checkedItem : uncheckedItem));
    }

    /**
     * Takes effect only on the next bind; this setter does not refresh.
     */
    public void setUncheckedItem(int uncheckedItem) {
        this.uncheckedItem = uncheckedItem;
    }

    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds rows 0 to size minus 1, so the old and the new checked dot both repaint; e.g.
        // moving from 1 to 3 with size 5 rebinds rows 0 to 4.
        this.notifyItemRangeChanged(0, size);

    }

    private class ViewHolderIndicator extends RecyclerView.ViewHolder {

        private final View view;

        ViewHolderIndicator(View itemView, ViewGroup viewGroup) {
            super(itemView);
            this.view = itemView;
            // Each dot is a square as tall as the parent list
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)viewGroup.getLayoutParams();
            int margin = Garnetix.getDimen(R.dimen.small_margin);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(rlp.height, rlp.height);
            // Left and right margins of small_margin each, so two neighbouring dots are twice that
            // apart.
            params.setMargins(margin, 0, margin, 0);
            itemView.setLayoutParams(params);
        }
    }
}
