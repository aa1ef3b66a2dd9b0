package ru.garnetix.adapter.dashboard;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.adapter.LoadingAdapter;
import ru.garnetix.listener.SimpleItemClickListener;
import ru.garnetix.model.Example;

/**
 * List of examples, one row each. When company is set, rows hide their address and company name.
 */
public class ExampleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LoadingAdapter<Example> {

    private final SimpleItemClickListener itemClickListener;

    private ArrayList<Example> examples = new ArrayList<>();
    private boolean company;

    public ExampleListAdapter(SimpleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_example, parent, false);
        return new ExampleHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ExampleHolder, so this cast always holds.
        ExampleHolder eHolder = (ExampleHolder) holder;
        Example example = examples.get(position);
        Glide.with(holder.itemView.getContext())
                .applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                .load(example.getWorkerIcon())
                .into(eHolder.icon);

        setupSecondaryInfo(example, eHolder);

        eHolder.name.setText(example.getWorkerName());
        Glide.with(eHolder.itemView.getContext())
                .applyDefaultRequestOptions(RequestOptions.centerCropTransform())
                .load(example.getGalleryItem())
                .into(eHolder.image);
        // Visibility is set on every bind because holders are recycled. A row left GONE would
        // otherwise stay hidden when it is reused for another example.
        eHolder.address.setVisibility(company ? View.GONE : View.VISIBLE);
        eHolder.address.setText(example.getAddress());
        eHolder.favorites.setText(String.valueOf(example.getFavoritesCount()));

        // The heart icon is picked from isFavorite on each bind, so a recycled row never keeps the
        // previous example's state.
        final Drawable image = Garnetix.getImage(example.isFavorite() ?
                R.drawable.ic_like_red : R.drawable.ic_like_grey);
        eHolder.favorites.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
    }

    private void setupSecondaryInfo(Example example, ExampleHolder eHolder) {
        // The secondary line shows only for a non-worker example outside company mode. Its text is
        // set only when shown, so a hidden view may keep old text.
        final boolean hasSecondaryInfo = !company && !example.isWorker();
        eHolder.secondary.setVisibility(hasSecondaryInfo ? View.VISIBLE : View.GONE);
        if (hasSecondaryInfo) {
            eHolder.secondary.setText(example.getCompanyName());
        }
    }

    @Override
    public int getItemCount() {
        return examples.size();
    }

    @Override
    public void addItems(ArrayList<Example> examples) {
        // The incoming list is copied before appending. The range starts at the first appended
        // index, e.g. 10 existing plus 5 new gives a start of 10.
        this.examples.addAll(new ArrayList<>(examples));
        notifyItemRangeChanged(this.examples.size() - examples.size(), this.examples.size());
    }

    @Override
    public void setItems(ArrayList<Example> items) {
        // The caller's list is kept as is, not copied. Later changes to it reach the rows only
        // after another notify.
        this.examples = items;
        notifyDataSetChanged();
    }

    public void clear() {
        examples.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        examples.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Nothing is notified here, so only rows bound after this call pick up the new flag.
     */
    public void setCompany(boolean company) {
        this.company = company;
    }

    class ExampleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView name;
        private final TextView address;
        private final TextView favorites;
        private final ImageView image;
        private final ImageView icon;
        private final View companyButton;
        private final TextView entryButton;
        private final TextView secondary;

        ExampleHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            secondary = itemView.findViewById(R.id.secondary_text);
            address = itemView.findViewById(R.id.address);
            favorites = itemView.findViewById(R.id.favorites_count);
            image = itemView.findViewById(R.id.image);
            companyButton = itemView.findViewById(R.id.company_area);
            entryButton = itemView.findViewById(R.id.entry_button);

            // All three views share this listener. The receiver tells them apart by the view it is
            // given.
            companyButton.setOnClickListener(this);
            entryButton.setOnClickListener(this);
            favorites.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position may be RecyclerView.NO_POSITION while a layout is pending.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
