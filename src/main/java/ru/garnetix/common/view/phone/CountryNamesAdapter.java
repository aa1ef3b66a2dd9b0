/*
 * Feeds a spinner of country names from its own MobileCode list, leaving ArrayAdapter's internal
 * list empty. Both the closed view and the drop-down rows show only the name, inflated fresh on
 * each call. The text is white under the repository's dark theme and black otherwise. setCountries
 * replaces the list and notifies listeners.
 */
package ru.garnetix.common.view.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;
import ru.garnetix.common.data.RepositoryImpl;
import ru.garnetix.common.entity.MobileCode;

public class CountryNamesAdapter extends ArrayAdapter {

    private List<MobileCode> countries = new ArrayList<>();

    public CountryNamesAdapter(Context ctx) {
        super(ctx, R.layout.list_item_country_name, android.R.id.text1);
    }

    @Override
    public int getCount() {
        // The count comes from countries, since the superclass list holds nothing.
        return countries.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_country_name, parent, false);
        TextView country = root.findViewById(R.id.text1);
        country.setText(countries.get(position).getName());
        if(RepositoryImpl.getInstance().isDarkTheme())
            country.setTextColor(Garnetix.getClr(R.color.white));
        else
            country.setTextColor(Garnetix.getClr(R.color.black));
        return root;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down uses a separate layout without the code, whose text view is country_name
        // rather than text1.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_country_without_code, parent, false);
        TextView country = root.findViewById(R.id.country_name);
        country.setText(countries.get(position).getName());
        if(RepositoryImpl.getInstance().isDarkTheme())
            country.setTextColor(Garnetix.getClr(R.color.white));
        else
            country.setTextColor(Garnetix.getClr(R.color.black));
        return root;
    }

    public void setCountries(List<MobileCode> countries) {
        // The given list is held by reference, and each view reads from it on demand.
        this.countries = countries;
        notifyDataSetChanged();
    }
}
