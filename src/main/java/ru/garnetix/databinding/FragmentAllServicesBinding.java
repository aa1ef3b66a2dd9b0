/*
 * Gives typed access to the views of the fragment_all_services layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate the layout and pass the root to bind. bind looks
 * up six required children in order and constructs the binding only when all of them are found.
 * Otherwise it throws a NullPointerException naming the first missing ID.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentAllServicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView allServicesList;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final EditText etServicesSearch;

  @NonNull
  public final CardView nameArea;

  @NonNull
  public final RecyclerView rvCategoriesFilter;

  @NonNull
  public final LinearLayout servicesArea;

  /**
   * Private so only bind, after checking each view, can create an instance.
   */
  private FragmentAllServicesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView allServicesList, @NonNull ImageView btnClose,
      @NonNull EditText etServicesSearch, @NonNull CardView nameArea,
      @NonNull RecyclerView rvCategoriesFilter, @NonNull LinearLayout servicesArea) {
    this.rootView = rootView;
    this.allServicesList = allServicesList;
    this.btnClose = btnClose;
    this.etServicesSearch = etServicesSearch;
    this.nameArea = nameArea;
    this.rvCategoriesFilter = rvCategoriesFilter;
    this.servicesArea = servicesArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, not by the inflater, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_all_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllServicesBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the code after the labeled block knows which view was absent.
    int id;
    missingId: {
      id = R.id.all_services_list;
      // The two RecyclerView fields come from separate IDs, all_services_list and
      // rvCategoriesFilter, in that order; if both are missing, only all_services_list is
      // reported.
      RecyclerView allServicesList = ViewBindings.findChildViewById(rootView, id);
      if (allServicesList == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.etServicesSearch;
      EditText etServicesSearch = ViewBindings.findChildViewById(rootView, id);
      if (etServicesSearch == null) {
        break missingId;
      }

      id = R.id.name_area;
      CardView nameArea = ViewBindings.findChildViewById(rootView, id);
      if (nameArea == null) {
        break missingId;
      }

      id = R.id.rvCategoriesFilter;
      RecyclerView rvCategoriesFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoriesFilter == null) {
        break missingId;
      }

      id = R.id.services_area;
      LinearLayout servicesArea = ViewBindings.findChildViewById(rootView, id);
      if (servicesArea == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout fails this cast with a ClassCastException.
      return new FragmentAllServicesBinding((RelativeLayout) rootView, allServicesList, btnClose,
          etServicesSearch, nameArea, rvCategoriesFilter, servicesArea);
    }
    // Turns the numeric ID into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
