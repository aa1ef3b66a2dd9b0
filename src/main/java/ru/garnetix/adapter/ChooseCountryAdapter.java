/*
 * Lists country names from MobileCode entries, one text row each. Tapping anywhere on a row passes
 * the clicked view and the row's adapter position to the SimpleItemClickListener, which has to map
 * that position back to the list it supplied through setCountries.
 */
package ru.garnetix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.garnetix.R;
import ru.garnetix.listener.SimpleItemClickListener;
import ru.garnetix.migration.entity.MobileCode;

public class ChooseCountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MobileCode> countriesList = new ArrayList<>();
    private final SimpleItemClickListener listener;

    public ChooseCountryAdapter(SimpleItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_choose_country, viewGroup, false);
        return new ViewHolderCountry(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolderCountry holder = (ViewHolderCountry) viewHolder;
        MobileCode model = countriesList.get(i);
        holder.countryName.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        return countriesList.size();
    }

    /**
     * Only swaps the reference with no change notification, so rows show the new list once the
     * adapter is next notified or laid out.
     */
    public void setCountries(List<MobileCode> countries) {
        countriesList = countries;
    }

    class ViewHolderCountry extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView countryName;

        public ViewHolderCountry(@NonNull View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.name);
            // The whole row is the click target, not only the name text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Position is taken at click time, so it follows the row if items shifted after
            // binding.
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
