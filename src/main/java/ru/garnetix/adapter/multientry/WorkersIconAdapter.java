/*
 * Shows workers as rows, each with a round thumbnail and a username. The caller passes the list
 * through setWorkerList, which redraws every row. Each bind first empties the row's picture and
 * name, then fills in whatever the worker has.
 */
package ru.garnetix.adapter.multientry;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ru.garnetix.R;
import ru.garnetix.common.entity.Worker;

public class WorkersIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before any list is set. setWorkerList replaces it
     * with the caller's own list object, not a copy.
     */
    private ArrayList<Worker> workerList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_item_simple_worker, parent, false);
        return new WorkerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkerViewHolder viewHolder = (WorkerViewHolder) holder;
        Worker worker = workerList.get(position);

        // Null entries may be in the list; such a row is shown empty.
        Glide.with(viewHolder.itemView.getContext()).clear(viewHolder.icon);
        // The picture, cleared just above, and the name are both reset before the null check, so a
        // recycled row does not keep the previous worker's photo or name.
        viewHolder.name.setText("");
        if(worker == null) return;

        // A null or empty thumb leaves the image view empty instead of loading anything; the
        // circle crop makes the photo round.
        if (!TextUtils.isEmpty(worker.getThumb()))
            Glide.with(viewHolder.itemView.getContext())
                .load(worker.getThumb())
                .apply(RequestOptions.circleCropTransform())
                .into(viewHolder.icon);

        if (!TextUtils.isEmpty(worker.getUsername())) {
            viewHolder.name.setText(worker.getUsername());
        }
    }

    @Override
    public int getItemCount() {
        return workerList.size();
    }

    public void setWorkerList(ArrayList<Worker> workerList) {
        this.workerList = workerList;
        notifyDataSetChanged();
    }

    class WorkerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView name;

        public WorkerViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.worker_icon);
            name = view.findViewById(R.id.tvWorkerName);
        }
    }
}
