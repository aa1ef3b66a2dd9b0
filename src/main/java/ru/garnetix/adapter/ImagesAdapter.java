/*
 * Shows images from ServerImage links, each loaded by Glide, centre-cropped with rounded corners.
 * setModel replaces the list and redraws everything, and tapping a tile passes the view and its
 * adapter position to the SimpleItemClickListener.
 */
package ru.garnetix.adapter;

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

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.listener.SimpleItemClickListener;
import ru.garnetix.migration.entity.ServerImage;

public class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ServerImage> files = new ArrayList<>();
    private final SimpleItemClickListener listener;

    public ImagesAdapter(SimpleItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_image, viewGroup, false);
        return new ViewHolderImage(view);
    }

    /**
     * Keeps the given list itself as the backing list and redraws all tiles.
     */
    public void setModel(ArrayList<ServerImage> reviewFiles) {
        this.files = reviewFiles;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolderImage holder = (ViewHolderImage) viewHolder;
        // Loads by the image's link field; CenterCrop runs before RoundedCorners so corners are
        // cut on the cropped image, with the spacing_12 dimension as radius.
        Glide.with(holder.itemView.getContext())
                .load(files.get(i).link)
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(),
                                new RoundedCorners(Garnetix.getDimen(R.dimen.spacing_12))))
                .into(holder.content);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    class ViewHolderImage extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView content;

        public ViewHolderImage(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            // The whole tile is clickable; the position is read when the click happens.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
