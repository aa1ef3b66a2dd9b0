/*
 * Binds the views of the collapsing_image layout to typed final fields. inflate creates the tree
 * from that layout and hands its root to bind. bind can also wrap a tree that was inflated
 * elsewhere. Lookups run in a fixed order, and the first missing id ends the search with a
 * NullPointerException that names it, so a binding that is returned has no null fields.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class CollapsingImageBinding implements ViewBinding {
  /**
   * Root of the tree and the value returned by getRoot; containerCollapsing refers to the same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Контейнер тулбара
   */
  @NonNull
  public final RelativeLayout containerCollapsing;

  /**
   * Строка поиска
   */
  @NonNull
  public final EditText etCatalogSearch;

  /**
   * Кнопка карты
   */
  @NonNull
  public final ImageView menuMapCatalog;

  @NonNull
  public final CardView nameArea;

  @NonNull
  public final RelativeLayout rlCity;

  @NonNull
  public final TextView titleDashboard;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final RelativeLayout viewDashboardContent;

  /**
   * Called only from bind, once every view has been found.
   */
  private CollapsingImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull RelativeLayout containerCollapsing,
      @NonNull EditText etCatalogSearch, @NonNull ImageView menuMapCatalog,
      @NonNull CardView nameArea, @NonNull RelativeLayout rlCity, @NonNull TextView titleDashboard,
      @NonNull TextView tvCity, @NonNull RelativeLayout viewDashboardContent) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.containerCollapsing = containerCollapsing;
    this.etCatalogSearch = etCatalogSearch;
    this.menuMapCatalog = menuMapCatalog;
    this.nameArea = nameArea;
    this.rlCity = rlCity;
    this.titleDashboard = titleDashboard;
    this.tvCity = tvCity;
    this.viewDashboardContent = viewDashboardContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the tree detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapsingImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater. The parent only supplies layout parameters, and
    // attaching is done below by hand.
    View root = inflater.inflate(R.layout.collapsing_image, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Setting id before the lookup means the message below names this view if it is absent.
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // containerCollapsing is the root itself, cast instead of looked up. A root of another class
      // throws ClassCastException here, before any later view is checked.
      RelativeLayout containerCollapsing = (RelativeLayout) rootView;

      id = R.id.etCatalogSearch;
      EditText etCatalogSearch = ViewBindings.findChildViewById(rootView, id);
      if (etCatalogSearch == null) {
        break missingId;
      }

      id = R.id.menuMapCatalog;
      ImageView menuMapCatalog = ViewBindings.findChildViewById(rootView, id);
      if (menuMapCatalog == null) {
        break missingId;
      }

      id = R.id.name_area;
      CardView nameArea = ViewBindings.findChildViewById(rootView, id);
      if (nameArea == null) {
        break missingId;
      }

      id = R.id.rlCity;
      RelativeLayout rlCity = ViewBindings.findChildViewById(rootView, id);
      if (rlCity == null) {
        break missingId;
      }

      id = R.id.titleDashboard;
      TextView titleDashboard = ViewBindings.findChildViewById(rootView, id);
      if (titleDashboard == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.viewDashboardContent;
      RelativeLayout viewDashboardContent = ViewBindings.findChildViewById(rootView, id);
      if (viewDashboardContent == null) {
        break missingId;
      }

      // Reached only after all seven lookups have succeeded.
      return new CollapsingImageBinding((RelativeLayout) rootView, backgroundImage, containerCollapsing, etCatalogSearch, menuMapCatalog, nameArea, rlCity, titleDashboard, tvCity, viewDashboardContent);
    }
    // Only a break reaches here. id still holds the last id tried, and getResourceName turns it
    // into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
