/*
 * Lists the workers who can do a service. Each row shows the worker's photo or initials, the name,
 * the service's cost and duration, and a floating marker. Workers and their services sit in two
 * parallel lists filled together by setModels, so row i pairs worker i with service i. The worker
 * whose id is set through setCheckedWorkerID gets the accent background and white text, and row
 * taps reach the listener as positions.
 */
package ru.garnetix.module.multientry.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ru.garnetix.R;
import ru.garnetix.common.Garnetix;
import ru.garnetix.common.entity.Service;
import ru.garnetix.common.entity.Worker;
import ru.garnetix.common.utils.FormatUtils;
import ru.garnetix.databinding.ListItemChooseServiceWorkerBinding;
import ru.garnetix.legacy.listener.SimpleItemClickListener;

public class ServiceWorkersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Worker> workers = new ArrayList<>();
    private ArrayList<Service> workerServices = new ArrayList<>();
    /**
     * Id of the highlighted worker. It starts at 0, so until it is set only a worker with id 0
     * would be highlighted.
     */
    private int checkedWorkerID;

    private final SimpleItemClickListener listener;

    public ServiceWorkersAdapter(SimpleItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_item_choose_service_worker, parent, false);
        return new ViewHolderService(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Worker worker = workers.get(position);
        // The service list must be at least as long as the worker list, since the same index reads
        // both.
        final Service service = workerServices.get(position);
        final ViewHolderService holder = (ViewHolderService) viewHolder;

        setupWorkerIcon(worker, holder);

        // Colours are set on every bind from the checked id, so a recycled row takes the colours
        // of its current worker.
        holder.itemView.setBackgroundColor(getBackgroundColor(worker));

        holder.binding.tvWorkerName.setText(worker.getUsername());
        // Initials are shown in place of the photo when the worker has no image.
        holder.binding.workerShortName.setText(FormatUtils.getShortName(worker.getUsername(), 2));

        // INVISIBLE keeps the marker's space, so rows line up whether or not it shows.
        holder.binding.floating.setVisibility(service.getFloating() ? View.VISIBLE : View.INVISIBLE);

        holder.binding.costText.setText(String.valueOf(service.getCost()));
        holder.binding.durationText.setText(service.getTimeString());
        holder.binding.costText.setTextColor(getSecondaryTextColor(worker));
        holder.binding.durationText.setTextColor(getSecondaryTextColor(worker));
        holder.binding.tvWorkerName.setTextColor(getMainTextColor(worker));
    }

    private int getBackgroundColor(Worker worker) {
        return worker.getId() == checkedWorkerID
            ? Garnetix.getClr(R.color.theme_accent_2)
            : Garnetix.getClr(R.color.white);
    }

    @ColorInt
    private int getMainTextColor(Worker worker) {
        return worker.getId() == checkedWorkerID  ? Garnetix.getClr(R.color.white) : Garnetix.getClr(R.color.body_text_1);
    }

    @ColorInt
    public int getSecondaryTextColor(Worker worker) {
        return worker.getId() == checkedWorkerID
            ? Garnetix.getClr(R.color.white)
            : Garnetix.getClr(R.color.body_text_2);
    }

    public int getCheckedWorkerID() {
        return checkedWorkerID;
    }

    /**
     * Redraws all rows so that both the old and the new checked worker change colour.
     */
    public void setCheckedWorkerID(int id) {
        this.checkedWorkerID = id;
        notifyDataSetChanged();
    }

    private void setupWorkerIcon(Worker worker, ViewHolderService holder) {
        // Only null counts as no image. In that case the initials replace the icon view.
        if(worker.getImage() == null) {
            holder.binding.workerShortName.setVisibility(View.VISIBLE);
            holder.binding.workerIcon.setVisibility(View.GONE);
            return;
        }
        holder.binding.workerShortName.setVisibility(View.GONE);
        holder.binding.workerIcon.setVisibility(View.VISIBLE);

        Glide.with(holder.itemView.getContext())
            .load(worker.getImage())
            .apply(RequestOptions.circleCropTransform())
            .into(holder.binding.workerIcon);
    }

    @Override public int getItemCount() {
        return workers.size();
    }

    public void setModels(ArrayList<Worker> workers, ArrayList<Service> services) {
        // Copies both lists, so later changes to the caller's lists do not reach the adapter until
        // setModels is called again.
        this.workers = new ArrayList<>(workers);
        this.workerServices = new ArrayList<>(services);
        notifyDataSetChanged();
    }

    public void clear() {
        // Replaces the lists without notifying, so rows already shown stay until the next notify.
        this.workers = new ArrayList<>();
        this.workerServices = new ArrayList<>();
    }

    class ViewHolderService extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ListItemChooseServiceWorkerBinding binding;

        public ViewHolderService(View cell) {
            super(cell);
            cell.setOnClickListener(this);
            binding = ListItemChooseServiceWorkerBinding.bind(cell);
        }

        @Override public void onClick(View v) {
            // Passes the row's current adapter position, which the listener can map back to the
            // worker and service at that index.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
