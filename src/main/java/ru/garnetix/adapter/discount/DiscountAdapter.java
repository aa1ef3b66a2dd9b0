/*
 * Shows a list of Discount entries as RecyclerView rows built from list_item_discount, one row per
 * list element. The list is held in a field that setDiscounts replaces and addDiscounts extends,
 * and each change is followed by a full redraw. Binding fills the row from the Discount at that
 * index, loading two icons through Glide and rendering the address and end date as HTML. Taps on a
 * row go to the listener given at construction, along with the row position.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.listener.SimpleItemClickListener;
import ru.garnetix.model.Discount;

public class DiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DiscountsAdapter {

    private final SimpleItemClickListener listener;

    /**
     * Starts empty, so getItemCount is 0 until data arrives. After setDiscounts it is the caller's
     * own list, not a copy.
     */
    private ArrayList<Discount> discounts = new ArrayList<>();

    public DiscountAdapter(SimpleItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_discount, parent, false);

        return new DiscountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only DiscountViewHolder, whatever the
        // view type.
        DiscountViewHolder dHolder = (DiscountViewHolder) holder;
        Discount discount = discounts.get(position);
        Glide.with(holder.itemView.getContext())
                .load(discount.getIcon())
                .apply(RequestOptions.centerCropTransform())
                .into(dHolder.discountIcon);
        // The company icon is center-cropped first and then rounded with the spacing_12 dimension
        // as the radius, so the rounding applies to the cropped image.
        Glide.with(holder.itemView.getContext())
                .load(discount.getCompanyIcon())
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(),
                                new RoundedCorners(Garnetix.getDimen(R.dimen.spacing_12))))
                .into(dHolder.companyIcon);
        dHolder.companyName.setText(discount.getCompanyName());
        // Html.fromHtml renders any markup in the address as styled text instead of showing the
        // tags.
        dHolder.companyAddress.setText(Html.fromHtml(discount.getAddress()));
        dHolder.viewedCount.setText(discount.getViewedCount());
        dHolder.recordsCount.setText(discount.getEntryCount());
        // The end date is inserted into the discount_date string and the result is parsed as HTML,
        // so markup in that resource is rendered.
        dHolder.endDate.setText(Html.fromHtml(Garnetix.getStr(R.string.discount_date,
                discount.getEndDate())));
        dHolder.discountValue.setBackground(Garnetix.getImage(discount.getBackgroundRes()));
        dHolder.discountValue.setText(discount.getDiscountValue());
        dHolder.discountName.setText(discount.getName());
    }

    @Override
    public int getItemCount() {
        return discounts.size();
    }

    @Override
    public void setDiscounts(ArrayList<Discount> discounts) {
        // The list must not be null, because getItemCount calls size() on it. The reference is
        // kept, so a later addDiscounts appends into the caller's list.
        this.discounts = discounts;
        notifyDataSetChanged();
    }

    @Override
    public void addDiscounts(ArrayList<Discount> discounts) {
        this.discounts.addAll(discounts);
        notifyDataSetChanged();
    }

    class DiscountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView discountValue;
        private final ImageView discountIcon;
        private final ImageView companyIcon;
        private final TextView companyName;
        private final TextView companyAddress;
        private final TextView viewedCount;
        private final TextView recordsCount;
        private final TextView endDate;
        private final TextView discountName;

        DiscountViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            discountValue = itemView.findViewById(R.id.discount_value);
            discountIcon = itemView.findViewById(R.id.icon);
            companyIcon = itemView.findViewById(R.id.company_icon);
            companyName = itemView.findViewById(R.id.company_name);
            companyAddress = itemView.findViewById(R.id.company_address);
            viewedCount = itemView.findViewById(R.id.watched_count);
            recordsCount = itemView.findViewById(R.id.records_count);
            endDate = itemView.findViewById(R.id.end_date);
            discountName = itemView.findViewById(R.id.discount_name);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has no current
            // adapter position, so the listener can receive -1.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
