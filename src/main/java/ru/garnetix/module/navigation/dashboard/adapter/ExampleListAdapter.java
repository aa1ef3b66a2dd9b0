/*
 * Shows Example entries as rows from list_item_example, accessed through its generated view
 * binding. Each bind loads a circular icon and a center-cropped gallery image with Glide, and
 * fills in the name, address and favorites count. A red or grey like icon is chosen from the
 * favorite flag. The company flag is read only while binding. The list can be replaced, appended
 * to, cleared or shortened by one position, and each change sends the matching RecyclerView
 * notification.
 */
package ru.garnetix.module.navigation.dashboard.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ru.garnetix.R;
import ru.garnetix.common.Garnetix;
import ru.garnetix.common.entity.Example;
import ru.garnetix.databinding.ListItemExampleBinding;
import ru.garnetix.legacy.listener.SimpleItemClickListener;

/**
 * List of examples, one row each. When company is set, rows hide their address.
 */
public class ExampleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SimpleItemClickListener itemClickListener;

    private ArrayList<Example> examples = new ArrayList<>();
    private boolean company;

    public ExampleListAdapter(SimpleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_example, parent, false);
        return new ExampleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExampleHolder eHolder = (ExampleHolder) holder;
        Example example = examples.get(position);
        Glide.with(holder.itemView.getContext())
                .load(example.getIcon())
                .apply(RequestOptions.circleCropTransform())
                .into(eHolder.binding.icon);

        eHolder.binding.name.setText(example.getWorkerName());
        Glide.with(eHolder.itemView.getContext())
                .load(example.getGalleryItem())
                .apply(RequestOptions.centerCropTransform())
                .into(eHolder.binding.image);
        // Visibility is set on every bind, both ways, because holders are recycled. A holder that
        // hid the address for one row would otherwise keep it hidden for the next.
        eHolder.binding.address.setVisibility(company ? View.GONE : View.VISIBLE);
        eHolder.binding.address.setText(example.getAddress());
        eHolder.binding.favoritesCount.setText(String.valueOf(example.getFavoritesCount()));

        final Drawable image = Garnetix.getImage(example.isFavorite() ?
                R.drawable.ic_like_red : R.drawable.ic_like_grey);
        // The like icon goes in the left slot of the count's compound drawables, at its intrinsic
        // size.
        eHolder.binding.favoritesCount.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
    }

    @Override
    public int getItemCount() {
        return examples.size();
    }

    public void addItems(ArrayList<Example> examples) {
        // The incoming list is copied before appending. The range starts at the first appended
        // index, e.g. 10 existing plus 5 new inserts 5 rows from 10.
        this.examples.addAll(new ArrayList<>(examples));
        notifyItemRangeInserted(this.examples.size() - examples.size(), examples.size());
    }

    public void setItems(ArrayList<Example> items) {
        // Keeps the caller's list by reference, so later calls to addItems, clear and remove
        // change that list too.
        this.examples = items;
        notifyDataSetChanged();
    }

    public void clear() {
        examples.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // ArrayList.remove throws IndexOutOfBoundsException for a position outside the list.
        // notifyItemRemoved then lets RecyclerView shift the rows that follow.
        examples.remove(position);
        notifyItemRemoved(position);
    }

    public void setCompany(boolean company) {
        // No notification is sent, so only rows bound after this call reflect the new value.
        this.company = company;
    }

    class ExampleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ListItemExampleBinding binding;

        ExampleHolder(View itemView) {
            super(itemView);
            binding = ListItemExampleBinding.bind(itemView);

            binding.companyArea.setOnClickListener(this);
            binding.entryButton.setOnClickListener(this);
            binding.favoritesCount.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the company area, entry button and favorites count are wired, not the whole
            // row. The clicked view is passed along so the listener can tell which of the three
            // was tapped.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
