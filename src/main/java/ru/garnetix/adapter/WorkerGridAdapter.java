/*
 * Shows workers in a grid, each cell with name, post and a service count. A worker with a
 * thumbnail gets it as a circle; one without gets a text badge with a short form of the name on a
 * background built from the worker id. Tapping a cell gives the view and its adapter position to
 * the SimpleItemClickListener, and setWorkers replaces the list and redraws.
 */
package ru.garnetix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.listener.SimpleItemClickListener;
import ru.garnetix.model.Worker;
import ru.garnetix.util.ColorUtils;
import ru.garnetix.util.FormatUtils;

public class WorkerGridAdapter extends RecyclerView.Adapter<WorkerGridAdapter.WorkerHolder> {

    private ArrayList<Worker> workers = new ArrayList<>();
    private final SimpleItemClickListener itemClickListener;

    public WorkerGridAdapter(SimpleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public WorkerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_worker_1, parent, false);
        return new WorkerHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkerHolder holder, int position) {
        Worker model = workers.get(position);
        // The service count is turned into a string and inserted into the services_with_colon
        // text.
        holder.services.setText(Garnetix.getStr(R.string.services_with_colon,
                String.valueOf(model.getServices())));
        holder.category.setText(model.getPost());
        holder.name.setText(model.getName());

        // With no thumbnail, the pending Glide load for this recycled icon is cleared so an
        // earlier request cannot fill it later, the image is removed, and the badge is shown in
        // its place.
        if (model.getThumb() == null) {
            Glide.with(holder.itemView.getContext()).clear(holder.icon);
            holder.icon.setImageDrawable(null);
            // The badge background is built from the worker id.
            holder.shortName.setBackground(ColorUtils.createFixedBackground(model.getId()));
            holder.shortName.setText(createShortName(model));
            holder.shortName.setVisibility(View.VISIBLE);
        } else {
            // A recycled cell may still show a badge, so it is hidden before the photo loads.
            holder.shortName.setVisibility(View.GONE);
            Glide.with(holder.itemView.getContext())
                    .load(model.getThumb())
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.icon);
        }
    }

    private String createShortName(Worker worker) {
        return FormatUtils.getShortName(worker.getName(), 2);
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    /**
     * Keeps the given list itself and redraws all cells.
     */
    public void setWorkers(ArrayList<Worker> workers) {
        this.workers = workers;
        notifyDataSetChanged();
    }

    public class WorkerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView shortName;
        private final ImageView icon;
        private final TextView name;
        private final TextView category;
        private final TextView services;

        WorkerHolder(View itemView) {
            super(itemView);
            // The whole cell is clickable; the position is read when the click happens.
            itemView.setOnClickListener(this);
            shortName = itemView.findViewById(R.id.shortName);
            icon = itemView.findViewById(R.id.worker_icon);
            name = itemView.findViewById(R.id.worker_name);
            category = itemView.findViewById(R.id.worker_category);
            services = itemView.findViewById(R.id.services_count);
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
