/*
 * Spinner adapter that shows country names both in the closed spinner and in the dropdown, each
 * with its own layout. Count and rows come from its own MobileCode list, filled through
 * setCountries, which redraws the spinner.
 */
package ru.garnetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.garnetix.R;
import ru.garnetix.migration.entity.MobileCode;

public class CountryNamesAdapter extends ArrayAdapter {

    private List<MobileCode> countries = new ArrayList<>();

    public CountryNamesAdapter(Context context) {
        super(context, R.layout.list_item_country_name, android.R.id.text1);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates a fresh view on each call and ignores convertView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_country_name, parent, false);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(countries.get(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows use a layout with no code field and are also inflated fresh every time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_country_without_code, parent, false);
        TextView countryName = view.findViewById(R.id.name);
        countryName.setText(countries.get(position).getName());
        return view;
    }

    /**
     * Keeps the given list itself and notifies, so the spinner redraws with the new names.
     */
    public void setCountries(List<MobileCode> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }
}
