/*
 * Lists chosen filter items, each with a delete button. Only that button is clickable: it reports
 * the view and the row's adapter position to the SimpleItemClickListener, and the owner can then
 * call removeItem with that position. getServices returns the live backing list, so it reflects
 * removals.
 */
package ru.garnetix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.garnetix.R;
import ru.garnetix.listener.SimpleItemClickListener;
import ru.garnetix.model.SimpleItem;

public class DropDownItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SimpleItem> items = new ArrayList<>();
    private final SimpleItemClickListener itemClick;

    public DropDownItemsAdapter(SimpleItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_service_filter, viewGroup, false);
        return new DropDownViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        DropDownViewHolder holder = (DropDownViewHolder) viewHolder;
        SimpleItem model = items.get(i);
        holder.name.setText(model.getValue());
    }

    /**
     * Returns the list held here, not a copy, so removeItem changes show in it.
     */
    public ArrayList<SimpleItem> getServices() {
        return items;
    }

    /**
     * Only swaps the reference; rows show the new items once the adapter is next notified.
     */
    public void setItems(ArrayList<SimpleItem> items) {
        this.items = items;
    }

    /**
     * Removes by index and notifies only that slot, so rows below move up by one; a position
     * outside the list throws from get before anything is removed.
     */
    public void removeItem(int position) {
        if (items.get(position) != null) {
            this.items.remove(position);
        }
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class DropDownViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView name;

        public DropDownViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_spn_item);
            // Clicks are wired to the delete button only; tapping elsewhere in the row reports
            // nothing.
            itemView.findViewById(R.id.delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            itemClick.onItemClick(view, getAdapterPosition());
        }
    }
}
