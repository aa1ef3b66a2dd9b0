/*
 * Binds the fragment_discounts layout. Either inflate overload builds the tree and hands it to
 * bind, which finds nine child views by id and returns an object holding them as final fields. The
 * views mix platform, AndroidX, Material app bar and PowerSpinner types, and each is looked up
 * under its declared type. A missing id makes bind throw with that id's resource name, and getRoot
 * returns the RelativeLayout root.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.skydoves.powerspinner.PowerSpinnerView;

import ru.garnetix.R;

public final class FragmentDiscountsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingTitle;

  @NonNull
  public final RecyclerView discountList;

  @NonNull
  public final ImageView emptyImage;

  /**
   * Typed CoordinatorLayout; the element under id llDeals must be of that class, or the lookup in
   * bind throws ClassCastException.
   */
  @NonNull
  public final CoordinatorLayout llDeals;

  @NonNull
  public final RelativeLayout message;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final PowerSpinnerView sortSpinner;

  @NonNull
  public final AppBarLayout titleAppBar;

  /**
   * Only bind calls this, and only after all nine lookups have returned non-null views.
   */
  private FragmentDiscountsBinding(@NonNull RelativeLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingTitle, @NonNull RecyclerView discountList,
      @NonNull ImageView emptyImage, @NonNull CoordinatorLayout llDeals,
      @NonNull RelativeLayout message, @NonNull TextView messageText,
      @NonNull RecyclerView rvCategories, @NonNull PowerSpinnerView sortSpinner,
      @NonNull AppBarLayout titleAppBar) {
    this.rootView = rootView;
    this.collapsingTitle = collapsingTitle;
    this.discountList = discountList;
    this.emptyImage = emptyImage;
    this.llDeals = llDeals;
    this.message = message;
    this.messageText = messageText;
    this.rvCategories = rvCategories;
    this.sortSpinner = sortSpinner;
    this.titleAppBar = titleAppBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and adds the root by hand when attachToParent is true, so
   * parent must then be non-null or addView throws NullPointerException. A non-null parent with
   * false still shapes the root's layout params.
   */
  @NonNull
  public static FragmentDiscountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_discounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscountsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order; the first null breaks out to the throw below with id still
    // set to that view's id, so later ids are never checked.
    missingId: {
      id = R.id.collapsingTitle;
      CollapsingToolbarLayout collapsingTitle = ViewBindings.findChildViewById(rootView, id);
      if (collapsingTitle == null) {
        break missingId;
      }

      id = R.id.discount_list;
      RecyclerView discountList = ViewBindings.findChildViewById(rootView, id);
      if (discountList == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.llDeals;
      CoordinatorLayout llDeals = ViewBindings.findChildViewById(rootView, id);
      if (llDeals == null) {
        break missingId;
      }

      id = R.id.message;
      RelativeLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.sortSpinner;
      PowerSpinnerView sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      id = R.id.titleAppBar;
      AppBarLayout titleAppBar = ViewBindings.findChildViewById(rootView, id);
      if (titleAppBar == null) {
        break missingId;
      }

      // Casts the given root to RelativeLayout; binding a view whose root is another type throws
      // ClassCastException.
      return new FragmentDiscountsBinding((RelativeLayout) rootView, collapsingTitle, discountList,
          emptyImage, llDeals, message, messageText, rvCategories, sortSpinner, titleAppBar);
    }
    // Example: if rv_categories is absent, the six earlier lookups succeed, id equals
    // R.id.rv_categories, and the exception message ends with its full resource name, of the form
    // package:id/rv_categories.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
