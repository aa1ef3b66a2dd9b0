/*
 * Shows one row per worker offering a service: the worker's round photo and name, the service
 * duration and price, and a time grid of that worker's free slots on the checked date. The owner
 * supplies the list, the checked date and the discount id, and each bind pushes the date, the
 * discount id and the row position into the row's MultiEntryTimeView. When a slot is picked there,
 * the row forwards date and time to the SingleTimeChooseListener, together with the worker id and
 * service found at the row's current adapter position. The time view's header, delete and add
 * callbacks do nothing here.
 */
package ru.garnetix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.listener.SingleTimeChooseListener;
import ru.garnetix.listener.TimeChooseListener;
import ru.garnetix.migration.entity.Currency;
import ru.garnetix.migration.entity.Service;
import ru.garnetix.model.WorkerTime;
import ru.garnetix.ui.base.BaseViewHolder;
import ru.garnetix.util.DateUtil;
import ru.garnetix.view.time.MultiEntryTimeView;

public class AvailableWorkersAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    private ArrayList<WorkerTime> workerTimes = new ArrayList();
    /**
     * Read on every bind, so a new date shows only in rows bound after setCheckedDate, since the
     * setter does not notify.
     */
    private String checkedDate;
    private final SingleTimeChooseListener timeSelectListener;
    /**
     * Like checkedDate, read only when a row is bound; setDiscountId does not refresh rows by
     * itself.
     */
    private int discountId;

    AvailableWorkersAdapter(SingleTimeChooseListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void setCheckedDate(String checkedDate) {
        this.checkedDate = checkedDate;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_worker_with_time, viewGroup, false);
        return new ViewHolderAvailableWorker(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        holder.onBind(i);
    }

    @Override
    public int getItemCount() {
        return workerTimes.size();
    }

    /**
     * Keeps the given list itself as the backing list and redraws every row, so later changes to
     * that list show on the next refresh.
     */
    void setWorkerTimes(ArrayList<WorkerTime> workerTimes, Currency currency) {
        this.workerTimes = workerTimes;
        notifyDataSetChanged();
    }

    void setDiscountId(int discountId) {
        this.discountId = discountId;
    }

    class ViewHolderAvailableWorker extends BaseViewHolder implements TimeChooseListener {

        private final TextView cost;
        private final TextView time;
        private final RelativeLayout oldPriceArea;
        private final TextView oldPriceText;
        private final ImageView workerIcon;
        private final TextView workerName;
        private final MultiEntryTimeView timeView;


        ViewHolderAvailableWorker(View view) {
            super(view);

            cost = view.findViewById(R.id.cost);
            time = view.findViewById(R.id.time);
            oldPriceArea = view.findViewById(R.id.old_price_area);
            oldPriceText = view.findViewById(R.id.old_price_text);
            workerIcon = view.findViewById(R.id.worker_icon);
            workerName = view.findViewById(R.id.worker_name);
            timeView = view.findViewById(R.id.time_view);
            timeView.setTimeChooseListener(this);
        }

        @Override
        public void onBind(int position) {
            // Price and duration are set first, then the photo, name and time grid; the time grid
            // gets the date and position before it parses the worker's available times.
            WorkerTime model = workerTimes.get(position);
            setupItem(model.getService());
            Glide.with(itemView.getContext())
                    .load(model.getImage()).apply(RequestOptions.circleCropTransform())
                    .into(workerIcon);
            workerName.setText(model.getWorkerName());
            timeView.setDate(checkedDate);
            timeView.setDiffTime(true);
            // Gives the time view its row index, which it passes back in the position arguments of
            // the callbacks below.
            timeView.setEntryPosition(position);
            timeView.parseDates(model.getAvailableTime());
            timeView.setDiscountId(discountId);
        }

        private void setupItem(Service service) {
            // Both branches set price and duration, but only the discount branch fills and shows
            // the old-price area and the other hides it; holders are recycled, so visibility must
            // be set both ways.
            if (service.hasDiscount()) {
                setupDiscountService(service);
            } else {
                setupService(service);
            }
        }

        private void setupDiscountService(Service service) {
            time.setText(DateUtil.getUiTime(service.getTime(), true));
            // A floating price gets the from_ot string and a space in front, e.g. discount price
            // 900 shows as that word followed by " 900", while a fixed one shows just "900".
            cost.setText(service.getFloating()
                    ? Garnetix.getStr(R.string.from_ot) + " " + service.getDiscountPrice()
                    : String.valueOf(service.getDiscountPrice()));
            // The old price uses the same floating-price prefix as the new one, so both read
            // alike.
            oldPriceText.setText(service.getFloating()
                    ? Garnetix.getStr(R.string.from_ot) + " " + service.getPrice()
                    : String.valueOf(service.getPrice()));
            oldPriceArea.setVisibility(View.VISIBLE);
        }

        private void setupService(Service service) {
            cost.setText(service.getFloating()
                    ? Garnetix.getStr(R.string.from_ot) + " " + service.getPrice()
                    : String.valueOf(service.getPrice()));
            time.setText(DateUtil.getUiTime(service.getTime(), true));
            oldPriceArea.setVisibility(View.GONE);
        }

        /**
         * Ignored because a worker row's time cannot be removed.
         */
        @Override
        public void onHeaderClicked(int position) {
            //на воркере время не удаляется
        }

        @Override
        public void onDeleteClicked(int position) {
            //на воркере время не удаляет
        }

        @Override
        public void onTimeChoose(String date, String time, int count) {
            // Uses getAdapterPosition at click time rather than the position from bind, so the
            // worker id and service match the row's place in the list now, even after items moved.
            timeSelectListener.onTimeChoose(
                    date,
                    time,
                    workerTimes.get(getAdapterPosition()).getWorkerID(),
                    workerTimes.get(getAdapterPosition()).getService()
            );
        }

        @Override
        public void onAddClicked(int position) {
            //на воркере время не добавляет
        }
    }
}
