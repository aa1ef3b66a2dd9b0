/*
 * Pages through company cards on top of RecyclerPagerAdapter. Each page shows the company's big
 * image, centre-cropped with rounded corners, and its name, address, distance, categories and
 * rating as both a number and stars. The popup, the card and the route button share one click
 * handler, so the listener gets the clicked view and must tell these three apart by that view.
 * setCompanies replaces the list and addItems appends to it, and both redraw every page.
 */
package ru.garnetix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.listener.SimpleItemClickListener;
import ru.garnetix.migration.entity.Company;

public class CompanyPagerAdapter extends RecyclerPagerAdapter {

    /**
     * The list passed to setCompanies becomes this field, so later addItems calls grow that same
     * list object.
     */
    private ArrayList<Company> companies = new ArrayList<>();
    private final SimpleItemClickListener listener;

    public CompanyPagerAdapter(SimpleItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    @Override
    public RecyclerPagerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pager_item_company, viewGroup, false);
        return new CompanyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerPagerAdapter.ViewHolder viewHolder, int i) {
        Company company = companies.get(i);
        CompanyHolder holder = (CompanyHolder) viewHolder;
        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // image; the radius is the spacing_nano dimension.
        Glide.with(viewHolder.itemView)
                .load(company.getImages().getBigImage())
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(),
                                new RoundedCorners(Garnetix.getDimen(R.dimen.spacing_nano))))
                .into(holder.icon);
        holder.address.setText(company.getAddressString());
        holder.name.setText(company.getName());
        holder.distance.setText(company.getRangeImMeters());
        // The rating is shown twice: as its String.valueOf text and as filled stars.
        holder.rating.setText(String.valueOf(company.getRating()));
        holder.ratingBar.setRating(company.getRating());
        // Indicator mode makes the stars display-only, so a tap cannot change the shown rating.
        holder.ratingBar.setIsIndicator(true);
        holder.categories.setText(company.getCategoriesString());
    }

    /**
     * Left empty, so this adapter does no extra work when a single item is reported as changed.
     */
    @Override
    protected void onNotifyItemChanged(RecyclerPagerAdapter.ViewHolder viewHolder) {
    }

    public void setCompanies(ArrayList<Company> companies) {
        this.companies = companies;
        notifyDataSetChanged();
    }

    /**
     * Appends in place and redraws all pages, e.g. 10 shown companies plus 5 added give 15 pages.
     */
    public void addItems(ArrayList<Company> companies) {
        this.companies.addAll(companies);
        notifyDataSetChanged();
    }

    class CompanyHolder extends ViewHolder implements View.OnClickListener {

        private final ImageView icon;
        private final TextView rating;
        private final RatingBar ratingBar;
        private final TextView name;
        private final TextView address;
        private final TextView distance;
        private final TextView categories;

        CompanyHolder(View view) {
            super(view);
            // These three views call the same onClick, which reports the clicked view with the
            // card's position.
            view.findViewById(R.id.popup).setOnClickListener(this);
            view.findViewById(R.id.card_view).setOnClickListener(this);
            view.findViewById(R.id.route_button).setOnClickListener(this);
            icon = view.findViewById(R.id.icon);
            rating = view.findViewById(R.id.rating);
            ratingBar = view.findViewById(R.id.rating_bar);
            name = view.findViewById(R.id.name);
            address = view.findViewById(R.id.address_txt);
            distance = view.findViewById(R.id.distance_txt);
            categories = view.findViewById(R.id.categories);
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
