/*
 * Supplies mobile country codes to a spinner. The closed view shows only the code, and each
 * drop-down row shows "(+code)" next to the country name. Data arrives only through setCountries,
 * which swaps the list and notifies observers. getCount and getItem read that list instead of the
 * list the superclass keeps.
 */
package ru.garnetix.module.auth.phone;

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
import ru.garnetix.common.entity.MobileCode;

public class PhoneAdapter extends ArrayAdapter {
    private List<MobileCode> countries;

    public PhoneAdapter(Context context) {
        super(context, R.layout.list_item_country_code, android.R.id.text1);
        countries = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list, for example after setCountries(null), counts as zero rows.
        return countries == null ? 0 : countries.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Each call inflates a new row; convertView is not reused.
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_country_code, parent, false);
        TextView textView = v.findViewById(android.R.id.text1);
        // With an empty list, the text stays as the layout defines it.
        if (!countries.isEmpty()) {
            textView.setText(countries.get(position).getCode());
        }
        return v;

    }


    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mobile_code, parent, false);
        TextView tvCode = row.findViewById(R.id.tv_code);
        TextView tvName = row.findViewById(R.id.tv_name);
        MobileCode mobileCode = countries.get(position);
        // If getClearCode returns "7", the row shows "(+7)".
        tvCode.setText("(+" + mobileCode.getClearCode() + ")");
        tvName.setText(mobileCode.getName());
        return row;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it appear after the next notify.
     */
    public void setCountries(List<MobileCode> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }
}
