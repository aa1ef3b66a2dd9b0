/*
 * Shows a grid of Example gallery images from grid_item_example_image, one image per cell. Each
 * bind gives the image view a white rounded background and then loads the gallery item through
 * Glide, center-cropped and rounded. The list can be cleared, appended to, replaced or read
 * directly. Cell taps go to the constructor's listener with the cell position.
 */
package ru.garnetix.module.navigation.dashboard.adapter;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ru.garnetix.R;
import ru.garnetix.common.Garnetix;
import ru.garnetix.common.entity.Example;
import ru.garnetix.legacy.listener.SimpleItemClickListener;

public class ExamplesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SimpleItemClickListener listener;

    private ArrayList<Example> examples = new ArrayList<>();

    public ExamplesGridAdapter(SimpleItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_example_image, parent, false);
        return new ExampleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Example example = examples.get(position);
        ExampleHolder eHolder = (ExampleHolder) holder;
        // A new background drawable is built on every bind, so no drawable instance is shared
        // between cells.
        eHolder.imageView.setBackground(createBackground());
        Glide.with(holder.itemView)
                .load(example.getGalleryItem())
                .apply(new RequestOptions().transforms(new CenterCrop(),
                        new RoundedCorners(Garnetix.getDimen(R.dimen.spacing_nano))))
                .into(eHolder.imageView);
    }

    private StateListDrawable createBackground() {
        StateListDrawable states = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        // The radius is 4 times the value of Garnetix.getDensity(), in pixels. With a value of 2,
        // the corners are 8 pixels.
        normal.setCornerRadius(4 * Garnetix.getDensity());
        normal.setColor(Garnetix.getClr(R.color.white));
        // An empty state set matches every view state, so this single entry is used whatever the
        // state.
        states.addState(new int[0], normal);
        return states;
    }

    @Override
    public int getItemCount() {
        return examples.size();
    }

    public void clear(){
        examples.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<Example> items) {
        // The incoming list is copied before appending. The range starts at the first new index,
        // e.g. 20 existing plus 10 new inserts 10 rows from 20.
        examples.addAll(new ArrayList<>(items));
        notifyItemRangeInserted(examples.size() - items.size(), items.size());
    }

    public ArrayList<Example> getItems() {
        // Returns the live list, not a copy. Changes made through it reach the grid only on the
        // next notification.
        return examples;
    }

    public void setItems(ArrayList<Example> items) {
        // Keeps the caller's list by reference, so clear and addItems then modify that same list.
        examples = items;
        notifyDataSetChanged();
    }

    class ExampleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView imageView;

        ExampleHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.image);
        }

        @Override
        public void onClick(View v) {
            // Receives RecyclerView.NO_POSITION (-1) when the cell has no current adapter
            // position.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
