/*
 * Spinner adapter for phone country codes: the closed spinner shows only the code, while each
 * dropdown row shows the code in brackets next to the country name. The count and every row come
 * from its own MobileCode list rather than ArrayAdapter's storage, so setCountries is the only way
 * to fill it.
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

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.migration.entity.MobileCode;

public class CountriesAdapter extends ArrayAdapter {

    private List<MobileCode> countries = new ArrayList<>();

    public CountriesAdapter(Context context) {
        super(context, R.layout.list_item_country_code, android.R.id.text1);
    }

    @Override
    public int getCount() {
        // Size of the list from setCountries; items held by the ArrayAdapter base class are not
        // counted.
        return countries.size();
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates a new view on every call without reusing convertView, and sets the text colour
        // explicitly to body_text_1.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_country_code, parent, false);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setTextColor(Garnetix.getClr(R.color.body_text_1));
        textView.setText(countries.get(position).getCode());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Dropdown rows are reused: a new row stores its ViewHolder as the tag, and a reused row
        // takes its views back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_country, parent, false);
            holder = new ViewHolder();
            holder.position = position;
            holder.countryCode = convertView.findViewById(R.id.country_code);
            holder.countryName = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MobileCode model = countries.get(position);
        // Puts the code in brackets, e.g. a code of "44" shows as "(44)".
        String code = "(" + model.getCode() + ")";
        holder.countryCode.setText(code);
        holder.countryName.setText(model.getName());
        // Set again on every bind because a recycled row keeps the position it was created for.
        holder.position = position;

        return convertView;
    }

    public void setCountries(List<MobileCode> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    /**
     * Caches the two text views of a dropdown row and the position it last showed.
     */
    static class ViewHolder {

        TextView countryCode;
        TextView countryName;
        int position;
    }
}
