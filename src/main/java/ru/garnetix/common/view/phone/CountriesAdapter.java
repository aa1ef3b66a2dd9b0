/*
 * Feeds a spinner of phone country codes from its own MobileCode list rather than ArrayAdapter's
 * internal one. The closed view shows only the code, while drop-down rows show the code in
 * parentheses beside the country name. setCountries swaps the list and notifies listeners so both
 * views redraw.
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

import ru.garnetix.common.R;
import ru.garnetix.common.entity.MobileCode;

public class CountriesAdapter extends ArrayAdapter {

    private List<MobileCode> countries = new ArrayList<>();

    static class ViewHolder {
        TextView countryName;
        TextView countryCode;
        int position;
    }

    public CountriesAdapter(Context ctx) {
        super(ctx, R.layout.list_item_country_code, android.R.id.text1);
    }

    /**
     * The superclass list stays empty, so the count must come from countries for any row to
     * appear.
     */
    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, ignoring convertView, and only the code text is
        // set.
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_country_code, parent, false);
        ((TextView) root.findViewById(R.id.text1)).setText(countries.get(position).getCode());
        return root;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row;
        ViewHolder holder;
        // A new row stores its ViewHolder as the tag and a reused row reads it back, so
        // findViewById runs once per row view.
        if (null == convertView) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_country, parent, false);
            holder = new ViewHolder();
            holder.position = position;
            holder.countryCode = row.findViewById(R.id.country_code);
            holder.countryName = row.findViewById(R.id.country_name);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }
        MobileCode country = countries.get(position);
        // A code of 7 displays as "(7)".
        holder.countryCode.setText("(" + country.getCode() + ")");
        holder.countryName.setText(country.getName());
        holder.position = position;
        return row;
    }

    public void setCountries(List<MobileCode> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }
}
