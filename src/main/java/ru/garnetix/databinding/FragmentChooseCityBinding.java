/*
 * Binds the fragment_choose_city layout, a RelativeLayout root with country and city rows, a
 * SearchView, a RecyclerView of cities and three sub-layouts. inflate creates the tree and calls
 * bind. bind looks up ten children by id in a fixed order, turns each sub-layout's root into its
 * own binding as soon as it is found, and throws NullPointerException naming the first id it
 * cannot resolve.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.databinding.MessageLoadingErrorBinding;

/**
 * Binding for fragment_choose_city. Three fields are nested bindings of included layouts.
 * MessageLoadingErrorBinding comes from ru.garnetix.common.databinding, not from this package.
 */
public final class FragmentChooseCityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final CardView cityLayout;

  @NonNull
  public final TextView countryLabel;

  @NonNull
  public final CardView countryLayout;

  @NonNull
  public final TextView countryName;

  /**
   * This and the next two fields are bindings rather than raw views. Each is built in bind from
   * the view found under its id and gives typed access inside that sub-layout.
   */
  @NonNull
  public final ListItemNoCityBinding itemNoCity;

  @NonNull
  public final MessageLoadingErrorBinding messageLoadingError;

  @NonNull
  public final MessageNoCityBinding messageNoCity;

  @NonNull
  public final RecyclerView rvCities;

  @NonNull
  public final SearchView search;

  private FragmentChooseCityBinding(@NonNull RelativeLayout rootView, @NonNull TextView cityLabel,
      @NonNull CardView cityLayout, @NonNull TextView countryLabel,
      @NonNull CardView countryLayout, @NonNull TextView countryName,
      @NonNull ListItemNoCityBinding itemNoCity,
      @NonNull MessageLoadingErrorBinding messageLoadingError,
      @NonNull MessageNoCityBinding messageNoCity, @NonNull RecyclerView rvCities,
      @NonNull SearchView search) {
    this.rootView = rootView;
    this.cityLabel = cityLabel;
    this.cityLayout = cityLayout;
    this.countryLabel = countryLabel;
    this.countryLayout = countryLayout;
    this.countryName = countryName;
    this.itemNoCity = itemNoCity;
    this.messageLoadingError = messageLoadingError;
    this.messageNoCity = messageNoCity;
    this.rvCities = rvCities;
    this.search = search;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies only layout parameters at inflation. Attaching happens
    // explicitly afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_choose_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseCityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run city_label, city_layout, country_label, country_layout, country_name,
    // item_no_city, message_loading_error, message_no_city, rvCities, search. The first null ends
    // the block and decides which id is reported.
    missingId: {
      id = R.id.city_label;
      TextView cityLabel = ViewBindings.findChildViewById(rootView, id);
      if (cityLabel == null) {
        break missingId;
      }

      id = R.id.city_layout;
      CardView cityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      id = R.id.country_label;
      TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.country_layout;
      CardView countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.country_name;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.item_no_city;
      // A sub-layout root is found as a plain View. A null here is reported under item_no_city
      // before its own bind is ever attempted.
      View itemNoCity = ViewBindings.findChildViewById(rootView, id);
      if (itemNoCity == null) {
        break missingId;
      }
      // The nested bind runs immediately, so any failure inside the sub-layout surfaces before
      // message_loading_error and later ids are checked.
      ListItemNoCityBinding binding_itemNoCity = ListItemNoCityBinding.bind(itemNoCity);

      id = R.id.message_loading_error;
      View messageLoadingError = ViewBindings.findChildViewById(rootView, id);
      if (messageLoadingError == null) {
        break missingId;
      }
      // This is the same find-then-bind step, so the nested checks also run before message_no_city
      // is looked up.
      MessageLoadingErrorBinding binding_messageLoadingError = MessageLoadingErrorBinding.bind(messageLoadingError);

      id = R.id.message_no_city;
      View messageNoCity = ViewBindings.findChildViewById(rootView, id);
      if (messageNoCity == null) {
        break missingId;
      }
      // This is the last nested binding. Once it returns, only rvCities and search remain to be
      // checked.
      MessageNoCityBinding binding_messageNoCity = MessageNoCityBinding.bind(messageNoCity);

      id = R.id.rvCities;
      RecyclerView rvCities = ViewBindings.findChildViewById(rootView, id);
      if (rvCities == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Passes the three bindings, not the raw views found for their ids. The root cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentChooseCityBinding((RelativeLayout) rootView, cityLabel, cityLayout,
          countryLabel, countryLayout, countryName, binding_itemNoCity,
          binding_messageLoadingError, binding_messageNoCity, rvCities, search);
    }
    // For example, when only the SearchView is absent, every earlier lookup passes, id holds
    // R.id.search, and the message ends with id/search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
