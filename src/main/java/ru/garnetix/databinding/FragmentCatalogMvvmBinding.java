/*
 * Binds the fragment_catalog_mvvm layout, whose CoordinatorLayout root contains an app bar, a
 * collapsing toolbar, city, filter and close controls, a search field, a RecyclerView of companies
 * and a nested awards banner. inflate creates the tree and calls bind. bind resolves twelve
 * children by id, wraps the banner view in its own binding, and reuses the root itself as
 * clCatalog. It throws on the first id it cannot find.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.garnetix.R;

public final class FragmentCatalogMvvmBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout ablCatalog;

  /**
   * A binding object rather than a View. It is built in bind from the view found under the
   * awardsBanner id.
   */
  @NonNull
  public final ViewDashboardAwardsBannerBinding awardsBanner;

  @NonNull
  public final View awardsSpacing;

  @NonNull
  public final TextView btnCity;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnFilter;

  @NonNull
  public final View circleRed;

  /**
   * The same object that getRoot() returns; bind takes it from rootView instead of searching for
   * it.
   */
  @NonNull
  public final CoordinatorLayout clCatalog;

  @NonNull
  public final RecyclerView companies;

  @NonNull
  public final CollapsingToolbarLayout ctlCatalog;

  @NonNull
  public final EditText etCatalogSearch;

  @NonNull
  public final CardView nameArea;

  @NonNull
  public final RelativeLayout viewDashboardContent;

  private FragmentCatalogMvvmBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout ablCatalog, @NonNull ViewDashboardAwardsBannerBinding awardsBanner,
      @NonNull View awardsSpacing, @NonNull TextView btnCity, @NonNull ImageView btnClose,
      @NonNull ImageView btnFilter, @NonNull View circleRed, @NonNull CoordinatorLayout clCatalog,
      @NonNull RecyclerView companies, @NonNull CollapsingToolbarLayout ctlCatalog,
      @NonNull EditText etCatalogSearch, @NonNull CardView nameArea,
      @NonNull RelativeLayout viewDashboardContent) {
    this.rootView = rootView;
    this.ablCatalog = ablCatalog;
    this.awardsBanner = awardsBanner;
    this.awardsSpacing = awardsSpacing;
    this.btnCity = btnCity;
    this.btnClose = btnClose;
    this.btnFilter = btnFilter;
    this.circleRed = circleRed;
    this.clCatalog = clCatalog;
    this.companies = companies;
    this.ctlCatalog = ctlCatalog;
    this.etCatalogSearch = etCatalogSearch;
    this.nameArea = nameArea;
    this.viewDashboardContent = viewDashboardContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogMvvmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only contributes layout parameters. Passing
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_catalog_mvvm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogMvvmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for error reporting. The first null among these twelve lookups ends the
      // block, and its id is the one named in the exception.
      id = R.id.ablCatalog;
      AppBarLayout ablCatalog = ViewBindings.findChildViewById(rootView, id);
      if (ablCatalog == null) {
        break missingId;
      }

      id = R.id.awardsBanner;
      // Found as a plain View because only its id is known at this point; the typed wrapper is
      // made on the next line.
      View awardsBanner = ViewBindings.findChildViewById(rootView, id);
      if (awardsBanner == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a failure inside the banner surfaces
      // ahead of any missing sibling further down, such as btnCity or companies.
      ViewDashboardAwardsBannerBinding binding_awardsBanner = ViewDashboardAwardsBannerBinding.bind(awardsBanner);

      id = R.id.awardsSpacing;
      View awardsSpacing = ViewBindings.findChildViewById(rootView, id);
      if (awardsSpacing == null) {
        break missingId;
      }

      id = R.id.btnCity;
      TextView btnCity = ViewBindings.findChildViewById(rootView, id);
      if (btnCity == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      ImageView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.circle_red;
      View circleRed = ViewBindings.findChildViewById(rootView, id);
      if (circleRed == null) {
        break missingId;
      }

      // clCatalog is the root itself, so it is cast rather than searched for and id is left
      // untouched. A root that is not a CoordinatorLayout fails here with ClassCastException,
      // before companies is checked.
      CoordinatorLayout clCatalog = (CoordinatorLayout) rootView;

      id = R.id.companies;
      RecyclerView companies = ViewBindings.findChildViewById(rootView, id);
      if (companies == null) {
        break missingId;
      }

      id = R.id.ctlCatalog;
      CollapsingToolbarLayout ctlCatalog = ViewBindings.findChildViewById(rootView, id);
      if (ctlCatalog == null) {
        break missingId;
      }

      id = R.id.etCatalogSearch;
      EditText etCatalogSearch = ViewBindings.findChildViewById(rootView, id);
      if (etCatalogSearch == null) {
        break missingId;
      }

      id = R.id.name_area;
      CardView nameArea = ViewBindings.findChildViewById(rootView, id);
      if (nameArea == null) {
        break missingId;
      }

      id = R.id.viewDashboardContent;
      RelativeLayout viewDashboardContent = ViewBindings.findChildViewById(rootView, id);
      if (viewDashboardContent == null) {
        break missingId;
      }

      // The root and clCatalog go in as the same object. The banner goes in as its binding, not as
      // the raw view found for awardsBanner.
      return new FragmentCatalogMvvmBinding((CoordinatorLayout) rootView, ablCatalog,
          binding_awardsBanner, awardsSpacing, btnCity, btnClose, btnFilter, circleRed, clCatalog,
          companies, ctlCatalog, etCatalogSearch, nameArea, viewDashboardContent);
    }
    // id still holds the value that failed, so the message ends with that view's name, for example
    // id/ctlCatalog when only the collapsing toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
