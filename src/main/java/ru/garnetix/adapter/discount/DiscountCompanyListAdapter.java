/*
 * Shows Discount entries as rows inflated from pager_item_company_discount. The list can be
 * replaced or appended to, and each change triggers a full redraw. Each bind loads the discount
 * icon through Glide without transformation and fills the end date, entry count, view count, value
 * badge and name. Row taps go to the constructor's listener with the row position.
 */
package ru.garnetix.adapter.discount;

import android.text.Html;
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
import ru.garnetix.listener.SimpleItemClickListener;
import ru.garnetix.model.Discount;

public class DiscountCompanyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DiscountsAdapter {

    private final SimpleItemClickListener listener;

    private ArrayList<Discount> discounts = new ArrayList<>();

    public DiscountCompanyListAdapter(SimpleItemClickListener listener) {
        this.listener = listener;
    }

    public void setDiscounts(ArrayList<Discount> discounts) {
        // Keeps the caller's list by reference. It must not be null, because getItemCount reads
        // its size.
        this.discounts = discounts;
        notifyDataSetChanged();
    }

    public void addDiscounts(ArrayList<Discount> discounts) {
        // Appends into whichever list is current, which after setDiscounts is the caller's list.
        this.discounts.addAll(discounts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return discounts.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pager_item_company_discount, parent, false);
        return new DiscountHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only DiscountHolder is ever created, so the cast holds for every view type.
        DiscountHolder dHolder = (DiscountHolder) holder;

        Discount discount = discounts.get(position);
        // Glide.with(View) scopes the request to the lifecycle of the screen that holds the row
        // view. noTransformation keeps the icon uncropped.
        Glide.with(holder.itemView)
                .load(discount.getIcon())
                .apply(RequestOptions.noTransformation())
                .into(dHolder.discountIcon);
        dHolder.endDate.setText(Html.fromHtml(
                Garnetix.getStr(R.string.discount_date, discount.getEndDate())
        ));
        // The entry count is placed into the discount_entry string and parsed as HTML, so the row
        // shows formatted text rather than the bare count.
        dHolder.recordsCount.setText(Html.fromHtml(
                Garnetix.getStr(R.string.discount_entry, discount.getEntryCount())
        ));
        dHolder.viewCount.setText(discount.getViewedCount());
        dHolder.discountValue.setText(discount.getDiscountValue());
        // The background drawable comes from the resource the Discount names, so the value badge
        // can differ from one discount to the next.
        dHolder.discountValue.setBackground(Garnetix.getImage(discount.getBackgroundRes()));
        dHolder.discountName.setText(discount.getName());
    }

    class DiscountHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final ImageView discountIcon;
        private final TextView endDate;
        private final TextView recordsCount;
        private final TextView viewCount;
        private final TextView discountValue;
        private final TextView discountName;

        DiscountHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            discountIcon = itemView.findViewById(R.id.discount_icon);
            endDate = itemView.findViewById(R.id.discount_interval);
            recordsCount = itemView.findViewById(R.id.records_count);
            viewCount = itemView.findViewById(R.id.watched_count);
            discountValue = itemView.findViewById(R.id.discount_value);
            discountName = itemView.findViewById(R.id.discount_name);
        }

        @Override
        public void onClick(View v) {
            // Can pass RecyclerView.NO_POSITION (-1) when the row has no current adapter position.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
